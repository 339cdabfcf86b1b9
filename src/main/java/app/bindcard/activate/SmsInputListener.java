/*
 * Keeps a reference to the phone-binding fragment for the SMS input's action callbacks; overrides
 * none.
 */
package app.bindcard.activate;

import app.bank.input.CardInputView;

/** 短信输入回调 */
public class SmsInputListener implements CardInputView.SmsActionListener {
    public final BindPhoneFragment fragment;

    public SmsInputListener(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }
}
