/*
 * Withdraw query result model. The constructor passes the JSON only to ApiResponse, so these
 * fields are set by callers, as handleWithdrawResponse does with enabled. dialogConfig starts
 * non-null.
 */
package pay.model;

import app.pay.request.BindCardInfo;
import pay.bindcard.model.ApiResponse;

import org.json.JSONObject;

public class ResponseModel extends ApiResponse {
    public String url;
    public String status;
    public String message;
    public String bankCode;
    public boolean enabled;

    public String title;
    public String content;
    public String tip;

    public BindCardInfo dialogConfig = new BindCardInfo();
    public long createTime;
    public long updateTime;
    public long amount;

    public ResponseModel(JSONObject jsonObj) {
        super(jsonObj);
    }
}
