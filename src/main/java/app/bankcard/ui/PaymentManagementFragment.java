/*
 * Shows a full-screen list of fixed entries. initViews finds the title bar, the back arrow and the
 * list, hides the root container and attaches a PaymentManagementAdapter. initData then fills six
 * ItemInfo rows into that adapter and calls onLoadStateChanged(false, true) to reveal the root.
 * The adapter and items list are shared between these steps, so initViews must run before
 * initData, or setItems hits a null adapter.
 */
package app.bankcard.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ttcjpaysdk.view.TTCJPayTextLoadingView;
import com.ss.android.tutoring.R;

import java.util.ArrayList;

import app.cashier.BaseFragment;
import app.cashier.request.ItemInfo;
import cashier.flow.NoOpListener;
import cashier.flow.ViewUtils;

/**
 * 支付管理页，以列表展示实名认证、交易记录、常见问题等条目
 */
public class PaymentManagementFragment extends BaseFragment {
    public LinearLayout rootView;
    public TextView titleView;
    public ImageView backButton;
    public ListView listView;
    public volatile boolean loaded = false;
    public PaymentManagementAdapter adapter;
    /**
     * Backing rows handed to the adapter; initData clears it before refilling, so running initData
     * again replaces the six rows instead of appending six more.
     */
    public ArrayList<ItemInfo> items = new ArrayList<>();

    @Override
    public void setupViews(View rootView, Bundle bundle) {

    }

    @Override
    public boolean isLoading() {
        return loaded;
    }

    @Override
    public void initData() {
        // The rows differ only in dividerHeight: it is 1 for most rows, 12 on the third, 0 on the
        // last. How that height is drawn is up to PaymentManagementAdapter.
        ItemInfo itemInfo1 = new ItemInfo();
        itemInfo1.title = "实名认证";
        itemInfo1.value = "已认证";
        itemInfo1.linkUrl = "https://";
        itemInfo1.dividerHeight = 1.0F;

        ItemInfo itemInfo2 = new ItemInfo();
        itemInfo2.title = "交易记录";
        itemInfo2.value = "";
        itemInfo2.linkUrl = "https://";
        itemInfo2.dividerHeight = 1.0F;

        ItemInfo itemInfo3 = new ItemInfo();
        itemInfo3.title = "常见问题";
        itemInfo3.value = "";
        itemInfo3.linkUrl = "https://";
        itemInfo3.dividerHeight = 12F;

        ItemInfo itemInfo4 = new ItemInfo();
        itemInfo4.title = "实名认证";
        itemInfo4.value = "已认证";
        itemInfo4.linkUrl = "https://";
        itemInfo4.dividerHeight = 1.0F;

        ItemInfo itemInfo5 = new ItemInfo();
        itemInfo5.title = "交易记录";
        itemInfo5.value = "";
        itemInfo5.linkUrl = "https://";
        itemInfo5.dividerHeight = 1.0F;

        ItemInfo itemInfo6 = new ItemInfo();
        itemInfo6.title = "常见问题";
        itemInfo6.value = "";
        itemInfo6.linkUrl = "https://";
        itemInfo6.dividerHeight = 0F;


        // Clearing first keeps the list at exactly six entries however many times initData runs.
        items.clear();
        items.add(itemInfo1);
        items.add(itemInfo2);
        items.add(itemInfo3);
        items.add(itemInfo4);
        items.add(itemInfo5);
        items.add(itemInfo6);
        // Relies on the adapter built in initViews. Then onLoadStateChanged(false, true) takes the
        // not-loading, show branch, which starts the loading animation and makes the root, hidden
        // in initViews, visible.
        adapter.setItems(items);
        onLoadStateChanged(false, true);
    }

    @Override
    public void bindListeners(View rootView) {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() returns null once the fragment is detached, so a late click does
                // nothing.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    @Override
    public void initViews(View rootView) {
        this.rootView = rootView.findViewById(R.id.tt_cj_pay_payment_management_root_view);
        // Starts hidden; it becomes visible only through onLoadStateChanged with show set to true.
        this.rootView.setVisibility(View.GONE);
        backButton = rootView.findViewById(R.id.tt_cj_pay_back_view);
        backButton.setImageResource(R.drawable.tt_cj_pay_icon_titlebar_left_arrow);
        titleView = rootView.findViewById(R.id.tt_cj_pay_title_view);
        titleView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_payment_management));
        listView = rootView.findViewById(R.id.tt_cj_pay_payment_management_listview);

        adapter = new PaymentManagementAdapter(getActivity());
        listView.setAdapter(adapter);

        TTCJPayTextLoadingView loadingView = rootView.findViewById(R.id.tt_cj_pay_loading_view);
    }


    @Override
    public void onLoadStateChanged(final boolean loading, final boolean show) {
        // Both branches need the activity, so nothing happens while the fragment has none.
        if (getActivity() != null) {
            if (loading) {
                // The fade is queued through post, so it runs later on the UI thread rather than
                // inside this call.
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.fadeIn(rootView, show, getActivity(), new NoOpListener());
                    }
                });
            } else {
                // With loading false, show true starts the loading animation with -1 and reveals
                // the root, while show false only hides it.
                if (show) {
                    ViewUtils.showLoadingAnim(-1, getActivity());
                    this.rootView.setVisibility(View.VISIBLE);
                } else {
                    this.rootView.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_full_screen_payment_management_layout;
    }
}
