package app.pay.bindcard;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return(Integer)(keyCode==4 && event.getRepeatCount()==0 ? 1:0) != 0;
    }
}
