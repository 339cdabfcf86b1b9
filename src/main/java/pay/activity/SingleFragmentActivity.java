/*
 * Base screen that hosts fragments in one full-window container over a tinted root view. onCreate
 * sets the orientation from the SDK pay mode, builds the layout and the swipe-back helper,
 * registers for a local finish broadcast and adds the fragment from getInitialTask. Subclasses
 * supply that fragment, the root background color string and the initial swipe flag. The add,
 * show, hide and remove helpers each build their transaction in the shared transaction field. The
 * loading flag blocks the back key and swipe-back, and finish picks an exit transition, which the
 * finish broadcast then replaces with none.
 */
package pay.activity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.cashier.BaseActivity;
import app.cashier.BaseFragment;
import app.cashier.CashierSdk;
import app.device.DeviceUtils;
import app.pay.request.DialogParams;
import app.ui.verify.CenteredDialog;
import app.ui.verify.SwipeBackHelper;
import cashier.flow.CashierUtils;
import cashier.flow.ViewUtils;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.android.ttcjpaysdk.view.TTCJPayLoadingView;
import com.ss.android.tutoring.R;

public abstract class SingleFragmentActivity extends BaseActivity {

    /**
     * Created in onCreate. Before that, setLightStatusBar and setLoading leave swipe-back
     * unchanged.
     */
    public SwipeBackHelper swipeBackHelper;
    /**
     * Holds the dialog most recently shown by showDialog or showDialogWithListeners. Each call
     * replaces it, and onDestroy dismisses it.
     */
    public CenteredDialog dialog;
    /**
     * Volatile, so isLoading sees writes made on other threads. setLoading writes it and also
     * toggles swipe-back.
     */
    public volatile boolean loading = false;
    /**
     * Chooses between the animated and the plain exit transition in applyExitAnimation. It is
     * false by default.
     */
    public boolean animateOut = false;
    public RelativeLayout rootView;
    /**
     * Each fragment helper overwrites this with a fresh transaction, so no helper depends on what
     * an earlier call left here.
     */
    public FragmentTransaction transaction;
    /**
     * Set to this in onCreate. The fragment helpers return early while it is null.
     */
    public Context context;
    public TTCJPayLoadingView loadingView;

    /**
     * When false, the finish broadcast is ignored and this screen stays open.
     */
    public boolean finishEnabled = true;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    public FinishReceiver receiver = new FinishReceiver();

    /**
     * 隐藏loading
     */
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.hide();
        }
    }

    /**
     * 显示loading
     */
    public void showLoading() {
        if (loadingView != null) {
            loadingView.show();
        }
    }

    /**
     * 当前是否在loading状态
     */
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void finish() {
        // The exit transition is applied right after super.finish(), which is where Android reads
        // overridePendingTransition for the closing activity.
        super.finish();
        applyExitAnimation();
    }

    public void applyExitAnimation() {
        if (this.animateOut) {
            CashierUtils.applyAnimatedExitTransition(this);
        } else {
            CashierUtils.applyExitTransition(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while loading, or when ViewUtils reports that clicks are not allowed
        // right now.
        if (ViewUtils.isClickAllowed() && !isLoading()) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Without it, LocalBroadcastManager would keep
        // holding the receiver, and the destroyed activity with it.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        // Dismissing here stops the dialog window from outliving the activity it is attached to.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setAnimateOut(boolean needAnimate) {
        this.animateOut = needAnimate;
    }

    public void setFinishEnabled(boolean finishEnabled) {
        this.finishEnabled = finishEnabled;
    }

    public void setLoading(boolean loading) {
        // Swipe-back is off while loading and back on afterwards. For example, setLoading(true)
        // calls setLightStatusBar(false).
        this.loading = loading;
        setLightStatusBar(!loading);
    }

    /**
     * Despite the name, this only sets swipeEnabled on the helper's container. It does nothing
     * until swipeBackHelper and its contentView exist.
     */
    public void setLightStatusBar(boolean isLight) {
        if (swipeBackHelper != null && swipeBackHelper.swipeLayout.contentView != null) {
            swipeBackHelper.swipeLayout.swipeEnabled = isLight;
        }
    }

    public void setRootBackground(String colorHex) {
        if (rootView != null) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
            // getBackgroundColor must return a valid color string.
            rootView.setBackgroundColor(Color.parseColor(colorHex));
        }
    }

    /**
     * 背景渐变为透明后关闭页面
     */
    public void dismissAfterDelay(BaseFragment fragment) {
        // A null fragment skips the notification and the fade, but the delayed finish still runs.
        if (fragment != null) {
            fragment.onLoadStateChanged(true, false);
            // Fades the root's background alpha from 0x4D down to 0x01 over the animator's 300 ms.
            animateBackgroundColor(rootView, 0x4D000000, 0x01000000);
        }
        // The 300 ms delay matches the fade, so the page closes once the background has changed.
        // The isFinishing check avoids a second finish if the page closed in the meantime.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SingleFragmentActivity.this != null && !SingleFragmentActivity.this.isFinishing()) {
                    finish();
                }
            }
        }, 300);
    }

    /**
     * Builds and shows a dialog whose buttons run the actions named in dialogInfo. cancelListener
     * is handed to each action listener and dismisses whatever dialog the field holds when it
     * runs. A null dialogInfo shows nothing.
     */
    public void showDialog(DialogParams dialogInfo) {
        if (dialogInfo == null) {
            return;
        }
        String leftButtonText = dialogInfo.leftButtonDesc;
        String rightButtonDesc = dialogInfo.rightButtonDesc;
        String singleButtonText = dialogInfo.buttonDesc;
        String buttonType = dialogInfo.buttonType;
        // Stays empty unless the button type selects two buttons.
        String rightButtonText = "";

        // type "2" shows the left and right buttons, any other type only the single button
        switch (buttonType) {
            case "2":
                singleButtonText = "";
                rightButtonText = rightButtonDesc;
                break;

            // Type "3" and any unrecognized type share the single-button layout.
            case "3":
            default:
                leftButtonText = "";
                break;
        }


        ViewUtils.ActivityListener cancelListener = new ViewUtils.ActivityListener() {
            @Override
            public void onAction() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };

        // Each listener is built from the action that dialogInfo pairs with the same button, in
        // the same left, right, single order as the texts.
        dialog = CashierUtils.createDialog(this, dialogInfo.title, "", leftButtonText, rightButtonText, singleButtonText,
                ViewUtils.createActionListener(dialogInfo.leftButtonAction, dialog, SingleFragmentActivity.this, cancelListener),
                ViewUtils.createActionListener(dialogInfo.rightButtonAction, dialog, SingleFragmentActivity.this, cancelListener),
                ViewUtils.createActionListener(dialogInfo.buttonAction, dialog, SingleFragmentActivity.this, cancelListener), 0,
                0, getResources().getColor(R.color.tt_cj_pay_color_new_blue), false, getResources().getColor(R.color.tt_cj_pay_color_new_blue), false,
                getResources().getColor(R.color.tt_cj_pay_color_new_blue), false, R.style.TT_CJ_Pay_Dialog_With_Layer);
        dialog.show();
    }

    /**
     * Uses the same button-type rules as showDialog. Here the caller supplies the first two
     * listeners, the third only dismisses, and the colors use the plain blue resource.
     */
    public void showDialogWithListeners(DialogParams dialogInfo, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        if (dialogInfo == null) {
            return;
        }
        String leftButtonText = dialogInfo.leftButtonDesc;
        String rightButtonDesc = dialogInfo.rightButtonDesc;
        String singleButtonText = dialogInfo.buttonDesc;
        String buttonType = dialogInfo.buttonType;
        String rightButtonText = "";

        // type "2" shows the left and right buttons, any other type only the single button
        switch (buttonType) {
            case "2":
                singleButtonText = "";
                rightButtonText = rightButtonDesc;
                break;

            case "3":
            default:
                leftButtonText = "";
                break;
        }

        dialog = CashierUtils.createDialog(this, dialogInfo.title, "", leftButtonText, rightButtonText, singleButtonText,
                positiveListener,
                negativeListener,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the field at click time, so it dismisses this dialog unless a
                        // later show call has replaced it.
                        dialog.dismiss();
                    }
                }, 0,
                0, getResources().getColor(R.color.tt_cj_pay_color_blue), false, getResources().getColor(R.color.tt_cj_pay_color_blue), false,
                getResources().getColor(R.color.tt_cj_pay_color_blue), false, R.style.TT_CJ_Pay_Dialog_With_Layer);
        dialog.show();
    }

    public void animateBackgroundColor(View target, int from, int to) {
        if (target == null) {
            return;
        }
        // ObjectAnimator calls setBackgroundColor on the target each frame. ArgbEvaluator blends
        // each channel separately, whereas plain integer steps would pass through unrelated
        // colors.
        ValueAnimator bgColorAnimator = ObjectAnimator.ofInt(target, "backgroundColor", from, to);
        bgColorAnimator.setDuration(300);
        bgColorAnimator.setEvaluator(new ArgbEvaluator());
        bgColorAnimator.start();
    }

    /**
     * The fragment added at startup. Null leaves the container empty.
     */
    public abstract BaseFragment getInitialTask();

    /**
     * The color string for the root background, parsed by Color.parseColor in onCreate.
     */
    public abstract String getBackgroundColor();

    /**
     * The initial swipe-back flag, passed to setLightStatusBar in onCreate.
     */
    public abstract boolean isLightStatusBar();

    @Override
    public boolean shouldForcePortrait() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //根据业务设定方向
        if (CashierSdk.getInstance().payMode == 0) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (CashierSdk.getInstance().payMode == 1) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (CashierSdk.getInstance().payMode == -1) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else if (CashierSdk.getInstance().payMode == 3) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }

        ViewUtils.setupWindow(this);

        this.context = this;
        // Keeps the soft keyboard hidden when the window first appears.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.tt_cj_pay_activity_single_fragment_layout);

        // These lookups need setContentView to have run first, or findViewById returns null.
        rootView = (RelativeLayout) findViewById(R.id.tt_cj_pay_single_fragment_activity_root_view);
        loadingView = (TTCJPayLoadingView) findViewById(R.id.tt_cj_pay_activity_loading_view);

        DeviceUtils.setTransparentStatusBar(this);
        swipeBackHelper = new SwipeBackHelper(this);
        View contentView = swipeBackHelper.swipeLayout.contentView;
        if (contentView != null) {
            contentView.setBackgroundColor(Color.parseColor("#00000000"));
        }

        // Must come after swipeBackHelper is created; before that the call has no effect.
        setLightStatusBar(isLightStatusBar());

        setRootBackground(getBackgroundColor());
        DeviceUtils.applyStatusBarPadding(this, rootView, true);


        // The action string must match the one FinishReceiver checks. One broadcast with it
        // reaches every registered instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("com.android.ttcjpaysdk.ttcjpaybase.finish.all.single.fragment..activity.action"));
        BaseFragment initialTask = getInitialTask();
        // The initial fragment is added without animation after the loading view is hidden.
        if (initialTask != null) {
            hideLoading();
            addFragment(initialTask, false);

        }
    }

    @SuppressLint("ResourceType")
    public void hideFragment(Fragment fragment, boolean animate) {
        // Returns with no change for a null fragment or before onCreate has set context. The other
        // three helpers guard the same way.
        if (fragment == null || context == null) {
            return;
        }
        transaction = getFragmentManager().beginTransaction();
        if (animate) {
            CashierUtils.setShowHideAnimations(transaction);
        }
        transaction.hide(fragment);
        // commitAllowingStateLoss does not throw after state has been saved, but the change can be
        // lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    @SuppressLint("ResourceType")
    public void removeFragment(Fragment fragment, boolean animated) {
        if (fragment == null || context == null) {
            return;
        }
        transaction = getFragmentManager().beginTransaction();
        if (animated) {
            CashierUtils.setAddRemoveAnimations(transaction);
        }
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
    }

    @SuppressLint("ResourceType")
    public void showFragment(Fragment fragment, boolean animate) {
        if (fragment == null || context == null) {
            return;
        }
        transaction = getFragmentManager().beginTransaction();
        if (animate) {
            CashierUtils.setShowHideAnimations(transaction);
        }
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    @SuppressLint("ResourceType")
    public void addFragment(Fragment fragment, boolean animate) {
        if (fragment == null || context == null) {
            return;
        }
        transaction = getFragmentManager().beginTransaction();
        if (animate) {
            CashierUtils.setAddRemoveAnimations(transaction);
        }
        // Adds into the single container in the layout. Repeated calls stack fragments there
        // rather than replacing the current one.
        transaction.add(R.id.tt_cj_pay_single_fragment_container, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Closes this screen on the shared finish broadcast, unless it is already finishing or
     * finishEnabled is false.
     */
    public class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isFinishing()) {
                return;
            }
            if (!finishEnabled) {
                return;
            }
            if ("com.android.ttcjpaysdk.ttcjpaybase.finish.all.single.fragment..activity.action".equals(intent.getAction())) {
                // overridePendingTransition(0, 0) runs after finish(), so it takes the place of
                // the transition that finish() just set.
                finish();
                // 取消退出动画
                overridePendingTransition(0, 0);
            }
        }
    }
}
