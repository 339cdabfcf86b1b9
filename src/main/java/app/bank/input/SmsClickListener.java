/*
 * Handles taps on the right-hand label by asking the phone-binding fragment for an SMS code and
 * then reporting a click event.
 */
package app.bank.input;

import app.pay.bindcard.BindCardRouter;
import android.text.TextUtils;
import android.view.View;

import app.bindcard.activate.BindPhoneFragment;
import app.bindcard.activate.SmsInputListener;
import app.device.DeviceUtils;
import cashier.flow.ViewUtils;

import java.util.HashMap;

public class SmsClickListener implements View.OnClickListener {
    public final CardInputView parent;

    public SmsClickListener(CardInputView inputView) {
        this.parent = inputView;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens without a listener. A set listener must be an SmsInputListener, because
        // it is cast.
        CardInputView.SmsActionListener listener = this.parent.smsListener;
        if (listener != null) {
            SmsInputListener smsInputListener = (SmsInputListener) listener;
            // A non-empty new phone number takes priority, and the request is sent with an empty
            // argument. Otherwise the stored phone number is passed. With neither, a fixed toast
            // is shown.
            if (!TextUtils.isEmpty(smsInputListener.fragment.newPhoneNum)) {
                smsInputListener.fragment.requestSmsCode("");
            } else if (!TextUtils.isEmpty(smsInputListener.fragment.phoneNumber)) {
                BindPhoneFragment bankCardInputFragment = smsInputListener.fragment;
                bankCardInputFragment.requestSmsCode(bankCardInputFragment.phoneNumber);
            } else {
                ViewUtils.showToast(smsInputListener.fragment.getActivity(), "手机号不能为空");
            }
            // The event is reported on every tap that has a listener, even when no code was
            // requested.
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("button_name", "1");
            BindCardRouter.reportWithdrawEvent(smsInputListener.fragment.getContext(), "wallet_add_phone_page_getmessage_click", hashMap);
        }
    }
}
