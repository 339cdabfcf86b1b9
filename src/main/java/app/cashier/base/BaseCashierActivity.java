package app.cashier.base;

import app.cashier.BaseActivity;
import app.cashier.BaseFragment;
import app.cashier.CashierSdk;
import app.pay.contract.ProgressListener;
import app.pay.request.DialogParams;
import app.ui.verify.CenteredDialog;
import cashier.flow.CashierUtils;
import cashier.flow.ViewUtils;

import android.annotation.SuppressLint;
import android.app.Dialog;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaysdk.view.TTCJPayLoadingView;
import com.android.ttcjpaysdk.web.H5Activity;
import com.ss.android.tutoring.R;

public abstract class BaseCashierActivity extends BaseActivity implements ProgressListener {
    public class SingleFragmentFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isFinishing() && "com.android.ttcjpaysdk.ttcjpaybase.finish.all.single.fragment..activity.action".equals(intent.getAction())) {
                BaseCashierActivity.this.finish();
                BaseCashierActivity.this.overridePendingTransition(0, 0);
            }
        }
    }

    public class BindCardFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isFinishing()) {
                if ("com.android.ttcjpaysdk.bind.card.all.page.finish.action".equals(intent.getAction())) {
                    BaseCashierActivity.this.finish();
                    BaseCashierActivity.this.overridePendingTransition(0, 0);
                }
            }
        }
    }

    public class UntiedBankCardReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.android.ttcjpaysdk.untied.bank.card.action".equals(intent.getAction())) {
                BaseCashierActivity.this.onUntiedBankCardChanged();
            }
        }
    }

    public RelativeLayout rootView;
    public TTCJPayLoadingView loadingView;
    public CenteredDialog dialog;
    public Context context;
    public FragmentTransaction fragmentTransaction;

    public BaseCashierActivity.SingleFragmentFinishReceiver singleFragmentFinishReceiver = new BaseCashierActivity.SingleFragmentFinishReceiver();
    public BaseCashierActivity.BindCardFinishReceiver bindCardFinishReceiver = new BaseCashierActivity.BindCardFinishReceiver();
    public BaseCashierActivity.UntiedBankCardReceiver untiedBankCardReceiver = new BaseCashierActivity.UntiedBankCardReceiver();

    public boolean exitWithAnimation = false;

    public abstract BaseFragment getCurrentFragment();

    public abstract void initViews();

    @Override
    public boolean shouldForcePortrait() {
        return false;
    }

    public abstract void onUntiedBankCardChanged();

    @Override
    public abstract void setSwipeEnabled(boolean visible);

    public void hideLoading() {
        TTCJPayLoadingView view = this.loadingView;
        if (view != null) {
            view.hide();
        }
    }

    public boolean shouldRegisterReceivers() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        exitPage();
    }

    public void exitPage() {
        if (this.exitWithAnimation) {
            CashierUtils.applyExitAnimation(this);
        } else {
            CashierUtils.exitWithoutAnimation(this);
        }
    }

    @Override
    public void onBackPressed() {
        if (ViewUtils.checkClickInterval()) {
            BaseFragment currentFragment = getCurrentFragment();
            if (currentFragment == null) {
                return;
            }
            // PasswordComponent and BankCardFragment answer isLoading() with their own loading state.
            if (currentFragment.isLoading()) {
                return;
            }
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.singleFragmentFinishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.singleFragmentFinishReceiver);
        }
        if (this.untiedBankCardReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.untiedBankCardReceiver);
        }
        if (this.bindCardFinishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.bindCardFinishReceiver);
        }
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void openHelpCenter() {
        if (!ViewUtils.checkClickInterval()) {
            return;
        }
        CashierSdk cashierSdk = CashierSdk.getInstance();
        cashierSdk.updateBaseUrl();
        String url = cashierSdk.baseUrl + "/usercenter/help/walletFaq?" + "merchant_id" + "=" + CashierSdk.getInstance().deviceToken + "&" + "app_id" + "=" + CashierSdk.getInstance().uid;
        startActivity(H5Activity.createIntent(this, url, getResources().getString(R.string.tt_cj_pay_common_problem), true, "0", "#ffffff"));
        CashierUtils.exitWithoutAnimation(this);
    }


    public void setExitWithAnimation(boolean flag) {
        this.exitWithAnimation = flag;
    }

    public void setRootBackgroundColor(String colorString) {
        RelativeLayout view = this.rootView;
        if (view != null) {
            view.setBackgroundColor(Color.parseColor(colorString));
        }
    }

    public void showDialog(DialogParams dialogParams) {
        if (dialogParams == null) {
            return;
        }
        String content = dialogParams.leftButtonText;
        String button1 = dialogParams.rightButtonText;
        String button0 = dialogParams.singleButtonText;
        String buttonType = dialogParams.buttonType;
        char buttonMode = '\uFFFF';
        switch(buttonType.hashCode()) {
            case 50:
                if(buttonType.equals("2")) {
                    buttonMode = '\u0000';
                }
                break;
            case 51:
                if(buttonType.equals("3")) {
                    buttonMode = '\u0001';
                }
                break;
        }
        // Type "2" shows the left and right buttons, any other type only the single button
        String supplement = "";
        switch(buttonMode) {
            case 0:
                button0 = "";
                supplement = button1;
                break;
            default:
                content = "";
        }
        ViewUtils.ActivityListener actionAfter = new ViewUtils.ActivityListener() {
            @Override
            public void onAction() {
                Dialog currentDialog = BaseCashierActivity.this.dialog;
                if(currentDialog != null) {
                    currentDialog.dismiss();
                }
            }
        };
        String title1 = dialogParams.title;
        String positiveExtraInfo = dialogParams.extraInfo;
        String positiveUid = CashierSdk.getInstance().uid;
        String positiveDeviceToken = CashierSdk.getInstance().deviceToken;
        View.OnClickListener positiveClickListener = ViewUtils.createButtonListener(dialogParams.leftButtonAction, dialog, this, actionAfter);
        String neutralExtraInfo = dialogParams.extraInfo;
        String neutralUid = CashierSdk.getInstance().uid;
        String neutralDeviceToken = CashierSdk.getInstance().deviceToken;
        View.OnClickListener neutralClickListener = ViewUtils.createButtonListener(dialogParams.rightButtonAction, dialog, this, actionAfter);
        String negativeExtraInfo = dialogParams.extraInfo;
        String negativeUid = CashierSdk.getInstance().uid;
        String negativeDeviceToken = CashierSdk.getInstance().deviceToken;
        View.OnClickListener negativeClickListener = ViewUtils.createButtonListener(dialogParams.singleButtonAction, dialog, this, actionAfter);
        int focusColor = BaseCashierActivity.this.getResources().getColor(R.color.tt_cj_pay_color_new_blue);
        int normalColor = BaseCashierActivity.this.getResources().getColor(R.color.tt_cj_pay_color_new_blue);
        int textColor = BaseCashierActivity.this.getResources().getColor(R.color.tt_cj_pay_color_new_blue);
        dialog = CashierUtils.createDialog(this, title1, "", content, supplement, button0, positiveClickListener, neutralClickListener, negativeClickListener, 0, 0, focusColor, false, normalColor, false, textColor, false, R.style.TT_CJ_Pay_Dialog_With_Layer);
        dialog.show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.setContentView(R.layout.tt_cj_pay_activity_single_fragment_layout);
        this.rootView = (RelativeLayout) this.findViewById(R.id.tt_cj_pay_single_fragment_activity_root_view);
        this.loadingView = (TTCJPayLoadingView) this.findViewById(R.id.tt_cj_pay_activity_loading_view);
        this.initViews();
        if (this.shouldRegisterReceivers()) {
            LocalBroadcastManager.getInstance(this).registerReceiver(this.singleFragmentFinishReceiver, new IntentFilter("com.android.ttcjpaysdk.ttcjpaybase.finish.all.single.fragment..activity.action"));
            LocalBroadcastManager.getInstance(this).registerReceiver(this.untiedBankCardReceiver, new IntentFilter("com.android.ttcjpaysdk.untied.bank.card.action"));
            LocalBroadcastManager.getInstance(this).registerReceiver(this.bindCardFinishReceiver, new IntentFilter("com.android.ttcjpaysdk.bind.card.all.page.finish.action"));
        }

        BaseFragment currentFragment = this.getCurrentFragment();
        if (currentFragment != null) {
            this.hideLoading();
            this.addFragment(currentFragment, false);
        }
    }

    @SuppressLint({"ResourceType"})
    public void addFragment(Fragment fragment, boolean noAnimation) {
        if (fragment != null && this.context != null) {
            this.fragmentTransaction = this.getFragmentManager().beginTransaction();
            if (noAnimation) {
                CashierUtils.applyNoAnimation(this.fragmentTransaction);
            }

            this.fragmentTransaction.add(R.id.tt_cj_pay_single_fragment_container, fragment);
            this.fragmentTransaction.commitAllowingStateLoss();
        }
    }

    public void showDialogWithListeners(DialogParams dialogParams, View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        if (dialogParams == null) {
            return;
        }
        String content = dialogParams.leftButtonText;
        String button1 = dialogParams.rightButtonText;
        String button0 = dialogParams.singleButtonText;
        String buttonType = dialogParams.buttonType;
        char buttonMode = '\uFFFF';
        switch(buttonType.hashCode()) {
            case 50: {
                if(buttonType.equals("2")) {
                    buttonMode = '\u0000';
                }
                break;
            }
            case 51: {
                if(buttonType.equals("3")) {
                    buttonMode = '\u0001';
                }
                break;
            }
        }
        String supplement = "";
        switch(buttonMode) {
            case 0:
                button0 = "";
                supplement = button1;
                break;
            default:
                content = "";
        }
        dialog = CashierUtils.createDialog(this, dialogParams.title, "", content, supplement, button0, cancelListener, confirmListener, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, 0, 0, getResources().getColor(R.color.tt_cj_pay_color_blue), false, getResources().getColor(R.color.tt_cj_pay_color_blue), false, getResources().getColor(R.color.tt_cj_pay_color_blue), false, R.style.TT_CJ_Pay_Dialog_With_Layer);
        dialog.show();
    }
}
