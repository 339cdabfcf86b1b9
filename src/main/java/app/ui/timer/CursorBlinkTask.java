/*
 * Timer task that toggles the verification code field's cursor visibility on each run and asks the
 * field to redraw.
 */
package app.ui.timer;

import com.fenrozo.business.account.login.edit.VerificationCodeEditText;

import java.util.TimerTask;

public class CursorBlinkTask extends TimerTask {
    public final VerificationCodeEditText text;

    public CursorBlinkTask(VerificationCodeEditText text) {
        this.text = text;
    }

    @Override
    public void run() {
        text.cursorVisible = !text.cursorVisible; // invert value
        // postInvalidate is used because a TimerTask runs off the UI thread.
        text.postInvalidate();
    }
}
