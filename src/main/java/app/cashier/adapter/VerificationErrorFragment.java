/*
 * Page shown when an SMS verification code does not arrive, telling the user which reserved phone
 * number and bank card the code was sent for. initViews builds that tip from the activity's pay
 * info when the activity is a CheckoutCounterView, or from a BindCardRequest passed as an intent
 * extra when it is a RetryCallback. It falls back to a fixed prompt if any piece is missing.
 * initData and every unhide show the root view without animation, and the back button defers to
 * the activity's back handling.
 */
package app.cashier.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.tutoring.R;

import app.cashier.BaseFragment;
import app.pay.common.util.StringUtils;
import app.pay.contract.CheckoutCounterView;
import app.pay.contract.RetryCallback;
import app.pay.request.BankCardInfo;
import app.pay.request.BindCardRequest;
import cashier.flow.NoOpListener;
import cashier.flow.ViewUtils;

public class VerificationErrorFragment extends BaseFragment {
    public LinearLayout rootView;
    public ImageView backButton;
    public TextView titleView;
    public TextView tipView;
    public BindCardRequest smsInfo;

    /**
     * Volatile so isLoading reads the latest value written from any thread.
     */
    public volatile boolean loading2 = false;

    @Override
    public boolean isLoading() {
        return loading2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.tt_cj_pay_verification_code_received_exception_layout;
    }

    @Override
    public void initData() {
        onLoadStateChanged(false, true);
    }

    @Override
    public void initViews(View view) {
        // The extra is read only when present, leaving smsInfo null otherwise.
        if (getActivity().getIntent() != null && getActivity().getIntent().hasExtra("param_ul_pay_sms_real_name")) {
            smsInfo = (BindCardRequest) getSerializableParam("param_ul_pay_sms_real_name");
        }

        rootView = (LinearLayout) view.findViewById(R.id.tt_cj_pay_verification_code_received_exception_root_view);
        backButton = (ImageView) view.findViewById(R.id.tt_cj_pay_back_view);
        titleView = (TextView) view.findViewById(R.id.tt_cj_pay_middle_title);
        titleView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_cannot_receive_verification_code));
        tipView = (TextView) view.findViewById(R.id.tt_cj_pay_verification_code_received_exception_tip);

        BankCardInfo bankCardInfo = null;
        if (getActivity() instanceof CheckoutCounterView) {
            bankCardInfo = ((CheckoutCounterView) getActivity()).getPayInfo();
        } else if (getActivity() instanceof RetryCallback) {
            // A RetryCallback activity with no smsInfo yields an empty BankCardInfo, which the
            // check below treats as missing, so the fallback text is used.
            bankCardInfo = new BankCardInfo();
            if (smsInfo != null) {
                // mask the middle digits of the phone number
                if (!TextUtils.isEmpty(smsInfo.phoneNumber) && smsInfo.phoneNumber.length() >= 11) {
                    bankCardInfo.reservePhone = smsInfo.phoneNumber.substring(0, 3) + "****" + smsInfo.phoneNumber.substring(7);
                } else {
                    bankCardInfo.reservePhone = smsInfo.phoneNumber;
                }
                bankCardInfo.bankName = smsInfo.bankName;
                bankCardInfo.cardNo = smsInfo.cardNo;
            }
        }
        String tipText = "";
        // An activity of neither type leaves bankCardInfo null and also takes the fallback.
        if (bankCardInfo != null && !TextUtils.isEmpty(bankCardInfo.reservePhone) && !TextUtils.isEmpty(bankCardInfo.bankName) && !TextUtils.isEmpty(bankCardInfo.cardNo)) {
            String card = bankCardInfo.bankName;
            // Keeps the card's last four characters, so "1111222233334444" gives "(4444)"; cardNo
            // must be at least four characters long or substring throws.
            card += "(" + bankCardInfo.cardNo.substring(bankCardInfo.cardNo.length() - 4, bankCardInfo.cardNo.length()) + ")";
            tipText = StringUtils.newBuilder("").append(bankCardInfo.reservePhone).append("").append(card).append("的预留手机号码").toString();
        } else {
            tipText = "请确认手机号码是否为绑定银行卡的预留手机号码";
        }
        tipView.setText(tipText);
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {

    }

    @Override
    public void bindListeners(View view) {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            return;
        }
        // Showing the page again resets it to visible without animation; hiding does nothing here.
        onLoadStateChanged(false, true);
    }

    @Override
    public void onLoadStateChanged(boolean isAnimated, boolean isShow) {
        if (getActivity() == null) {
            return;
        }
        // Animated requests are posted to rootView's queue; non-animated ones pass 8 to
        // applyPageStyle and set the visibility directly.
        if (isAnimated) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.animateView(rootView, isShow, getActivity(), new NoOpListener());
                }
            });
        } else {
            if (isShow) {
                ViewUtils.applyPageStyle(8, getActivity());
                rootView.setVisibility(View.VISIBLE);
            } else {
                rootView.setVisibility(View.GONE);
            }
        }
    }
}
