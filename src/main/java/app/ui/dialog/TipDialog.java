/*
 * A centered, wrap-content tip dialog whose acknowledge button closes it through
 * DismissClickListener; the dialog is also cancelable by back or an outside touch.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ss.android.tutoring.R;

public class TipDialog extends ActivityDialog {
    public TextView knowButton;

    public TipDialog(Activity activity) {
        super(activity, R.style.byted_common_dialog_style);
        setContentView(R.layout.byted_jsb_img_dialog);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        this.knowButton = (TextView) findViewById(R.id.i_know);
        // The button lookup may return null if the layout lacks that id, so the dismiss listener
        // is attached only when it is found.
        if (this.knowButton != null) {
            TextView textView = this.knowButton;
            DismissClickListener listener = new DismissClickListener(this);
            textView.setOnClickListener(listener);
        }
        Window window = getWindow();
        if (window != null) {
            // Unlike ButtonDialog's full-width bottom sheet, this window wraps its content and
            // sits in the center.
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.byted_btn_fade);
        }
    }
}
