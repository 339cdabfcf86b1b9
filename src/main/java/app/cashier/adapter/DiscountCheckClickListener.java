/*
 * Handles a tap on a discount row or its checkbox: it toggles that item's selected flag, keeping
 * at most one item selected, redraws the adapter and passes the full item list to the adapter's
 * listener. When the tap selects an item, it also clicks the owning fragment's back button to
 * leave the list.
 */
package app.cashier.adapter;

import android.view.View;
import android.widget.ImageView;

import app.pay.request.DiscountItem;

public class DiscountCheckClickListener implements View.OnClickListener {

    public final DiscountAdapter adapter;

    public final DiscountItem item;

    public DiscountCheckClickListener(DiscountAdapter adapter, DiscountItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item != null) {
            if (item.selected) {
                item.selected = false;
            } else {
                // only one discount can be selected at a time
                item.selected = true;
                // Clears every other item by id; each item's discountId must be non-null, because
                // equals is called on it.
                for (DiscountItem discount : adapter.items) {
                    if (!discount.discountId.equals(item.discountId)) {
                        discount.selected = false;
                    }
                }
            }
            adapter.notifyDataSetChanged();
            if (adapter.listener != null) {
                adapter.listener.onDiscountsChanged(adapter.items);
                if (item.selected) {
                    ImageView backButton = ((DiscountListFragment.DiscountSelectHandler) adapter.listener).getFragment().backButton;
                    if (backButton != null) {
                        backButton.performClick();
                    }
                }
            }
        }
    }
}
