/*
 * Shows a notice page with two controls, the title-bar back arrow and the next button. Both leave
 * the page through the activity's back handling and then report the same click event, told apart
 * only by button_name. An impression event is reported when views are set up. bindListeners and
 * setupViews need initViews to have already assigned titleBar and nextButton.
 */
package app.wallet.withdraw.ui;

import app.pay.bindcard.BindCardRouter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.android.tutoring.R;

import java.util.HashMap;
import java.util.Map;

import app.cashier.BaseFragment;
import app.ui.titlebar.PayTitleViewHolder;
import app.device.DeviceUtils;
import cashier.flow.ViewUtils;

public class LimitFlowFragment extends BaseFragment {
    public PayTitleViewHolder titleBar;
    public TextView nextButton;

    @Override
    public void initData() {
    }

    @Override
    public void initViews(View root) {
        this.titleBar = new PayTitleViewHolder(root.findViewById(R.id.tt_cj_pay_titlebar_layout));
        this.nextButton = (TextView) root.findViewById(R.id.tv_next_step);
    }

    @Override
    public void bindListeners(View root) {
        this.titleBar.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back handling runs first and the event is reported afterwards, from the same
                // activity reference.
                LimitFlowFragment.this.getActivity().onBackPressed();
                Map<String, String> params = new HashMap<>();
                params.put("button_name", "back");
                BindCardRouter.reportWithdrawEvent(LimitFlowFragment.this.getActivity(), "wallet_pv_limit_page_click", params);
            }
        });
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LimitFlowFragment.this.getActivity().onBackPressed();
                Map<String, String> params = new HashMap<>();
                // button_name takes a different value here from "back", which is the only way the
                // two clicks differ in tracking.
                params.put("button_name", "我知道了");
                BindCardRouter.reportWithdrawEvent(LimitFlowFragment.this.getActivity(), "wallet_pv_limit_page_click", params);
            }
        });
    }

    @Override
    public void setupViews(View root, Bundle savedInstanceState) {
        // The impression is reported with null extras, unlike the click events, which carry
        // button_name.
        BindCardRouter.reportWithdrawEvent(getActivity(), "wallet_pv_limit_page_imp", null);
        ViewUtils.setViewOptions(this.nextButton, true, true, 5);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_limit_flow;
    }

    @Override
    public void onLoadStateChanged(boolean show, boolean success) {
    }
}
