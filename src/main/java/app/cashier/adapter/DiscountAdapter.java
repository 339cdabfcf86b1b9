/*
 * Binds the discount list held in CashierSdk.cashdeskInfo to list rows, one row per DiscountItem.
 * reloadItems copies the shared discounts into items, getView renders each row from its item's
 * text, value, selected flag, status and expiry, and rows whose status is not "0" get a
 * DiscountCheckClickListener that flips the selected flag and reports through listener. Because
 * items holds the same DiscountItem objects as the shared list, selection changes made from rows
 * show up wherever that list is read.
 */
package app.cashier.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ss.android.tutoring.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import app.cashier.CashierSdk;
import app.pay.common.util.StringUtils;
import app.pay.request.DiscountItem;
import cashier.flow.ViewUtils;

public class DiscountAdapter extends BaseAdapter {
    public Context context;
    /**
     * Backing list for the rows; reloadItems refills it in place, and DiscountCheckClickListener
     * reads and updates its items directly.
     */
    public List<DiscountItem> items = new ArrayList<DiscountItem>();
    public LayoutInflater inflater;
    /**
     * Receives the whole item list after each row click; DiscountCheckClickListener also casts it
     * to DiscountListFragment.DiscountSelectHandler when a click selects an item, so it must be
     * that type then.
     */
    public DiscountSelectListener listener;

    public interface DiscountSelectListener {
        void onDiscountsChanged(List<DiscountItem> discountItems);
    }

    public DiscountAdapter(Context context1) {
        this.context = context1;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // Guards against items having been set to null from outside, since the field is public; an
        // empty list gives zero rows.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so an id follows the row slot, not the discount, across
        // reloads.
        return (long) i;
    }

    public void reloadItems() {
        List<DiscountItem> items1 = CashierSdk.cashdeskInfo.discountInfo.discounts;
        // A null or empty source keeps the current rows and skips the refresh, so an empty payload
        // never blanks a list already shown.
        if (items1 != null && items1.size() != 0) {
            this.items.clear();
            // addAll copies references only, so the adapter and the shared discounts hold the same
            // DiscountItem objects.
            this.items.addAll(items1);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Formats an epoch time in milliseconds with the pattern given here; callers multiply
     * expireTime by 1000 before passing it.
     */
    public final String formatDeadline(long deadLine) {
        return new SimpleDateFormat("").format(Long.valueOf(deadLine));
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // Holder pattern: a fresh row is inflated and its child views looked up once, then cached
        // in the tag so recycled rows skip findViewById.
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the inflater does not apply layout params from the
            // item layout's root.
            view = this.inflater.inflate(R.layout.tt_cj_pay_item_discount_layout, null);
            viewHolder.discountValue = (TextView) view.findViewById(R.id.tt_cj_pay_discount_value);
            viewHolder.discountUnit = (TextView) view.findViewById(R.id.tt_cj_pay_discount_unit);
            viewHolder.discountTypeDesc = (TextView) view.findViewById(R.id.tt_cj_pay_discount_type_des);
            viewHolder.discountContent = (TextView) view.findViewById(R.id.tt_cj_pay_discount_content);
            viewHolder.checkboxLayout = (FrameLayout) view.findViewById(R.id.tt_cj_pay_discount_checkbox_layout);
            viewHolder.checkbox = (CheckBox) view.findViewById(R.id.tt_cj_pay_discount_checkbox);
            viewHolder.deadlineView = (TextView) view.findViewById(R.id.tt_cj_pay_discount_deadline);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final DiscountItem item = this.items.get(position);


        // Each field below sets both text and visibility because rows are recycled; without the
        // else the previous item's text would stay visible. INVISIBLE rather than GONE keeps the
        // row layout fixed when a field is blank.
        if (!TextUtils.isEmpty(item.typeDesc)) {
            viewHolder.discountTypeDesc.setText(item.typeDesc);
            viewHolder.discountTypeDesc.setVisibility(View.VISIBLE);
        } else {
            viewHolder.discountTypeDesc.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(item.content)) {
            viewHolder.discountContent.setText(item.content);
            viewHolder.discountContent.setVisibility(View.VISIBLE);
        } else {
            viewHolder.discountContent.setVisibility(View.INVISIBLE);
        }
        // Zero or negative values hide the amount: value 0 leaves the field invisible, while value
        // 5 is shown through ViewUtils.formatAmount.
        if (item.value > 0) {
            viewHolder.discountValue.setText(ViewUtils.formatAmount(item.value));
            viewHolder.discountValue.setVisibility(View.VISIBLE);
        } else {
            viewHolder.discountValue.setVisibility(View.INVISIBLE);
        }

        // Selected rows get the highlighted checkbox background; unselected rows are reset to a
        // fully transparent one, which recycled rows need.
        if (item.selected) {
            ViewUtils.setSelectedBackground(viewHolder.checkboxLayout);
            viewHolder.checkbox.setChecked(item.selected);
        } else {
            viewHolder.checkboxLayout.setBackgroundColor(Color.parseColor("#00000000"));
            viewHolder.checkbox.setChecked(item.selected);
        }

        // status "0" marks a discount that cannot be chosen
        if ("0".equals(item.status)) {
            // Removes any row listener left over from a recycled available row, so a disabled
            // discount cannot be toggled by tapping the row.
            view.setOnClickListener(null);
            viewHolder.checkbox.setEnabled(false);
            viewHolder.checkboxLayout.setVisibility(View.GONE);
            // Disabled rows switch to the opacity_30 color resources and available rows switch
            // back, since a recycled view keeps whatever color was last set on it.
            StringUtils.setTextColor(this.context, R.color.tt_cj_pay_color_red_opacity_30, viewHolder.discountValue);
            StringUtils.setTextColor(this.context, R.color.tt_cj_pay_color_red_opacity_30, viewHolder.discountUnit);
            StringUtils.setTextColor(this.context, R.color.tt_cj_pay_color_black_34_opacity_30, viewHolder.discountTypeDesc);
            StringUtils.setTextColor(this.context, R.color.tt_cj_pay_color_gray_153_opacity_30, viewHolder.discountContent);
            StringUtils.setTextColor(this.context, R.color.tt_cj_pay_color_gray_153_opacity_30, viewHolder.deadlineView);
            // expireTime is multiplied by 1000 first, so 60 becomes 60000 ms; the deadline line
            // shows only when expireTime is positive and the formatted text is not empty.
            if (item.expireTime > 0) {
                if (!TextUtils.isEmpty(formatDeadline(item.expireTime * 1000L))) {
                    viewHolder.deadlineView.setText(formatDeadline(item.expireTime * 1000L) + this.context.getResources().getString(R.string.tt_cj_pay_discount_deadline));
                    viewHolder.deadlineView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.deadlineView.setVisibility(View.INVISIBLE);
                }
            } else {
                viewHolder.deadlineView.setVisibility(View.INVISIBLE);
            }
        } else {
            // The checkbox is enabled and shown explicitly because this row may have been recycled
            // from a disabled one.
            viewHolder.checkbox.setEnabled(true);
            viewHolder.checkboxLayout.setVisibility(View.VISIBLE);
            StringUtils.setTextColor(this.context, R.color.tt_cj_pay_color_red, viewHolder.discountValue);
            StringUtils.setTextColor(this.context, R.color.tt_cj_pay_color_red, viewHolder.discountUnit);
            StringUtils.setTextColor(this.context, R.color.tt_cj_pay_color_black_34, viewHolder.discountTypeDesc);
            StringUtils.setTextColor(this.context, R.color.tt_cj_pay_color_gray_153, viewHolder.discountContent);
            StringUtils.setTextColor(this.context, R.color.tt_cj_pay_color_gray_153, viewHolder.deadlineView);
            if (item.expireTime > 0) {
                if (!TextUtils.isEmpty(formatDeadline(item.expireTime * 1000L))) {
                    viewHolder.deadlineView.setText(formatDeadline(item.expireTime * 1000L) + this.context.getResources().getString(R.string.tt_cj_pay_discount_deadline));
                    viewHolder.deadlineView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.deadlineView.setVisibility(View.INVISIBLE);
                }
            } else {
                viewHolder.deadlineView.setVisibility(View.INVISIBLE);
            }

            // New listeners are attached on every bind so they point at the item of the current
            // position; the row and its checkbox toggle the same item.
            view.setOnClickListener(new DiscountCheckClickListener(this, item));
            viewHolder.checkbox.setOnClickListener(new DiscountCheckClickListener(this, item));
        }
        return view;
    }

    /**
     * Cached child views of one row, stored as the row view's tag.
     */
    public class ViewHolder {
        public TextView discountUnit;
        public TextView discountContent;
        public CheckBox checkbox;
        public TextView deadlineView;
        public FrameLayout checkboxLayout;
        public TextView discountValue;
        public TextView discountTypeDesc;

    }
}
