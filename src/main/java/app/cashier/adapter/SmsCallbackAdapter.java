/*
 * Routes the SMS send result to the fragment: a success body goes to handleSendSmsResponse, which
 * toasts or shows an error tip, and an error opens the retry dialog.
 */
package app.cashier.adapter;

import app.network.callback.JsonCallback;

import org.json.JSONObject;

public class SmsCallbackAdapter implements JsonCallback {
   public final SmsVerifyFragment fragment;

   public SmsCallbackAdapter(SmsVerifyFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onSuccess(JSONObject json) {
      SmsVerifyFragment.forwardSendSmsResponse(fragment, json);
   }

   @Override
   public void onError(JSONObject json) {
      SmsVerifyFragment.openRetryDialog(fragment);
   }
}
