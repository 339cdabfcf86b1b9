/*
 * Sends an impression event for each banner shown on the withdraw result page. The banner and link
 * come from the matching dialog item, and the fragment adds its page counters.
 */
package app.wallet.withdraw.ui;

import com.android.ttcjpaysdk.view.TTCJPayNewAdBannerCarouselView;

import java.util.Map;

import app.cashier.CashierSdk;
import cashier.flow.CashierUtils;
import pay.model.ResponseModel;

/**
 * banner查看监听处理
 */
public class BannerShowListener implements TTCJPayNewAdBannerCarouselView.OnItemShowListener {
    public final WithdrawResultFragment resultFragment;
    public final ResponseModel resultBean;

    public BannerShowListener(WithdrawResultFragment fragment, ResponseModel bean) {
        this.resultFragment = fragment;
        this.resultBean = bean;
    }

    @Override
    public void onItemShow(int pos) {
        // Carousel positions run one ahead of item indexes: with 3 items, positions 1 to 3 map to
        // indexes 0 to 2, and anything else is ignored.
        int checkPos = pos - 1;
        if (checkPos < 0 || checkPos >= resultBean.dialogConfig.items.size()) {
            return;
        }
        // Incremented before the params are built, so the first counted impression sees pageIndex
        // 1 and is tagged as first.
        resultFragment.pageIndex++;
        String linkUrl = resultBean.dialogConfig.items.get(checkPos).bankName;
        String bannerUrl = resultBean.dialogConfig.items.get(checkPos).bankCode;
        Map<String, String> map = CashierUtils.buildTrackParams(resultFragment.getActivity(), null);
        resultFragment.addBannerParams(bannerUrl, linkUrl, map);

        if (CashierSdk.getInstance() != null && CashierSdk.getInstance().observer != null) {
            CashierSdk.getInstance().observer.onEvent("wallet_tixian_banner_imp", map);
        }
    }
}
