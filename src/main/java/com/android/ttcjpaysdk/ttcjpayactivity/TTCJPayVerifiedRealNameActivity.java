/*
 * Hosts the real-name identity check step of a payment and is built like the SMS screen. newIntent
 * packs the pay info, confirm password, payment type, payment method and card number into extras,
 * createInitialFragment supplies a RealNameVerifyFragment, and initViews sets up a white
 * swipe-back layout under a transparent status bar. Between onCreate and onDestroy the activity is
 * registered on the shared EventBus for PauseEvent. When one arrives it closes itself without
 * animation, so a PauseEvent posted elsewhere, such as when the SMS screen finishes, tears this
 * screen down too. The back key reports a tracking event and then finishes.
 */
package com.android.ttcjpaysdk.ttcjpayactivity;

import app.cashier.BaseFragment;
import app.cashier.CashierSdk;
import app.cashier.SingleFragmentActivity;
import app.event.PauseEvent;
import app.eventbus.Event;
import app.eventbus.EventBus;
import app.eventbus.Subscriber;
import app.cashier.adapter.RealNameVerifyFragment;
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

public class TTCJPayVerifiedRealNameActivity extends SingleFragmentActivity implements Subscriber {
    public SwipeBackHelper swipeBackHelper;
    /**
     * Created lazily once and returned again on later calls.
     */
    public RealNameVerifyFragment fragment;

    @Override
    public BaseFragment createInitialFragment() {
        if (fragment == null) {
            fragment = new RealNameVerifyFragment();
        }
        return fragment;
    }

    @Override
    public Class<Event>[] subscribedEvents() {
        // PauseEvent is the only listed class, so it is the only event type onEvent is expected to
        // handle.
        return new Class[] {PauseEvent.class};
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate, so the bus no longer delivers events to this
        // destroyed activity.
        EventBus.INSTANCE.unregister(this);
    }

    @Override
    public int getThemeResId() {
        // Uses the dark cursor style only when cashdesk info exists and its confirm info type is
        // 4; otherwise it uses the light style.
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
        View contentView = swipeBackHelper.swipeLayout.contentView;
        if (contentView != null) {
            contentView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        setRootBackground("#ffffff");
        DeviceUtils.applyStatusBarPadding(this, rootView, true);
    }

    @Override
    public void onBackPressed() {
        // After the base back handling runs, the common params map is always built, but the event
        // is sent only when the SDK instance and its observer exist. finish() is then called
        // explicitly in either case.
        super.onBackPressed();
        Map<String, String> map = CashierUtils.buildCommonParams(this, null);
        if(CashierSdk.getInstance() != null && CashierSdk.getInstance().observer != null) {
            CashierSdk.getInstance().observer.onEvent("wallet_riskcontrol_identified_page_back_click", map);
        }
        finish();
    }

    @Override
    public void onEvent(Event event) {
        if (event instanceof PauseEvent) {
            // Skipped while the activity is already finishing, so a repeated PauseEvent does not
            // finish it twice. The zero transition ids remove the close animation.
            if (!isFinishing()) {
                finish();
                overridePendingTransition(0,0);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.ttcjpayactivity.TTCJPayVerifiedRealNameActivity", "onCreate",
                true);
        super.onCreate(savedInstanceState);
        // The registration is paired with the unregister call in onDestroy, and each activity
        // instance registers once.
        EventBus.INSTANCE.register(this);
        ActivityAgent.onTrace("com.android.ttcjpaysdk.ttcjpayactivity.TTCJPayVerifiedRealNameActivity", "onCreate",
                false);
    }

    public static Intent newIntent(Context context, String payInfo, String confirmPwd,
                                   String paymentType, String paymentMethod, String card) {
        // The receiving screen reads these extras by key. The order of the puts does not matter.
        Intent intent = new Intent(context, TTCJPayVerifiedRealNameActivity.class);
        intent.putExtra("tt_cj_pay_verified_real_name",payInfo);
        intent.putExtra("tt_cj_pay_verified_real_name_pay_type",paymentType);
        intent.putExtra("tt_cj_pay_verified_real_name_pwd",confirmPwd);
        intent.putExtra("tt_cj_pay_verified_real_name_payment_method",paymentMethod);
        intent.putExtra("tt_cj_pay_verified_real_name_card_no",card);
        return intent;
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.ttcjpayactivity.TTCJPayVerifiedRealNameActivity", "onResume",
                true);
        super.onResume();
        ActivityAgent.onTrace("com.android.ttcjpaysdk.ttcjpayactivity.TTCJPayVerifiedRealNameActivity", "onResume",
                false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.ttcjpayactivity.TTCJPayVerifiedRealNameActivity",
                "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
