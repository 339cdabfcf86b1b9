/*
 * Handles a tap on a page of the withdrawal-result banner carousel. It maps the carousel position
 * to a banner entry in the response model and reports that banner with its title and link. It then
 * builds tracking parameters, lets the fragment add the banner's id and link, and sends them as a
 * click event to the SDK observer when one is registered.
 */
package app.wallet.withdraw.ui;

import com.android.ttcjpaysdk.view.TTCJPayNewAdBannerCarouselView;

import java.util.Map;

import app.cashier.CashierSdk;
import cashier.flow.CashierUtils;
import pay.model.ResponseModel;

public class BannerPageClickListener
    implements TTCJPayNewAdBannerCarouselView.OnPageClickListener {
  public final WithdrawResultFragment fragment;
  public final ResponseModel bannerModel;

  public BannerPageClickListener(WithdrawResultFragment fragment, ResponseModel banners) {
    this.fragment = fragment;
    this.bannerModel = banners;
  }

  @Override
  public void onPageClick(int pos) {
    // Carousel positions are one ahead of the banner list, so position 1 picks banner 0. Position
    // 0, or any position past the end of the list, fails the range check and is ignored.
    int index = pos - 1;
    if (index >= 0 && index < bannerModel.dialogConfig.banners.size()) {
      String linkUrl = bannerModel.dialogConfig.banners.get(index).url;
      String title = bannerModel.dialogConfig.banners.get(index).title;
      String bannerId = bannerModel.dialogConfig.banners.get(index).name;
      CashierUtils.reportBanner(fragment.context, title, linkUrl);
      Map<String, String> params =
          CashierUtils.buildTrackParams(fragment.getActivity(), null);
      fragment.addBannerParams(bannerId, linkUrl, params);

      if (CashierSdk.getInstance() != null && CashierSdk.getInstance().observer != null) {
        CashierSdk.getInstance().observer.onEvent("wallet_tixian_banner_click", params);
      }
    }
  }
}
