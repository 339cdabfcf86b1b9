/*
 * Abstract host for a single fragment. It sets orientation from CashierSdk.payMode, inflates the
 * shared single-fragment layout, runs initViews, optionally listens for the finish-all broadcast,
 * and adds the subclass's initial fragment. Every finish, including the broadcast one, passes
 * through dispatchFinish, which either plays the exit animation or closes the cashier depending on
 * customFinish. showDialog builds a CenteredDialog and keeps it in a field so onDestroy can
 * dismiss it.
 */
package app.cashier;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.pay.request.DialogParams;
import cashier.flow.CashierUtils;
import cashier.flow.ViewUtils;
import app.ui.verify.CenteredDialog;

import com.android.ttcjpaysdk.view.TTCJPayLoadingView;
import com.ss.android.tutoring.R;

public abstract class SingleFragmentActivity extends BaseActivity {
    public CenteredDialog dialog;
    public FragmentTransaction fragmentTransaction;
    public Context context;
    public RelativeLayout rootView;
    public TTCJPayLoadingView loadingView;
    /**
     * The null argument is ignored by FinishReceiver's constructor.
     */
    public FinishReceiver finishReceiver = new FinishReceiver(null);
    /**
     * False makes every finish also call closeCashier; true only plays the exit animation.
     */
    public boolean customFinish = false;

    public abstract BaseFragment createInitialFragment();

    public abstract void initViews();

    /**
     * Subclasses return false to skip registering. onDestroy still unregisters, which
     * LocalBroadcastManager allows for a receiver it never registered.
     */
    public boolean shouldRegisterReceiver() {
        return true;
    }

    @Override // android.app.Activity
    public void finish() {
        super.finish();
        dispatchFinish();
    }

    public void hideLoading() {
        if (this.loadingView != null) {
            this.loadingView.hide();
        }
    }

    public void dispatchFinish() {
        if (this.customFinish) {
            CashierUtils.applyExitAnimation(this);
        } else {
            CashierUtils.closeCashier(this);
        }
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        // Finishes only when ViewUtils allows the click, the factory yields a fragment and
        // canHandleBack is false. The factory runs again on each press just for this null test, so
        // any side effects in it repeat, and its result is not added.
        if (ViewUtils.canClick() && createInitialFragment() != null && !canHandleBack()) {
            finish();
        }
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        if (this.finishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.finishReceiver);
        }
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    /**
     * Always false, so the back check reduces to its first two conditions.
     */
    public final boolean canHandleBack() {
        return false;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse; a missing
     * rootView makes this a no-op.
     */
    public void setRootBackground(String color) {
        if (this.rootView != null) {
            this.rootView.setBackgroundColor(Color.parseColor(color));
        }
    }

    @Override
    public boolean shouldForcePortrait() {
        return false;
    }

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        // shouldForcePortrait is false here, so payMode alone picks orientation: 0 portrait, 1
        // landscape, -1 reverse landscape, anything else BEHIND. BaseActivity's override still rewrites
        // fixed values on API 26 and 27.
        super.onCreate(savedInstanceState);
        if (CashierSdk.getInstance().payMode == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (CashierSdk.getInstance().payMode == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (CashierSdk.getInstance().payMode == -1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else if (CashierSdk.getInstance().payMode == 3) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }
        ViewUtils.initWindow(this);
        this.context = this;
        // The keyboard stays closed on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.tt_cj_pay_activity_single_fragment_layout);
        this.rootView = (RelativeLayout) findViewById(R.id.tt_cj_pay_single_fragment_activity_root_view);
        this.loadingView = (TTCJPayLoadingView) findViewById(R.id.tt_cj_pay_activity_loading_view);
        // initViews runs after the views are looked up but before the receiver is registered and
        // the fragment is added.
        initViews();
        if (shouldRegisterReceiver()) {
            LocalBroadcastManager.getInstance(this).registerReceiver(this.finishReceiver, new IntentFilter("com.android.ttcjpaysdk.ttcjpaybase.finish.all.single.fragment..activity.action"));
        }
        BaseFragment fragment = createInitialFragment();
        // A null initial fragment leaves the loading view as it is and adds nothing.
        if (fragment != null) {
            hideLoading();
            addFragment(fragment, false);
        }
    }

    /**
     * Unlike CashierActivity's version, this has no try block and calls no ready hook.
     */
    @SuppressLint({"ResourceType"})
    public void addFragment(Fragment fragment, boolean hasAddAnim) {
        if (fragment != null && this.context != null) {
            this.fragmentTransaction = getFragmentManager().beginTransaction();
            if (hasAddAnim) {
                CashierUtils.applyAddAnimation(this.fragmentTransaction);
            }
            this.fragmentTransaction.add(R.id.tt_cj_pay_single_fragment_container, fragment);
            this.fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * A null params returns without a dialog. params.type must not be null, because its hashCode
     * is taken.
     */
    public void showDialog(DialogParams params, View.OnClickListener doAction, View.OnClickListener cancelClickLisnener) {
        if (params == null) {
            return;
        }
        String type = params.mainText;
        String subtitle = params.subText;
        String confirmText = params.hintText;
        String cardType = params.type;
        char c = 65535;
        // "3" sets c to 1 but is then treated like any type other than "2". For example, type "3"
        // clears the main text, keeps the hint and leaves the subtitle empty.
        switch (cardType.hashCode()) {
            case 50:
                if (cardType.equals("2")) {
                    c = 0;
                    break;
                }
                break;
            case 51:
                if (cardType.equals("3")) {
                    c = 1;
                    break;
                }
                break;
        }
        // Type "2" shows the main and sub text, every other type only the hint text
        String shownSubtitle = "";
        if (c != 0) {
            type = "";
        } else {
            confirmText = "";
            shownSubtitle = subtitle;
        }
        // The third listener closes the dialog. The field is replaced on each call, so onDestroy
        // dismisses only the latest dialog.
        this.dialog = CashierUtils.createDialog(this, params.title, "", type, shownSubtitle, confirmText, doAction, cancelClickLisnener, new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                SingleFragmentActivity.this.dialog.dismiss();
            }
        }, 0, 0, getResources().getColor(R.color.tt_cj_pay_color_blue), false, getResources().getColor(R.color.tt_cj_pay_color_blue), false, getResources().getColor(R.color.tt_cj_pay_color_blue), false, R.style.TT_CJ_Pay_Dialog_With_Layer);
        this.dialog.show();
    }

    public class FinishReceiver extends BroadcastReceiver {
        public FinishReceiver(SingleFragmentCallback finishCallback) {
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            if (!SingleFragmentActivity.this.isFinishing()) {
                if ("com.android.ttcjpaysdk.ttcjpaybase.finish.all.single.fragment..activity.action".equals(intent.getAction())) {
                    SingleFragmentActivity.this.finish();
                    // Called after finish(), so these zero animations replace any transition set
                    // during dispatchFinish.
                    SingleFragmentActivity.this.overridePendingTransition(0, 0);
                }
            }
        }
    }
}
