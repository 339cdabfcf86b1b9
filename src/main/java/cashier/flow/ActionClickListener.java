/*
 * Handles a click on a dialog button in three steps: it runs the optional listener, dismisses the
 * optional dialog, and then acts on the hosting activity according to the integer action code.
 * Codes 1 and 3 store a result code on the shared CashierSdk and go back. Code 2 changes the pay
 * mode or retries. Code 4 does nothing more, and 5 only goes back. Code 6 opens the
 * forgot-password page. Any other code goes back, storing a result only if none is stored yet.
 */
package cashier.flow;

import android.app.Activity;
import android.view.View;

import app.cashier.CashierSdk;
import app.pay.contract.CheckoutCounterView;
import app.pay.contract.RetryCallback;
import app.service.CjPayServiceManager;
import app.ui.verify.CenteredDialog;

public final class ActionClickListener implements View.OnClickListener {
    public final ViewUtils.ActivityListener callback;
    public final CenteredDialog dialog;
    public final Activity activity;
    public final int action;

    public ActionClickListener(ViewUtils.ActivityListener callback, CenteredDialog dialog, Activity activity, int action) {
        this.callback = callback;
        this.dialog = dialog;
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // The listener and the dismissal run before the action and do not depend on it, so they
        // happen even when the activity is null.
        if (callback != null) {
            callback.onAction();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        // With a null activity the action code is ignored entirely.
        if (activity != null) {
            switch (action) {
                case 1:
                    CashierSdk sdk = CashierSdk.getInstance();
                    sdk.setResultCode(104);
                    sdk.setResultCode(CashierUtils.resolveResultCode(activity));
                    activity.onBackPressed();
                    break;
                case 2:
                    // The CheckoutCounterView check comes first, so an activity implementing both
                    // contracts gets setPayMode with its own status code and never onRetry.
                    if (activity instanceof CheckoutCounterView) {
                        CheckoutCounterView ccv = (CheckoutCounterView)activity;
                        int status = ccv.getStatusCode();
                        ccv.setPayMode(status);
                    } else if (activity instanceof RetryCallback) {
                        ((RetryCallback)activity).onRetry();
                    }
                    break;
                default:
                    if (action != 3) {
                        if (action == 4) {
                            // Action 4 only runs the callback and dismisses the dialog.
                        } else if (action != 5) {
                            if (action == 6) {
                                try {
                                    // If the withdraw service is absent, or its lookup or launch
                                    // throws, the user is sent to openFallbackPage instead.
                                    if (CjPayServiceManager.getInstance().withdrawService != null) {
                                        CjPayServiceManager.getInstance().withdrawService.startTTCJPayForgotPasswordActivity(activity);
                                    } else {
                                        ViewUtils.openFallbackPage(activity);
                                    }
                                } catch (Exception e) {
                                    ViewUtils.openFallbackPage(activity);
                                }
                            } else {
                                // Unlike codes 1 and 3, an existing result is kept here; 104 and
                                // the resolved code are written only when no result is stored.
                                if (CashierSdk.getInstance().result == null) {
                                    CashierSdk sdk2 = CashierSdk.getInstance();
                                    sdk2.setResultCode(104);
                                    sdk2.setResultCode(CashierUtils.resolveResultCode(activity));
                                }
                                activity.onBackPressed();
                            }
                        } else {
                            activity.onBackPressed();
                        }
                    } else {
                        CashierSdk sdk3 = CashierSdk.getInstance();
                        sdk3.setResultCode(113);
                        sdk3.setResultCode(CashierUtils.resolveResultCode(activity));
                        activity.onBackPressed();
                    }
                    break;
            }
        }
    }
}
