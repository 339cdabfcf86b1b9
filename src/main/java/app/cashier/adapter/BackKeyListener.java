package app.cashier.adapter;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class BackKeyListener implements DialogInterface.OnKeyListener {

    public BackKeyListener() {
    }

    // Consumes the first back key press so the dialog is not dismissed.
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Other keys and auto-repeated back events return false, so default dialog handling still
        // applies to them.
        return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
    }
}
