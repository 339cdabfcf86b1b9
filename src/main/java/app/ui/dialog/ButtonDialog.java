/*
 * A cancelable bottom sheet offering take-photo, pick-picture and cancel buttons, found by id;
 * click listeners are attached elsewhere, such as the listener classes that later dismiss it.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ss.android.tutoring.R;

public class ButtonDialog extends ActivityDialog {
    public TextView cancelButton;
    public TextView pickPictureButton;
    public TextView takePhotoButton;

    public ButtonDialog(Activity activity) {
        super(activity, R.style.byted_common_dialog_style);
        setContentView(R.layout.byted_button_dialog);
        // Touching outside or pressing back closes the sheet without any button handler running.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        this.takePhotoButton = (TextView) findViewById(R.id.btn_take_photo);
        this.pickPictureButton = (TextView) findViewById(R.id.btn_pick_picture);
        this.cancelButton = (TextView) findViewById(R.id.btn_cancel);
        // getWindow() may return null, so the layout, gravity and animation steps are only applied
        // when a window exists.
        Window window = getWindow();
        if (window != null) {
            // A full-width sheet at the bottom.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.byted_btn_fade);
        }
    }
}
