/*
 * Sends both success and error replies to the page's handleSendResult, passing the page's
 * withdrawAmount as a string read when the reply arrives.
 */
package app.wallet.withdraw.ui;

import app.network.callback.JsonCallback;
import org.json.JSONObject;

public class ResponseRefreshListener implements JsonCallback
{
    public final VerifyCodeFragment page;

    public ResponseRefreshListener(VerifyCodeFragment page) { this.page = page; }

    @Override
    public void onSuccess(JSONObject response) {this.page.handleSendResult(response, String.valueOf(this.page.withdrawAmount)); }

    @Override
    public void onError(JSONObject response)
    {
        this.page.handleSendResult(response, String.valueOf(this.page.withdrawAmount));
    }
}
