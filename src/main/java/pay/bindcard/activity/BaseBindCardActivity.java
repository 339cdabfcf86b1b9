/*
 * Hosts one fragment, supplied by a subclass through createFragment, inside a bind-card page, and
 * closes the page when other pages signal through local broadcasts. onCreate registers two
 * receivers, installs the layout and the fragment, pads the root view under a transparent status
 * bar and attaches swipe-back; onDestroy unregisters both receivers. One receiver closes the page
 * on every page-finish broadcast, the other only while finishOnStep is set through
 * setFinishOnStep. finish picks the exit transition from skipExitAnim and finishOnStep, then
 * broadcasts a further finish action.
 */
package pay.bindcard.activity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.cashier.BaseActivity;
import app.ui.verify.SwipeBackHelper;
import cashier.flow.CashierUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ss.android.tutoring.R;

import androidx.fragment.app.FragmentTransaction;
import app.device.DeviceUtils;

public abstract class BaseBindCardActivity extends BaseActivity {
    public SwipeBackHelper swipeBackHelper;
    public PageFinishReceiver pageFinishReceiver = new PageFinishReceiver();
    public boolean skipExitAnim = false;
    public StepFinishReceiver stepFinishReceiver = new StepFinishReceiver();
    public boolean finishOnStep = false;
    public ViewGroup rootView;

    public abstract Fragment createFragment();

    @Override
    public void finish() {
        // The transition override comes after super.finish() so it applies to this closing;
        // skipExitAnim wins when both flags are set, and with neither set the default exit
        // transition runs.
        super.finish();
        if (this.skipExitAnim) {
            CashierUtils.applyAlternateExitTransition(this);
        } else if (this.finishOnStep) {
            overridePendingTransition(0, 0);
        } else {
            CashierUtils.applyExitTransition(this);
        }
        // Sent on every finish, including those triggered by the two receivers below, so each
        // closing bind-card page also signals listeners of this other finish action.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.android.ttcjpaysdk.ttcjpaywebview.finish.all.h5.activity.action"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both receivers are registered before the fragment is added, so broadcasts sent while the
        // fragment starts already reach this page; they stay registered until onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.pageFinishReceiver, new IntentFilter("com.android.ttcjpaysdk.bind.card.all.page.finish.action"));
        LocalBroadcastManager.getInstance(this).registerReceiver(this.stepFinishReceiver, new IntentFilter("com.android.ttcjpaysdk.bind.card.step.finish.action"));
        DeviceUtils.setTransparentStatusBar(this);
        setContentView(R.layout.tt_cj_pay_activity_single_fragment_layout);
        FragmentTransaction a = getSupportFragmentManager().beginTransaction();
        a.add(R.id.tt_cj_pay_single_fragment_container, createFragment());
        a.commit();
        this.rootView = (ViewGroup) findViewById(R.id.tt_cj_pay_single_fragment_activity_root_view);
        this.rootView.setBackgroundColor(getResources().getColor(R.color.tt_cj_pay_color_white));
        DeviceUtils.applyStatusBarPadding(this, this.rootView, true);
        this.swipeBackHelper = new SwipeBackHelper(this);
        View view = this.swipeBackHelper.swipeLayout.contentView;
        if (view != null) {
            // Fully transparent, so the white background set on the root view shows through the
            // swipe layout's content view.
            view.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.pageFinishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.pageFinishReceiver);
        }
        if (this.stepFinishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.stepFinishReceiver);
        }
    }

    public void setFinishOnStep(boolean z) {
        this.finishOnStep = z;
    }

    public void setSkipExitAnim(boolean z) {
        this.skipExitAnim = z;
    }

    public class PageFinishReceiver extends BroadcastReceiver {
        public PageFinishReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // isFinishing stops a second finish on a page that is already closing; the zero
            // transition called after finish replaces the one finish chose, so the page disappears
            // without animation.
            if (!BaseBindCardActivity.this.isFinishing() && "com.android.ttcjpaysdk.bind.card.all.page.finish.action".equals(intent.getAction())) {
                BaseBindCardActivity.this.finish();
                BaseBindCardActivity.this.overridePendingTransition(0, 0);
            }
        }
    }

    public class StepFinishReceiver extends BroadcastReceiver {
        public StepFinishReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Same as the page receiver but also requires finishOnStep, so only pages that opted
            // in through setFinishOnStep close when a step ends.
            if (!BaseBindCardActivity.this.isFinishing() && BaseBindCardActivity.this.finishOnStep && "com.android.ttcjpaysdk.bind.card.step.finish.action".equals(intent.getAction())) {
                BaseBindCardActivity.this.finish();
                BaseBindCardActivity.this.overridePendingTransition(0, 0);
            }
        }
    }
}
