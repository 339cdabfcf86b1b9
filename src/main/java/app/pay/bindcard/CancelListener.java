/*
 * Dialog cancel listener that does nothing when the dialog is cancelled.
 */
package app.pay.bindcard;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {
        // 不做事情
    }
}
