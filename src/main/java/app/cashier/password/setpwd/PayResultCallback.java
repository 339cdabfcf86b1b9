package app.cashier.password.setpwd;

import app.network.callback.JsonCallback;

import org.json.JSONObject;

/**
 * Passes a response to one of two fragment handlers depending on the request type;
 * errors show the network error.
 */
public class PayResultCallback implements JsonCallback {
        public final int requestType;
        public final PasswordComponent fragment;

        public PayResultCallback(PasswordComponent accountFragment, int i) {
            this.fragment = accountFragment;
            this.requestType = i;
        }

        @Override public void onSuccess(JSONObject jSONObject) {
            // Type 4 goes to handleUnbindResponse; every other value, including unknown ones, goes
            // to handleBindCardResult.
            if (this.requestType != 4) {
                this.fragment.handleBindCardResult(jSONObject);
            } else {
                this.fragment.handleUnbindResponse(jSONObject);
            }
        }

        /**
         * Errors ignore the body and show the network error.
         */
        @Override public void onError(JSONObject jSONObject) {
            this.fragment.showNetworkError();
        }
    }
