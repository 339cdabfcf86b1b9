/*
 * Binds ItemInfo rows for a ListView, reusing row views through a ViewHolder kept in each view's
 * tag. Every branch of getView sets the visibility, click handling and colors it touches, so a
 * recycled row never keeps state from its previous item.
 */
package app.bankcard.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.web.H5Activity;
import com.ss.android.tutoring.R;

import java.util.ArrayList;
import java.util.List;

import app.cashier.request.ItemInfo;
import cashier.flow.CashierUtils;
import cashier.flow.ViewUtils;

/**
 * Rows of ItemInfo with a left title, a right value, an optional arrow and two dividers. linkUrl
 * is the value passed to H5Activity.a on tap, and dividerHeight is in dp.
 */
public class PaymentManagementAdapter extends BaseAdapter {
    /**
     * The same context inflates rows, resolves colors and dp sizes, and launches the H5 page.
     */
    public Context context;

    public LayoutInflater inflater;

    public List<ItemInfo> items = new ArrayList<>();

    public PaymentManagementAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<ItemInfo> items) {
        // Because of this check, the method can never empty the list. New items are copied into
        // the adapter's own list, so later changes to the caller's list do not reach it.
        if (items == null || items.size() == 0) return;//特殊情况，不清空

        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // position must be within getCount(), or the list throws.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ItemInfo item = items.get(position);

        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so the row root's layout attributes from XML are not
            // applied.
            convertView = inflater.inflate(R.layout.tt_cj_pay_item_payment_management_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tt_cj_pay_left_view);
            viewHolder.valueView = (TextView) convertView.findViewById(R.id.tt_cj_pay_right_view);
            viewHolder.arrowView = (ImageView) convertView.findViewById(R.id.tt_cj_pay_right_arrow);
            viewHolder.leftDivider = convertView.findViewById(R.id.tt_cj_pay_left_divider);
            viewHolder.rightDivider = convertView.findViewById(R.id.tt_cj_pay_right_divider);

            // The holder is stored in the tag so recycled rows skip findViewById.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (!TextUtils.isEmpty(item.title)) {
            viewHolder.titleView.setText(item.title);
            // titleColor goes through Color.parseColor, so "#3366ff" applies. A string it rejects
            // throws and falls back to #222222, the same as an empty one.
            if (!TextUtils.isEmpty(item.titleColor)) {
                try {
                    viewHolder.titleView.setTextColor(Color.parseColor(item.titleColor));
                } catch (Exception e) {
                    viewHolder.titleView.setTextColor(Color.parseColor("#222222"));
                }
            } else {
                viewHolder.titleView.setTextColor(Color.parseColor("#222222"));
            }
            viewHolder.titleView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.value)) {
            viewHolder.valueView.setText(item.value);
            // The value follows the same rule, with #999999 as the default.
            if (!TextUtils.isEmpty(item.valueColor)) {
                try {
                    viewHolder.valueView.setTextColor(Color.parseColor(item.valueColor));
                } catch (Exception e) {
                    viewHolder.valueView.setTextColor(Color.parseColor("#999999"));
                }
            } else {
                viewHolder.valueView.setTextColor(Color.parseColor("#999999"));
            }
            viewHolder.valueView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.valueView.setVisibility(View.GONE);
        }

        // Only rows with a linkUrl show the arrow. A tap starts the H5Activity intent only when the
        // network is available, and applies the transition only when context is an Activity.
        if (!TextUtils.isEmpty(item.linkUrl)) {
            // A new listener per bind captures this row's item, so a recycled view opens the right
            // link.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!ViewUtils.isNetworkAvailable()) {
                        return;
                    }

                    Intent intent = H5Activity.a(context, item.linkUrl, "", true, "0", "#ffffff");

                    context.startActivity(intent);
                    if (context instanceof Activity) {
                        CashierUtils.applyTransition((Activity) context);
                    }
                }
            });
            viewHolder.arrowView.setVisibility(View.VISIBLE);
        } else {
            // A null listener drops the handler that a recycled row may carry from a linked item.
            convertView.setOnClickListener(null);
            viewHolder.arrowView.setVisibility(View.GONE);
        }

        // dividerHeight 0 hides both dividers, and 1 gives a 1dp white left and grey right divider. Any
        // other value gives that many dp of full-screen grey on both; dividerHeight 8 at density 2 makes
        // 16px.
        if (item.dividerHeight == 0) {
            viewHolder.leftDivider.setVisibility(View.GONE);
            viewHolder.rightDivider.setVisibility(View.GONE);
        } else if (item.dividerHeight == 1) {
            // Both dividers must sit in a RelativeLayout, or these casts throw. Heights are
            // written into the existing params objects.
            RelativeLayout.LayoutParams leftDividerLayoutParams = (RelativeLayout.LayoutParams) viewHolder.leftDivider.getLayoutParams();
            RelativeLayout.LayoutParams rightDividerLayoutParams = (RelativeLayout.LayoutParams) viewHolder.rightDivider.getLayoutParams();
            leftDividerLayoutParams.height = ViewUtils.dpToPx(context, item.dividerHeight);
            rightDividerLayoutParams.height = ViewUtils.dpToPx(context, item.dividerHeight);
            viewHolder.leftDivider.setBackgroundColor(context.getResources().getColor(R.color.tt_cj_pay_color_white));
            viewHolder.rightDivider.setBackgroundColor(context.getResources().getColor(R.color.tt_cj_pay_color_gray_232));
            viewHolder.leftDivider.setVisibility(View.VISIBLE);
            viewHolder.rightDivider.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout.LayoutParams leftDividerLayoutParams = (RelativeLayout.LayoutParams) viewHolder.leftDivider.getLayoutParams();
            RelativeLayout.LayoutParams rightDividerLayoutParams = (RelativeLayout.LayoutParams) viewHolder.rightDivider.getLayoutParams();
            leftDividerLayoutParams.height = ViewUtils.dpToPx(context, item.dividerHeight);
            rightDividerLayoutParams.height = ViewUtils.dpToPx(context, item.dividerHeight);
            viewHolder.leftDivider.setBackgroundColor(context.getResources().getColor(R.color.tt_cj_pay_color_full_screen_gray));
            viewHolder.rightDivider.setBackgroundColor(context.getResources().getColor(R.color.tt_cj_pay_color_full_screen_gray));
            viewHolder.leftDivider.setVisibility(View.VISIBLE);
            viewHolder.rightDivider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * One holder per inflated row, caching its five child views.
     */
    public class ViewHolder {
        public TextView titleView;
        public TextView valueView;

        public ImageView arrowView;

        public View leftDivider;
        public View rightDivider;
    }

}
