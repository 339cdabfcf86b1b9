/*
 * Full-screen page that lists the cashier discounts and mirrors the user's choices into
 * selectedDiscounts. initViews seeds that list from CashierSdk.cashdeskInfo, wires a
 * DiscountAdapter to a DiscountSelectHandler and loads the rows, and each row change replaces
 * selectedDiscounts with the adapter's items. The back button leaves through the activity's back
 * handling, which DiscountCheckClickListener also triggers after a selection, and
 * onLoadStateChanged shows or hides the root view with or without animation.
 */
package app.cashier.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ss.android.tutoring.R;

import java.util.ArrayList;
import java.util.List;

import app.cashier.BaseFragment;
import app.cashier.CashierSdk;
import app.pay.request.DiscountItem;
import cashier.flow.NoOpListener;
import cashier.flow.ViewUtils;

public class DiscountListFragment extends BaseFragment {
    public LinearLayout rootView;
    public ImageView backButton;
    public ListView listView;
    public DiscountAdapter adapter;
    /**
     * Holds every discount item, not only the chosen ones; the selected flag on each item marks
     * the choice.
     */
    public ArrayList<DiscountItem> selectedDiscounts = new ArrayList<DiscountItem>();

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_payment_full_screen_discount_layout;
    }

    @Override
    public void initViews(View view) {
        this.selectedDiscounts.clear();
        // discountInfo.discounts must be non-null here, since addAll throws on a null collection.
        this.selectedDiscounts.addAll(CashierSdk.cashdeskInfo.discountInfo.discounts);
        this.rootView = (LinearLayout) view.findViewById(R.id.tt_cj_pay_payment_discount_root_view);
        this.backButton = (ImageView) view.findViewById(R.id.tt_cj_pay_back_view);
        this.listView = (ListView) view.findViewById(R.id.tt_cj_pay_discount_listview);
        this.adapter = new DiscountAdapter(this.context);
        this.adapter.listener = new DiscountSelectHandler();
        // The adapter is attached before reloadItems, so its notifyDataSetChanged refreshes a list
        // view that is already bound.
        this.listView.setAdapter(this.adapter);
        this.adapter.reloadItems();
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {

    }

    @Override
    public void bindListeners(View view) {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    @Override
    public void onLoadStateChanged(boolean isAnimated, boolean isShow) {
        if (getActivity() == null) {
            return;
        }
        if (isAnimated) {
            // Posting queues the animation on rootView's message queue instead of running it
            // during this call.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.animateView(rootView, isShow, getActivity(), new NoOpListener());
                }
            });
        } else {
            if (isShow) {
                ViewUtils.applyPageStyle(5, getActivity());
                rootView.setVisibility(View.VISIBLE);
            } else {
                rootView.setVisibility(View.GONE);
            }
        }
    }

    public class DiscountSelectHandler implements DiscountAdapter.DiscountSelectListener {
        @Override
        public void onDiscountsChanged(List<DiscountItem> list) {
            // A null or empty list leaves the previous contents untouched.
            if (list != null && list.size() > 0) {
                selectedDiscounts.clear();
                for (DiscountItem item : list) {
                    selectedDiscounts.add(item);
                }
            }
        }

        /**
         * Lets DiscountCheckClickListener reach backButton through the listener it holds.
         */
        public DiscountListFragment getFragment() {
            return DiscountListFragment.this;
        }
    }
}
