/*
 * Fills the destination-account row of the withdraw result from a ResponseModel. The icon comes
 * from message, the account line from status, and the time line from bankCode. Times are
 * updateTime in seconds, formatted locally either as a plain time or wrapped in the prediction
 * string.
 */
package withdraw.result;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.tutoring.R;

import java.text.SimpleDateFormat;

import app.cashier.ViewWrapper;
import pay.model.ResponseModel;
import cashier.flow.ViewUtils;

public class IntoAccountViewHolder extends ViewWrapper {

    public ImageView accountIcon;

    public TextView accountWay;

    public TextView accountTime;

    public TextView accountTimeTitle;

    public IntoAccountViewHolder(View itemView) {
        super(itemView);
        accountIcon = (ImageView) itemView.findViewById(R.id.tt_cj_pay_withdraw_into_account_icon);
        accountWay = (TextView) itemView.findViewById(R.id.tt_cj_pay_withdraw_into_account_way);
        accountTime = (TextView) itemView.findViewById(R.id.tt_cj_pay_withdraw_into_account_time);
        accountTimeTitle = (TextView) itemView.findViewById(R.id.tt_cj_pay_withdraw_into_account_time_title);
    }

    /**
     * The icon loads only when message is non-empty. A status other than the four listed leaves
     * the account text as it was.
     */
    public void bindWithdraw(ResponseModel responseModel) {
        if (!TextUtils.isEmpty(responseModel.message)) {
            ViewUtils.loadImage(responseModel.message, accountIcon);
        }
        switch (responseModel.status) {
            case "alipay":
            case "wx":
                accountWay.setText(responseModel.title);
                break;
            case "quickpay":
            case "quickwithdraw":
                // Bank accounts show tip plus the last four characters of content; for example,
                // 6222001234 gives 1234. Content of four characters or fewer gets an empty suffix.
                if (responseModel.content.length() > 4) {
                    accountWay.setText(context.getString(R.string.tt_cj_pay_withdraw_result_into_account_bank_info,
                            responseModel.tip, responseModel.content.substring(responseModel.content.length() - 4)));
                } else {
                   accountWay.setText(context.getString(R.string.tt_cj_pay_withdraw_result_into_account_bank_info,
                           responseModel.tip, ""));
                }
                break;

        }
        // Final states other than SUCCESS hide both time views. SUCCESS shows the actual update
        // time, and INIT or PROCESSING show it as a predicted time. The seconds are multiplied by
        // 1000L, so the product is computed as a long.
        switch (responseModel.bankCode) {
            case "SUCCESS":
                accountTime.setText(formatTime(responseModel.updateTime * 1000L, false));
                break;
            case "REVIEWING":
            case "FAIL":
            case "TIMEOUT":
            case "REEXCHANGE":
            case "CLOSED":
                accountTimeTitle.setVisibility(View.GONE);
                accountTime.setVisibility(View.GONE);
                break;
            case "INIT":
            case "PROCESSING":
                accountTime.setText(formatTime(responseModel.updateTime * 1000L, true));
                break;
        }

    }

    /**
     * Builds a new SimpleDateFormat on each call, using the default locale and time zone. When
     * predicted is set, the formatted time is wrapped in the prediction string resource.
     */
    public final String formatTime(long timeStamp, boolean predicted) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        if (predicted) {
            return context.getString(R.string.tt_cj_pay_withdraw_result_time_predict, simpleDateFormat.format(timeStamp));
        } else {
            return simpleDateFormat.format(timeStamp);

        }
    }

}
