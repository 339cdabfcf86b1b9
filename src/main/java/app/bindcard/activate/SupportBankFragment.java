/*
 * Shows the banks supported for card binding as a debit page and a credit page in a ViewPager. The
 * data is either a BankListResponse passed in the activity intent, read by initData, or, when that
 * is absent, the result of a CashdeskApi query that returns through SupportBankCallback to
 * handleBankListResponse. showSupportBanks fills the shared pages list that
 * SupportBankPagerAdapter reads for its count and views, and builds two custom tabs only when both
 * card types have banks. setupViews uses viewPager and tabLayout, so initViews must have run
 * before it.
 */
package app.bindcard.activate;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.ttcjpaysdk.view.customtablayout.TTCJPayTabLayout;
import com.ss.android.tutoring.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.cashier.BaseNetworkFragment;
import app.bank.input.BankListHolder;
import pay.bindcard.model.BankListResponse;
import app.bindcard.request.CashdeskApi;
import app.pay.bindcard.BindCardRouter;

public class SupportBankFragment extends BaseNetworkFragment {
    public ViewPager viewPager;
    public TTCJPayTabLayout tabLayout;
    /**
     * Pages in display order, debit first. The adapter's count and views come straight from this
     * list, so changes must be followed by notifyDataSetChanged.
     */
    public List<BankListHolder> pages = new ArrayList<>();
    public CashdeskApi bankListRequest;
    public String[] tabTitles;
    public SupportBankPagerAdapter pagerAdapter;
    /**
     * These lists and tabIndicators hold each custom tab's views, indexed by tab position, and
     * SupportBankTabListener restyles them when the selection changes.
     */
    public List<TextView> tabTexts = new ArrayList<>();
    public List<View> tabIndicators = new ArrayList<>();
    public BankListResponse supportBankParam;
    public BankListHolder debitCardPage, creditCardPage;

    @Override
    public void initData() {
        if (getActivity() != null && getActivity().getIntent() != null) {
            // Without this extra, supportBankParam stays null, which makes setupViews query the
            // network instead.
            supportBankParam = (BankListResponse) getActivity().getIntent().getSerializableExtra("param_support_bank");
        }
    }

    public void handleBankListResponse(JSONObject data){
        // Both callback paths share this parsing, so an error payload is parsed and then ignored
        // unless its code is MB0000.
        BankListResponse response = new BankListResponse(data);
        if (TextUtils.equals(response.code, "MB0000")) { // only a successful response is shown
            showSupportBanks(response);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_support_bank_layout;
    }

    @Override
    public void initViews(View mContentView) {
        tabLayout = mContentView.findViewById(R.id.tabLayout);
        viewPager = mContentView.findViewById(R.id.viewpager);
    }

    @Override
    public void bindListeners(View mContentView) {

    }

    public final void showSupportBanks(BankListResponse response) {
        // Does nothing once the fragment is no longer attached, so a reply arriving after
        // detachment touches no views.
        if (isAdded()) {
            // A null or empty list adds no page; with neither type, pages stays empty and the
            // pager shows nothing. Debit comes first, as the tab titles below.
            if (response.debitBanks != null && !response.debitBanks.isEmpty()) {
                pages.add(debitCardPage);
                if (debitCardPage != null) {
                    // The heading is the card-type name only when a context exists and hasBanks()
                    // is false; otherwise an empty heading is passed.
                    debitCardPage.bindBankList(
                            response.debitBanks,
                            getContext() != null && !response.hasBanks() ? getContext().getString(R.string.tt_cj_pay_debit_card) : "");
                }
            }

            if (response.creditBanks != null && !response.creditBanks.isEmpty()) {
                pages.add(creditCardPage);
                if (creditCardPage != null) {
                    creditCardPage.bindBankList(
                            response.creditBanks,
                            getContext() != null && !response.hasBanks() ? getContext().getString(R.string.tt_cj_pay_credit_card) : "");
                }
            }

            // both card types present: show the tabs
            if (pages.size() == 2) {
                tabTitles = new String[2];
                tabTitles[0] = getString(R.string.tt_cj_pay_debit_card);
                tabTitles[1] = getString(R.string.tt_cj_pay_credit_card);
                tabLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < 2; i++) {
                    TTCJPayTabLayout.Tab tab = tabLayout.newTab();
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.tt_cj_pay_custom_tab_item_layout, null);
                    TextView textItem = view.findViewById(R.id.tab_item_text);
                    View indicatorItem = view.findViewById(R.id.tab_item_indicator);
                    textItem.setText(tabTitles[i]);
                    // select the first tab by default
                    if (i == 0) {
                        textItem.setTypeface(null, Typeface.BOLD);
                        indicatorItem.setVisibility(View.VISIBLE);
                    }
                    // Adding in loop order keeps tabTexts and tabIndicators indexed like tab
                    // positions 0 and 1, which SupportBankTabListener relies on.
                    tabTexts.add(textItem);
                    tabIndicators.add(indicatorItem);
                    tab.customView = view;
                    tab.updateView();
                    tabLayout.addTab(tab);
                }
                // SupportBankTabListener restyles tabs and reports clicks. The pager listener
                // switches pages when a tab is selected, and the page change listener moves the
                // tab selection on swipes, keeping both in step.
                tabLayout.addOnTabSelectedListener(new SupportBankTabListener(this));
                tabLayout.addOnTabSelectedListener(new TTCJPayTabLayout.ViewPagerOnTabSelectedListener(viewPager));
                viewPager.addOnPageChangeListener(new TTCJPayTabLayout.TabLayoutOnPageChangeListener(tabLayout));
            } else {
                tabLayout.setVisibility(View.GONE);
            }
            // The pager re-reads getCount and builds the newly added pages only after this
            // notification.
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setupViews(View mContentView, @Nullable Bundle savedInstanceState) {
        titleView.setText(getString(R.string.tt_cj_pay_supported_bank_card_list));
        // Both holders exist before any data arrives, so showSupportBanks finds them ready whether
        // it runs below or later from the callback.
        debitCardPage = new BankListHolder(
            View.inflate(getContext(), R.layout.tt_cj_pay_support_bank_pager_root, null)
        );

        creditCardPage = new BankListHolder(
            View.inflate(getContext(), R.layout.tt_cj_pay_support_bank_pager_root, null)
        );

        pagerAdapter = new SupportBankPagerAdapter();
        // The adapter is attached while pages is still empty and shows nothing until
        // showSupportBanks notifies it.
        viewPager.setAdapter(pagerAdapter);

        if (supportBankParam != null) {
            showSupportBanks(supportBankParam);
        } else {
            SupportBankCallback callback = new SupportBankCallback(this);
            bankListRequest = new CashdeskApi();
            String select = "";
            // select becomes "01" only for scene codes 1001 and 1003; any other scene queries with
            // the default value.
            if (BindCardRouter.sceneCode == 1001 || BindCardRouter.sceneCode == 1003) {
                select = "01";
            }
            bankListRequest.queryBankSupport(callback, select);
        }
        // The impression event is reported once per setupViews, whether the data came from the
        // intent or the network.
        BindCardRouter.reportWithdrawEvent(getContext(), "wallet_addbcard_first_page_support_banklist_page_imp", (Map) null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the reference is dropped. A reply that still arrives is stopped by the isAdded
        // check in showSupportBanks.
        bankListRequest = null;
    }

    public class SupportBankPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Each page key is its own view, since instantiateItem returns the view it added.
            return view == o;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup parent, int position) {
            // Adds the holder's view to the pager and returns that same view as the page key.
            parent.addView(pages.get(position).view);
            return pages.get(position).view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup parent, int position, @NonNull Object obj) {
            parent.removeView((View) obj);
        }
    }
}
