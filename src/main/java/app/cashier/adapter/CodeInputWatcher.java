/*
 * Keeps the SMS code field's helpers in step with its text and submits a complete code. Non-empty
 * text clears the error tip and shows the clear button only while the field has focus; empty text
 * hides it.
 */
package app.cashier.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class CodeInputWatcher implements TextWatcher {
   public final SmsVerifyFragment fragment;

   public CodeInputWatcher(SmsVerifyFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
   }

   @Override
   public void afterTextChanged(Editable editable) {
      SmsVerifyFragment fragment = this.fragment;
      if (fragment.codeInput.getText() != null && fragment.codeInput.getText().length() != 0) {
         fragment.errorTipsView.setText("");
         if (fragment.codeInput.hasFocus()) {
            fragment.clearButton.setVisibility(View.VISIBLE);
         } else {
            fragment.clearButton.setVisibility(View.GONE);
         }
      } else {
         fragment.clearButton.setVisibility(View.GONE);
      }

      // A complete 6-digit code is submitted automatically
      if (editable.toString().length() == 6) {
         // Fires each time the text becomes six characters long, so a code cleared by an error tip
         // is sent again once the user retypes it.
         SmsVerifyFragment.submitVerificationCode(this.fragment, editable.toString());
      }
   }
}
