/*
 * Draws the three-step withdraw progress bar from the bankCode of a ResponseModel. Each state
 * colours the three dots and four lines blue or gray, fills the step times, and greys out later
 * step titles. status matters only for the step-two title while processing. Times are seconds,
 * multiplied by 1000L into milliseconds and formatted with a fixed pattern.
 */
package withdraw.result;

import android.view.View;
import android.widget.TextView;

import com.android.ttcjpaysdk.view.TTCJPayRoundCornerImageView;
import com.ss.android.tutoring.R;

import java.text.SimpleDateFormat;

import app.cashier.ViewWrapper;
import app.device.DeviceUtils;
import pay.model.ResponseModel;
import app.util.StringUtils;

public class ProgressViewHolder extends ViewWrapper {

    /**
     * A dot's image is set to blue once its step is reached and to gray 232 otherwise.
     */
    public TTCJPayRoundCornerImageView dot1;
    public TTCJPayRoundCornerImageView dot2;
    public TTCJPayRoundCornerImageView dot3;

    /**
     * The lines are only ever recoloured to gray here. Any line a case does not touch keeps the
     * colour it already has.
     */
    public View line1;
    public View line2;
    public View line3;
    public View line4;

    /**
     * time1 and time2 come from createTime; time3 is filled only for SUCCESS, from updateTime.
     */
    public TextView time1;
    public TextView time2;
    public TextView time3;

    public TextView title2;
    public TextView title3;

    /**
     * timeStamp is in milliseconds. A new formatter with the default locale and time zone is built
     * on each call.
     */
    public final String formatTime(long timeStamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        return simpleDateFormat.format(timeStamp);
    }


    public ProgressViewHolder(View itemView) {
        super(itemView);
        dot1 = (TTCJPayRoundCornerImageView) itemView.findViewById(R.id.tt_cj_pay_withdraw_result_progress_dot1);
        dot2 = (TTCJPayRoundCornerImageView) itemView.findViewById(R.id.tt_cj_pay_withdraw_result_progress_dot2);
        dot3 = (TTCJPayRoundCornerImageView) itemView.findViewById(R.id.tt_cj_pay_withdraw_result_progress_dot3);

        line1 = itemView.findViewById(R.id.tt_cj_pay_withdraw_result_progress_line1);
        line2 = itemView.findViewById(R.id.tt_cj_pay_withdraw_result_progress_line2);
        line3 = itemView.findViewById(R.id.tt_cj_pay_withdraw_result_progress_line3);
        line4 = itemView.findViewById(R.id.tt_cj_pay_withdraw_result_progress_line4);

        time1 = (TextView) itemView.findViewById(R.id.tt_cj_pay_withdraw_result_progress_time1);
        time2 = (TextView) itemView.findViewById(R.id.tt_cj_pay_withdraw_result_progress_time2);
        time3 = (TextView) itemView.findViewById(R.id.tt_cj_pay_withdraw_result_progress_time3);

        // title1 is looked up but kept only as a local, so no bind changes it.
        TextView title1 = (TextView) itemView.findViewById(R.id.tt_cj_pay_withdraw_result_progress_title1);
        title2 = (TextView) itemView.findViewById(R.id.tt_cj_pay_withdraw_result_progress_title2);
        title3 = (TextView) itemView.findViewById(R.id.tt_cj_pay_withdraw_result_progress_title3);
    }

    public void bindProgress(ResponseModel responseModel) {
        switch (responseModel.bankCode) {
            case "INIT":
                dot1.setImageResource(R.color.tt_cj_pay_color_blue);
                dot2.setImageResource(R.color.tt_cj_pay_color_gray_232);
                dot3.setImageResource(R.color.tt_cj_pay_color_gray_232);
                time1.setText(formatTime(responseModel.createTime * 1000L));
                time2.setText(formatTime(responseModel.createTime * 1000L));
                line2.setBackgroundColor(context.getResources().getColor(R.color.tt_cj_pay_color_gray_232));
                line3.setBackgroundColor(context.getResources().getColor(R.color.tt_cj_pay_color_gray_232));
                line4.setBackgroundColor(context.getResources().getColor(R.color.tt_cj_pay_color_gray_232));
                StringUtils.setTextColor(context, R.color.tt_cj_pay_color_gray_202, title3);
                break;
            // Step two is reached; only line4 and title3 turn gray. The title2 text is chosen by
            // bankCode first, then status. REVIEWING gets the reviewing string, quickpay or
            // quickwithdraw gets the bank-processing string, and anything else gets the generic
            // processing string.
            case "PROCESSING":
            case "REVIEWING":
                dot1.setImageResource(R.color.tt_cj_pay_color_blue);
                dot2.setImageResource(R.color.tt_cj_pay_color_blue);
                dot3.setImageResource(R.color.tt_cj_pay_color_gray_232);
                time1.setText(formatTime(responseModel.createTime * 1000L));
                time2.setText(formatTime(responseModel.createTime * 1000L));
                line4.setBackgroundColor(context.getResources().getColor(R.color.tt_cj_pay_color_gray_232));
                StringUtils.setTextColor(context, R.color.tt_cj_pay_color_gray_202, title3);
                if (responseModel.bankCode.equals("REVIEWING")) {
                    title2.setText(R.string.tt_cj_pay_withdraw_result_progress_reviewing);
                } else if ("quickpay".equals(responseModel.status)
                        || "quickwithdraw".equals(responseModel.status)) {
                    title2.setText(R.string.tt_cj_pay_withdraw_result_progress_bank_processing);
                } else {
                    title2.setText(R.string.tt_cj_pay_withdraw_result_progress_processing);
                }
                break;
            // All three dots turn blue and all three times are filled. No line or title colours
            // are set, so they keep what they show.
            case "SUCCESS":
                dot1.setImageResource(R.color.tt_cj_pay_color_blue);
                dot2.setImageResource(R.color.tt_cj_pay_color_blue);
                dot3.setImageResource(R.color.tt_cj_pay_color_blue);
                time1.setText(formatTime(responseModel.createTime * 1000L));
                time2.setText(formatTime(responseModel.createTime * 1000L));
                time3.setText(formatTime(responseModel.updateTime * 1000L));
                break;
            // Failure states and any unlisted bankCode share this case. dot1 gets a colour filter
            // with the theme colour instead of a new image, dots 2 and 3 and all four lines turn
            // gray, titles 2 and 3 turn gray, and only time1 is filled.
            case "FAIL":
            case "CLOSED":
            case "TIMEOUT":
            case "REEXCHANGE":
            default:
                dot1.setColorFilter(DeviceUtils.getThemeColor());
                dot2.setImageResource(R.color.tt_cj_pay_color_gray_232);
                dot3.setImageResource(R.color.tt_cj_pay_color_gray_232);
                time1.setText(formatTime(responseModel.createTime * 1000L));
                line1.setBackgroundColor(context.getResources().getColor(R.color.tt_cj_pay_color_gray_232));
                line2.setBackgroundColor(context.getResources().getColor(R.color.tt_cj_pay_color_gray_232));
                line3.setBackgroundColor(context.getResources().getColor(R.color.tt_cj_pay_color_gray_232));
                line4.setBackgroundColor(context.getResources().getColor(R.color.tt_cj_pay_color_gray_232));
                StringUtils.setTextColor(context, R.color.tt_cj_pay_color_gray_202, title2);
                StringUtils.setTextColor(context, R.color.tt_cj_pay_color_gray_202, title3);
                break;
        }

    }
}
