package unnamed;

import android.view.View;
import android.widget.EditText;

import account.login.flow.OtpSendCallback;
import account.login.flow.RequestOtpFragment;
import account.login.helper.LoginHelper;
import app.common.util.CommonUtils;
import com.ss.android.tutoring.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Clicks of the phone number page. Kind 0: the phone field (shows its cursor). Kind 1: the clear
 * button empties the field. Kind 2: next step sends the sign-in code to the typed number; offline,
 * only a toast is shown.
 */
public final class OtpInputListener extends Lambda implements Function1 {
    public final int kind;
    public final Object owner;

    public OtpInputListener(int kind, Object owner) {
        super(1);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        RequestOtpFragment fragment = (RequestOtpFragment) this.owner;
        EditText input = (EditText) fragment.findCachedView(R.id.login_request_otp_et_input_phone_number);
        switch (this.kind) {
            case 0:
                input.setCursorVisible(true);
                break;
            case 1:
                input.setText("");
                break;
            case 2:
                fragment.setInputPhoneNumber(input.getText().toString().trim());
                if (CommonUtils.isNetworkUnavailable(fragment.getContext())) {
                    fragment.showToast(CommonUtils.getStringById(R.string.toast_send_sms_code_failed));
                } else {
                    LoginHelper.Companion.getInstance().sendSmsCode(fragment.getInputPhoneNumber(), new OtpSendCallback(fragment));
                }
                break;
            default:
                throw null;
        }
        return Unit.INSTANCE;
    }
}
