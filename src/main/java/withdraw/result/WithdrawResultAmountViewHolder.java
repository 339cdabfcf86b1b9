/*
 * Holds the views of the withdraw result amount block, and opens the withdraw FAQ web page when
 * the FAQ click listeners call openFaq. The amount unit uses the typeface from CashierUtils when
 * one is returned.
 */
package withdraw.result;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ttcjpaysdk.web.H5Activity;
import com.ss.android.tutoring.R;

import java.util.Map;

import app.cashier.CashierSdk;
import app.cashier.ViewWrapper;
import cashier.flow.CashierUtils;

public class WithdrawResultAmountViewHolder extends ViewWrapper {

    public TextView amountTitle;
    public TextView amountValue;
    public TextView amountDescription;
    public TextView amountUnit;
    public TextView amountFailed;
    public TextView seeMoreFailed;
    public ImageView seeMoreIcon;


    /**
     * Sends the FAQ event to the SDK observer when one is set. It then builds the URL on baseUrl,
     * which is read after updateBaseUrl runs. merchant_id takes deviceToken and app_id takes uid,
     * appended without URL encoding. For example, a base B gives
     * B/cashdesk_withdraw/faq?type=withdraw&merchant_id=<deviceToken>&app_id=<uid>.
     */
    public void openFaq(){
        Map<String,String> params =  CashierUtils.getCommonParams(amountTitle.getContext(),null);
        if (CashierSdk.getInstance() != null && CashierSdk.getInstance().observer != null) {
            CashierSdk.getInstance().observer.onEvent("wallet_tixian_progress_reason", params);
        }
        CashierSdk cashierSdk = CashierSdk.getInstance();
        cashierSdk.updateBaseUrl();

        StringBuilder sb = new StringBuilder();
        sb.append(cashierSdk.baseUrl);
        sb.append("/cashdesk_withdraw/faq?type=withdraw");
        String uuid = CashierSdk.getInstance().deviceToken;
        sb.append("&merchant_id=").append(uuid);
        sb.append("&app_id=").append(CashierSdk.getInstance().uid);
        String url = sb.toString();
        // Opens H5Activity with the same extra arguments the password screen uses for its amount
        // page.
        Intent intent = H5Activity.createIntent(context, url, "", true, "0", "#ffffff");
        context.startActivity(intent);
    }

    public WithdrawResultAmountViewHolder(View itemView) {
        super(itemView);
        amountTitle = (TextView) itemView.findViewById(R.id.tt_cj_pay_withdraw_result_amount_title);
        amountValue = (TextView) itemView.findViewById(R.id.tt_cj_pay_withdraw_result_amount_value);
        amountDescription = (TextView) itemView.findViewById(R.id.tt_cj_pay_withdraw_result_amount_description);
        amountUnit = (TextView) itemView.findViewById(R.id.tt_cj_pay_withdraw_result_amount_unit);
        amountFailed = (TextView) itemView.findViewById(R.id.tt_cj_pay_withdraw_result_amount_failed);
        seeMoreFailed = (TextView) itemView.findViewById(R.id.tt_cj_pay_withdraw_result_see_more_failed);
        seeMoreIcon = (ImageView) itemView.findViewById(R.id.tt_cj_pay_withdraw_result_amount_failed_see_more);

        // Only amountUnit gets the custom typeface, and only when getTypeface returns non-null.
        Typeface typeface = CashierUtils.getTypeface(itemView.getContext());
        if (typeface != null) {
            amountUnit.setTypeface(typeface);
        }
    }


}
