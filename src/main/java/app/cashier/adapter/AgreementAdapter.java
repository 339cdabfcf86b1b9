/*
 * Feeds a list widget with one single-line row per agreement, reusing inflated rows through a
 * ViewHolder stored as each row's tag. Rows whose item has a content URL become clickable. A click
 * first reports an analytics event through reportAgreementClick. It then hands the URL and title
 * to the hosting Context, if that Context implements CheckoutCounterView, MessageCallback, or
 * both. setAgreements refills the backing list and asks the widget to redraw.
 */
package app.cashier.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cashier.BindStep;
import app.pay.contract.CheckoutCounterView;
import app.pay.contract.MessageCallback;
import app.pay.request.AgreementItem;
import app.service.CjPayServiceManager;
import cashier.flow.ViewUtils;

import com.ss.android.tutoring.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgreementAdapter extends BaseAdapter {

    /**
     * Supplies the label reported as the "source" of click events.
     */
    public BindStep listener;
    public Context context;
    /**
     * Backing list; setAgreements copies new items into this same list instead of replacing the
     * reference.
     */
    public List<AgreementItem> agreements = new ArrayList<>();
    public LayoutInflater inflater;
    /**
     * Reported as "1" or "0" in the is_agree_button field of click events.
     */
    public boolean agreeButtonEnabled;

    public AgreementAdapter(Context context, BindStep listener, boolean agreeButtonEnabled) {
        this.context = context;
        this.listener = listener;
        this.agreeButtonEnabled = agreeButtonEnabled;
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        if (this.agreements == null) {
            return 0;
        }

        return this.agreements.size();
    }

    public Object getItem(int position) {
        // Delegates straight to the list, so an out-of-range position throws
        // IndexOutOfBoundsException.
        return this.agreements.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so an id does not stay attached to an item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final AgreementItem item = this.agreements.get(position);
        if (convertView == null) {
            // Inflated without a parent, so no layout params from the list are applied to the row
            // root.
            convertView = inflater.inflate(R.layout.tt_cj_pay_item_agreement_layout, null);
            holder = new ViewHolder();
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.tt_cj_pay_agreement_layout);
            holder.desc = (TextView) convertView.findViewById(R.id.tt_cj_pay_agreement_desc);
            holder.desc.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            holder.desc.setSingleLine();
            // Caps the text width at screen width minus 66dp; longer titles are shortened in the
            // middle with an ellipsis.
            holder.desc.setMaxWidth(ViewUtils.getScreenWidth(context) - ViewUtils.dp2px(context, 66.0f));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row still shows the previous item's text, so an empty title must clear it
        // explicitly.
        if (!TextUtils.isEmpty(item.title)) {
            holder.desc.setText(item.title);
        } else {
            holder.desc.setText("");
        }
        if (!TextUtils.isEmpty(item.contentUrl)) {
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AgreementAdapter.this.context != null) {
                        reportAgreementClick(item.title);
                    }
                    // If the host implements both interfaces, both branches below run, this one
                    // first.
                    if (AgreementAdapter.this.context != null && (AgreementAdapter.this.context instanceof CheckoutCounterView)) {
                        ((CheckoutCounterView) AgreementAdapter.this.context).setErrorMessage(item.contentUrl);
                        ((CheckoutCounterView) AgreementAdapter.this.context).setHint(item.title);
                        ((CheckoutCounterView) AgreementAdapter.this.context).updateProgress(-1, 7, true);
                    }
                    if (AgreementAdapter.this.context != null && (AgreementAdapter.this.context instanceof MessageCallback)) {
                        ((MessageCallback) AgreementAdapter.this.context).onFieldChanged(item.contentUrl, item.title);
                    }
                }
            });
        } else {
            // Recycled rows keep their old listener, so without this a row reused for an item with
            // no URL would still open the previous item's agreement.
            holder.layout.setOnClickListener(null);
        }
        return convertView;
    }

    public void setAgreements(List<AgreementItem> agreements2) {
        // A null or empty list is ignored: the previous agreements stay on screen and no refresh
        // is triggered.
        if (agreements2 != null && agreements2.size() != 0) {
            this.agreements.clear();
            this.agreements.addAll(agreements2);
            notifyDataSetChanged();
        }
    }

    public void reportAgreementClick(String agreementType) {
        Map<String, String> extra = new HashMap<>();
        extra.put("agreement_type", agreementType);
        extra.put("is_agree_button", this.agreeButtonEnabled ? "1" : "0");
        extra.put("source", this.listener.label);
        // The event is dropped when no withdraw service is registered.
        if (CjPayServiceManager.getInstance().withdrawService != null) {
            CjPayServiceManager.getInstance().withdrawService.uploadBindPhoneEvent(this.context, "wallet_agreement_readlist_click", extra);
        }
    }

    public class ViewHolder {
        public RelativeLayout layout;
        public TextView desc;
    }
}
