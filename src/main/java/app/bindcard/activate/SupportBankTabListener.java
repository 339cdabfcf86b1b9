/*
 * Restyles the custom tabs built by SupportBankFragment when the selection changes. The selected
 * tab gets bold text and a visible indicator, and the unselected tab reverts to normal text and a
 * hidden indicator. Inside BindCardSupportedBankListActivity, a selection also reports a tab-click
 * event with tab_name "0" or "1", and enables selection in that activity only for the first tab.
 * Reselecting a tab does nothing.
 */
package app.bindcard.activate;

import android.graphics.Typeface;
import android.view.View;

import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardSupportedBankListActivity;
import com.android.ttcjpaysdk.view.customtablayout.TTCJPayTabLayout;
import app.pay.bindcard.BindCardRouter;

import java.util.HashMap;

// the tab listener for setting selection.
public class SupportBankTabListener implements TTCJPayTabLayout.OnTabSelectedListener{
    public final SupportBankFragment fragment;
    public SupportBankTabListener(SupportBankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabUnselected(TTCJPayTabLayout.Tab tab) {
        // Tabs without a custom view have nothing to restyle. Position indexes the fragment's
        // tabTexts and tabIndicators lists.
        if (tab.customView == null) return;
        fragment.tabTexts.get(tab.position).setTypeface(null, Typeface.NORMAL);
        fragment.tabIndicators.get(tab.position).setVisibility(View.GONE);
    }

    @Override
    public void onTabSelected(TTCJPayTabLayout.Tab tab) {
        if (tab.customView == null) return;
        fragment.tabTexts.get(tab.position).setTypeface(null, Typeface.BOLD);
        fragment.tabIndicators.get(tab.position).setVisibility(View.VISIBLE);
        if (fragment.getActivity() instanceof BindCardSupportedBankListActivity) {
            // Position 0 is the debit tab, the first one SupportBankFragment adds; any other
            // position counts as credit.
            if (tab.position == 0) {
                HashMap<String ,String> map = new HashMap<>();
                map.put("tab_name", "0");
                BindCardRouter.reportWithdrawEvent(fragment.getContext(), "wallet_addbcard_first_page_support_banklist_page_tab_click", map);
                ((BindCardSupportedBankListActivity) fragment.getActivity()).setSelectionEnabled(true);
            } else {
                HashMap<String ,String> map = new HashMap<>();
                map.put("tab_name", "1");
                ((BindCardSupportedBankListActivity) fragment.getActivity()).setSelectionEnabled(false);
                BindCardRouter.reportWithdrawEvent(fragment.getContext(), "wallet_addbcard_first_page_support_banklist_page_tab_click", map);
            }

        }
    }

    @Override
    public void onTabReselected(TTCJPayTabLayout.Tab tab) {

    }
}
