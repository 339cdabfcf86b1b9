/*
 * Copies the owner's text into its label, if there is one, and on message 112 saves the window's
 * brightness on the owner before raising it.
 */
package app.ui.window;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class BrightnessTask implements Runnable {
    public final BrightnessOverlay owner;
    public final int what;

    public BrightnessTask(BrightnessOverlay owner, int what) {
        this.owner = owner;
        this.what = what;
    }

    @Override
    public void run() {
        TextView label = owner.label;
        if (label != null) {
            label.setText(owner.text);
        }
        // message 112 raises the window to full brightness once
        if (what == 112 && !owner.brightnessApplied) {
            // owner.context must be an Activity or the cast throws. The old value is saved before
            // the overwrite, and the flag set below keeps a rerun from saving 1.0 over it.
            owner.originalBrightness = ((Activity) owner.context).getWindow().getAttributes().screenBrightness;
            Window window = ((Activity) owner.context).getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.screenBrightness = 1.0F;
            window.setAttributes(attributes);
            owner.brightnessApplied = true;
        }
    }
}
