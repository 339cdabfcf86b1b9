/*
 * Receives the response to a network call made for SetPasswordFragment and routes the outcome back
 * to that fragment. Both callbacks first hide the fragment's loading view. A successful response
 * then either opens the full-screen verification screen or toasts the server message. An error
 * ends after the loader is hidden and shows nothing.
 */
package app.cashier.password.setpwd;

import android.text.TextUtils;

import app.network.callback.JsonCallback;
import cashier.flow.ViewUtils;
import pay.bindcard.model.ApiResponse;

import com.android.ttcjpaysdk.paymanager.password.activity.FullScreenVerificationActivity;
import com.android.ttcjpaysdk.view.TTCJPayTextLoadingView;
import com.ss.android.tutoring.R;

import org.json.JSONObject;

/**
 * Hides the loading view; on success opens the full-screen verification activity,
 * otherwise shows the returned message.
 */
public class FullScreenVerifyCallback implements JsonCallback {
        public final SetPasswordFragment fragment;
        public final String mobile;

        public FullScreenVerifyCallback(SetPasswordFragment accountFragment, String str) {
            this.fragment = accountFragment;
            this.mobile = str;
        }

        @Override public void onSuccess(JSONObject jSONObject) {
            TTCJPayTextLoadingView loadingView = this.fragment.loadingView;
            if (loadingView != null) {
                loadingView.hide();
            }
            ApiResponse apiResponse = new ApiResponse(jSONObject);
            // Only CD0000 opens verification. The mobile is fixed at construction, but
            // confirmedPassword and resetPwdParams are read from the fragment when the response
            // arrives.
            if (this.fragment.getActivity() == null) {
                // Without an attached activity there is nothing to start or toast on, so the
                // response is dropped after the loader is hidden.
                return;
            }
            if (TextUtils.equals(apiResponse.code, "CD0000")) {
                this.fragment.startActivity(
                        FullScreenVerificationActivity.createIntentWithUlParams(this.fragment.getActivity(), this.mobile,
                                this.fragment.confirmedPassword, this.fragment.resetPwdParams));
                // The add-in animation replaces the default enter transition; 0 gives the outgoing
                // screen no exit animation of its own.
                this.fragment.getActivity().overridePendingTransition(R.anim.tt_cj_pay_activity_add_in_animation, 0);
                return;
            }
            // Any code other than CD0000, a null code included, reaches this toast of
            // apiResponse.msg.
            ViewUtils.showToast(this.fragment.getActivity(), apiResponse.msg);
        }

        @Override public void onError(JSONObject jSONObject) {
            TTCJPayTextLoadingView loadingView = this.fragment.loadingView;
            if (loadingView != null) {
                loadingView.hide();
            }
        }
    }
