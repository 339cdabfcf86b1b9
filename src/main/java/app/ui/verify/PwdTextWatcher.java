/*
 * Text watcher for the password field. It forwards each callback to the field's
 * textChangeListener, then updates the field's length and masking state and reports when input is
 * complete.
 */
package app.ui.verify;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;

import com.android.ttcjpaysdk.view.TTCJPayPwdEditText;

public class PwdTextWatcher implements TextWatcher {

    public final TTCJPayPwdEditText editText;

    public PwdTextWatcher(TTCJPayPwdEditText editText) {
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editText.textChangeListener != null) {
            editText.textChangeListener.afterTextChanged(s);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (editText.textChangeListener != null) {
            editText.textChangeListener.beforeTextChanged(s, start, count, after);
        }
        editText.previousLength = s.toString().length();
        // Before every edit, masking is turned off when plain text is shown and on otherwise.
        editText.maskText = !editText.showPlainText;
    }

    @SuppressLint("TTCJPostDelayLeakDetector")
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (editText.textChangeListener != null) {
            editText.textChangeListener.onTextChanged(s, start, before, count);
        }
        editText.currentLength = s.toString().length();
        // Fires on every change whose resulting length equals passwordLength, so editing back to
        // that length fires it again.
        if (editText.currentLength == editText.passwordLength) {
            if (editText.inputCompleteListener != null) {
                editText.inputCompleteListener.onInputComplete(s.toString());
            }
        }

        // Only an edit that makes the text longer schedules the 100 ms task that turns masking on
        // and redraws. Deletions leave maskText as beforeTextChanged set it.
        if (editText.currentLength > editText.previousLength) {
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    editText.maskText = true;
                    editText.postInvalidate();
                }
            }, 100L);
        }
    }
}
