/*
 * Shows or hides the top notice of the withdraw page. bindNotice puts the notice text in the
 * marquee view and makes the whole item visible, or hides the item when the text is empty.
 */
package withdraw.result;

import android.text.TextUtils;
import android.view.View;

import com.android.ttcjpaysdk.view.TTCJPayMarqueeTextView;
import com.ss.android.tutoring.R;

import app.cashier.ViewWrapper;
import app.pay.request.PayAccountInfo;

public class NoticeViewHolder extends ViewWrapper {

    public TTCJPayMarqueeTextView noticeView;

    public NoticeViewHolder(View itemView) {
        super(itemView);
        noticeView = (TTCJPayMarqueeTextView) itemView.findViewById(R.id.tv_withdraw_top_notification);
    }

    public void bindNotice(PayAccountInfo data) {
        // A null data leaves the visibility as it was.
        if (data != null ) {
            if (!TextUtils.isEmpty(data.notice)) {
                view.setVisibility(View.VISIBLE);
                noticeView.setText(data.notice);
            } else {
                view.setVisibility(View.GONE);
            }
        }

    }


}
