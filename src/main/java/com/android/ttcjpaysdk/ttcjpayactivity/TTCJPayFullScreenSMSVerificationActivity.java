/*
 * Hosts the full-screen SMS verification step of a payment in a single-fragment activity.
 * newIntent packs the phone number, confirm password, payment type, payment method, card number
 * and flow number into extras. createInitialFragment supplies the SmsVerifyFragment that shows the
 * page, and initViews wraps the screen in a white swipe-back layout under a transparent status
 * bar. setLoading turns swipe-back off while loading and on again afterwards. Finishing through
 * dispatchFinish posts a PauseEvent on the shared EventBus, and the back key reports a click event
 * to the SDK observer.
 */
package com.android.ttcjpaysdk.ttcjpayactivity;

import app.cashier.BaseFragment;
import app.cashier.CashierSdk;
import app.cashier.SingleFragmentActivity;
import app.event.PauseEvent;
import app.eventbus.EventBus;
import app.cashier.adapter.SmsVerifyFragment;
import cashier.flow.CashierUtils;
import app.ui.verify.SwipeBackHelper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.ss.android.tutoring.R;

import java.util.Map;

import app.device.DeviceUtils;

public class TTCJPayFullScreenSMSVerificationActivity extends SingleFragmentActivity {

    /**
     * Stays null until initViews builds it, which is why setLoading checks it before use.
     */
    public SwipeBackHelper swipeBackHelper;
    /**
     * Kept so that repeated calls to createInitialFragment return the same fragment instead of
     * creating a new one.
     */
    public SmsVerifyFragment fragment;

    @Override
    public BaseFragment createInitialFragment() {
        if (fragment == null) {
            fragment = new SmsVerifyFragment();
        }
        return fragment;
    }

    @Override
    public void dispatchFinish() {
        super.dispatchFinish();
        // Posted after the base finish logic runs. The real-name verification activity subscribes
        // to PauseEvent and closes itself without animation when it receives one, so finishing
        // here also takes that screen down.
        EventBus.INSTANCE.post(new PauseEvent());
    }

    @Override
    public int getThemeResId() {
        // The dark cursor style is used only when cashdesk info exists and its confirm info type
        // equals 4. Any other value, or missing cashdesk info, gives the light style.
        boolean isDarkMode = CashierSdk.cashdeskInfo != null && CashierSdk.cashdeskInfo.confirmInfo.type == 4;

        if (isDarkMode) {
            return R.style.TT_CJ_Pay_Cursor_Dark;
        } else {
            return R.style.TT_CJ_Pay_Cursor_Light;
        }
    }

    @Override
    public void initViews() {
        DeviceUtils.setTransparentStatusBar(this);
        swipeBackHelper = new SwipeBackHelper(this);
        // The swipe layout's content view can be null, so its white background is set only when
        // the view exists.
        View contentView = swipeBackHelper.swipeLayout.contentView;
        if (contentView != null) {
            contentView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        setRootBackground("#ffffff");

        DeviceUtils.applyStatusBarPadding(this, rootView, true);
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first. The click event is then reported only when the SDK
        // instance and its observer exist, using the common params plus an empty button_name.
        super.onBackPressed();
        if(CashierSdk.getInstance() != null && CashierSdk.getInstance().observer != null) {
            Map<String, String> map = CashierUtils.buildCommonParams(this, null);
            map.put("button_name", "");
            CashierSdk.getInstance().observer.onEvent("wallet_sms_check_fullscreen_page_click", map);
        }
    }

    public void setLoading(boolean loading) {
        // Does nothing until initViews has built the swipe helper and its content view. Passing
        // true disables swipe-back and passing false enables it again.
        if (swipeBackHelper != null && swipeBackHelper.swipeLayout.contentView != null) {
            swipeBackHelper.swipeLayout.swipeEnabled = !loading;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The start and end traces bracket the super call, so the traced span covers the base
        // onCreate.
        ActivityAgent.onTrace("com.android.ttcjpaysdk.ttcjpayactivity.TTCJPayFullScreenSMSVerificationActivity",
                "onCreate", true);
        super.onCreate(savedInstanceState);
        // Leaves swipe-back enabled once base creation has finished.
        setLoading(false);
        ActivityAgent.onTrace("com.android.ttcjpaysdk.ttcjpayactivity.TTCJPayFullScreenSMSVerificationActivity",
                "onCreate", false);
    }

    public static Intent newIntent(
            Context context,
            String mobile,
            String password,
            String paymentType,
            String paymentMethod,
            String card,
            String flowNo) {
        // The receiving screen must read these exact extra keys. A null argument is stored as a
        // null extra.
        return new Intent(context, TTCJPayFullScreenSMSVerificationActivity.class)
                .putExtra("param_mobile", mobile)
                .putExtra("param_pay_confirm_pwd", password)
                .putExtra("param_pay_confirm_pay_type", paymentType)
                .putExtra("param_pay_confirm_payment_method", paymentMethod)
                .putExtra("param_pay_confirm_card_no", card)
                .putExtra("param_pay_flow_no", flowNo);
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.ttcjpayactivity.TTCJPayFullScreenSMSVerificationActivity",
                "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.android.ttcjpaysdk.ttcjpayactivity.TTCJPayFullScreenSMSVerificationActivity",
                "onResume", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.ttcjpayactivity.TTCJPayFullScreenSMSVerificationActivity",
                "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
