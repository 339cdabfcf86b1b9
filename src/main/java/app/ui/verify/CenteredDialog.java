/*
 * Builds a dialog with a fixed width. DialogBuilder creates the dialog in its constructor, and its
 * setters store flags in the dialog's public fields. build passes contentView, both cancel flags
 * and cancelListener to the Dialog methods, then sets the content to 270 dp wide and wrap-content
 * high.
 */
package app.ui.verify;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import cashier.flow.ViewUtils;

import com.ss.android.tutoring.R;

public class CenteredDialog extends Dialog {
    /**
     * contentView and cancelListener have no builder setters, so they must be assigned on the
     * dialog field before build is called.
     */
    public static class DialogBuilder extends BaseBuilder {
        public Context context;
        public CenteredDialog dialog;

        public DialogBuilder(Context context) {
            this.context = context;
            dialog = new CenteredDialog(this.context);
        }

        public DialogBuilder(Context context, int theme) {
            this.context = context;
            dialog = new CenteredDialog(this.context, theme);
        }

        @Override
        public BaseBuilder setCancelable(Boolean cancelable) {
            dialog.cancelable = cancelable;
            return this;
        }

        @Override
        public BaseBuilder setCanceledOnTouchOutside(Boolean canceledOnTouchOutside) {
            dialog.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }


        @Override
        public CenteredDialog build() {
            // contentView must be set and must already have layout params, because build writes
            // their width and height.
            dialog.setContentView(dialog.contentView);
            // A flag that was never set stays false, so a dialog built without setCancelable
            // cannot be cancelled by pressing back.
            dialog.setCancelable(dialog.cancelable);
            dialog.setCanceledOnTouchOutside(dialog.canceledOnTouchOutside);
            dialog.setOnCancelListener(dialog.cancelListener);
            ViewGroup.LayoutParams params = dialog.contentView.getLayoutParams();
            params.width = ViewUtils.dipToPx(context, 270f);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.contentView.setLayoutParams(params);
            return dialog;
        }
    }

    public abstract static class BaseBuilder {
        public abstract BaseBuilder setCancelable(Boolean cancelable);
        public abstract CenteredDialog build();
        public abstract BaseBuilder setCanceledOnTouchOutside(Boolean canceledOnTouchOutside);
    }

    /**
     * Exposed through getHeader and getFooter; nothing in this class assigns them.
     */
    public View header;

    public View footer;

    public View contentView;
    public boolean cancelable;
    public boolean canceledOnTouchOutside;
    public DialogInterface.OnCancelListener cancelListener;

    public CenteredDialog(Context context) {
        super(context, R.style.TT_CJ_Pay_Dialog_Without_Layer);
    }

    public CenteredDialog(final Context context, final int themeResId) {
        super(context, themeResId);
    }

    public View getHeader() {
        return header;
    }

    public View getFooter() {
        return footer;
    }
}
