/*
 * Shows the payment methods available in CashierSdk.cashdeskInfo and lets the user pick one.
 * initViews builds the title, back icon, adapter and optional insufficient-balance header.
 * initData and onHiddenChanged rebuild the list through refreshMethodList, which filters channels
 * by paymentType, reorders indexed and unavailable items and hands the result to the adapter;
 * onLoadStateChanged then shows the page and emits an impression event. Adapter callbacks copy the
 * list into methods and push the selected item to the CheckoutCounterView host. updatePayTypeRank
 * posts a rank update and keeps its Cancelable so that onDestroyView can cancel it.
 */
package app.cashier.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.tutoring.R;

import app.pay.common.util.StringUtils;
import app.cashier.BaseFragment;
import app.cashier.CashierSdk;
import app.pay.contract.CheckoutCounterView;
import app.network.callback.Cancelable;
import app.network.callback.HttpClient;
import app.network.callback.JsonCallback;
import app.pay.request.BankCardInfo;
import app.pay.request.CashDeskInfo;
import app.pay.request.PayChannelInfo;
import app.pay.request.SetPayTypeRankRequest;
import cashier.flow.CashierUtils;
import cashier.flow.NoOpListener;
import cashier.flow.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PaymentMethodFragment extends BaseFragment {
    public ImageView backButton;
    public LinearLayout insufficientTipLayout;
    public ListView listView;
    public PaymentMethodAdapter methodAdapter;
    public LinearLayout rootLayout;
    public TextView titleView;
    /**
     * Working copy of the displayed items. refreshMethodList rebuilds it, and onItemsUpdated
     * replaces it after each selection.
     */
    public ArrayList<BankCardInfo> methods = new ArrayList<>();
    /**
     * Filters which channels appear: balanceAndBankCard drops alipay and wx, bankCard also drops
     * balance, and the default allPayment keeps all of them. It also picks the title.
     */
    public String paymentType = "allPayment";
    /**
     * Pending rank-update request, cancelled in onDestroyView. Only the latest one is kept.
     */
    public Cancelable request = null;
    /**
     * Host mode. Modes 2 and 4 keep back and selection on the host, and mode 0 together with
     * confirm type 1 enables the animated entry and the close icon.
     */
    public int pageMode = 0;

    @Override
    public void initData() {
        // The page animates in only when the confirm type is 1 and pageMode is 0. Any other case
        // shows it without the animation.
        boolean z = true;
        CashDeskInfo cashDeskInfo = CashierSdk.cashdeskInfo;
        if (!(cashDeskInfo != null && cashDeskInfo.confirmInfo != null && cashDeskInfo.confirmInfo.type == 1) || this.pageMode != 0) {
            z = false;
        }
        refreshMethodList(z);
    }

    @Override
    public void onDestroyView() {
        // The outstanding rank request is cancelled as the views go away.
        Cancelable cancelable = this.request;
        if (cancelable != null) {
            cancelable.cancel();
        }
        super.onDestroyView();
    }

    public final boolean shouldShowInsufficientTip() {
        // True when the host's current pay info has a code that parseChannelCode maps to 0 or
        // more. The same test decides the header in initViews and the is_insufficiency flag.
        return getActivity() != null && (getActivity() instanceof CheckoutCounterView) && ((CheckoutCounterView) getActivity()).getPayInfo() != null && ((CheckoutCounterView) getActivity()).parseChannelCode(((CheckoutCounterView) getActivity()).getPayInfo().code) >= 0;
    }

    @Override
    public void bindListeners(View view) {
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view2) {
                if (PaymentMethodFragment.this.getActivity() == null || !(PaymentMethodFragment.this.getActivity() instanceof CheckoutCounterView)) {
                    return;
                }
                // In pageMode 2 or 4, back only dismisses the host's loading; otherwise it acts as
                // the system back press.
                int i = PaymentMethodFragment.this.pageMode;
                if (i != 2 && i != 4) {
                    PaymentMethodFragment.this.getActivity().onBackPressed();
                } else {
                    ((CheckoutCounterView) PaymentMethodFragment.this.getActivity()).dismissLoading();
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean z) {
        super.onHiddenChanged(z);
        // Only becoming visible triggers a rebuild, and that rebuild skips the entry animation.
        if (z) {
            return;
        }
        refreshMethodList(false);
    }

    public void updatePayTypeRank(final String str) {
        CashDeskInfo cashDeskInfo = CashierSdk.cashdeskInfo;
        // Nothing is sent without cash desk info, an attached activity and a non-empty payType
        // string.
        if (cashDeskInfo == null || getActivity() == null || TextUtils.isEmpty(str)) {
            return;
        }
        // Success and error both go to CashierUtils.handleResponse with the same payType string.
        JsonCallback jsonCallback = new JsonCallback() {
            @Override // app.network.callback.JsonCallback
            public void onSuccess(JSONObject jSONObject) {
                CashierUtils.handleResponse(PaymentMethodFragment.this.getActivity(), jSONObject, str);
            }

            @Override // app.network.callback.JsonCallback
            public void onError(JSONObject jSONObject) {
                CashierUtils.handleResponse(PaymentMethodFragment.this.getActivity(), jSONObject, str);
            }
        };
        SetPayTypeRankRequest buildRankRequest = CashierUtils.buildRankRequest(getActivity(), str);
        String buildUrl = CashierUtils.getServerUrl(false, "/cd-update-paytype");
        // The method name tp.cashdesk.update_paytype_rank goes into both the body parameters and
        // the headers. The returned handle replaces any earlier one in request.
        this.request = HttpClient.post(buildUrl, CashierUtils.buildRequestParams("tp.cashdesk.update_paytype_rank", buildRankRequest.toJsonString(), null), CashierUtils.buildHeaders(buildUrl, "tp.cashdesk.update_paytype_rank"), jsonCallback);
    }

    @Override
    public void initViews(View view) {
        boolean z;
        this.rootLayout = (LinearLayout) view.findViewById(R.id.tt_cj_pay_payment_method_root_view);
        // The root stays hidden until onLoadStateChanged shows it.
        this.rootLayout.setVisibility(View.GONE);
        this.backButton = (ImageView) view.findViewById(R.id.tt_cj_pay_back_view);
        if (shouldShowCloseIcon()) {
            this.backButton.setImageResource(R.drawable.tt_cj_pay_icon_titlebar_left_close);
        } else {
            this.backButton.setImageResource(R.drawable.tt_cj_pay_icon_titlebar_left_arrow);
        }
        this.titleView = (TextView) view.findViewById(R.id.tt_cj_pay_middle_title);
        // Card-only modes use the more-card title, and every other paymentType uses the
        // more-payment title.
        if ("balanceAndBankCard".equals(this.paymentType) || "bankCard".equals(this.paymentType)) {
            this.titleView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_title_more_card));
        } else {
            this.titleView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_title_more_payment));
        }
        CashDeskInfo cashDeskInfo = CashierSdk.cashdeskInfo;
        // Confirm types 4 and 5 get a fake-bold title; other types keep the default paint.
        if (!(cashDeskInfo != null && cashDeskInfo.confirmInfo != null && cashDeskInfo.confirmInfo.type == 4)) {
            CashDeskInfo cashDeskInfo2 = CashierSdk.cashdeskInfo;
            if (cashDeskInfo2 != null && cashDeskInfo2.confirmInfo != null && cashDeskInfo2.confirmInfo.type == 5) {
                z = true;
            } else {
                z = false;
            }
            if (z) {
                this.titleView.getPaint().setFakeBoldText(true);
            }
        } else {
            this.titleView.getPaint().setFakeBoldText(true);
        }
        this.listView = (ListView) view.findViewById(R.id.tt_cj_pay_payment_method_list_view);
        // The adapter is created in viewMode 1, the mode whose clicks PaymentMethodClickListener
        // reports through trackMethodClick.
        this.methodAdapter = new PaymentMethodAdapter(this.context, 1, this.paymentType);
        this.methodAdapter.listener = new PaymentMethodAdapter.PaymentMethodListener() {
            @Override // app.cashier.adapter.PaymentMethodAdapter.PaymentMethodListener
            public void onItemsUpdated(List<BankCardInfo> list) {
                // A null or empty list leaves methods untouched.
                if (list == null || list.size() <= 0) {
                    return;
                }
                PaymentMethodFragment.this.methods.clear();
                // Every selected item is pushed to the host through applyPayInfo. The cast assumes
                // the activity is a CheckoutCounterView.
                for (BankCardInfo bankCardInfo : list) {
                    PaymentMethodFragment.this.methods.add(bankCardInfo);
                    if (bankCardInfo.selected) {
                        ((CheckoutCounterView) PaymentMethodFragment.this.getActivity()).applyPayInfo(bankCardInfo);
                    }
                }
            }

            @Override // app.cashier.adapter.PaymentMethodAdapter.PaymentMethodListener
            public void onItemSelected(BankCardInfo bankCardInfo) {
                if (PaymentMethodFragment.this.getActivity() == null || !(PaymentMethodFragment.this.getActivity() instanceof CheckoutCounterView)) {
                    return;
                }
                // A quickpay item for which needsCardAction() is true only changes the host's
                // button text and keeps the page open.
                if (bankCardInfo != null && "quickpay".equals(bankCardInfo.payType) && bankCardInfo.needsCardAction()) {
                    ((CheckoutCounterView) PaymentMethodFragment.this.getActivity()).setButtonText(bankCardInfo.code);
                    return;
                }
                // Otherwise the choice closes the page by a back press, or, in pageMode 2 or 4,
                // hands the mode to setPayState.
                int i = PaymentMethodFragment.this.pageMode;
                if (i != 2 && i != 4) {
                    PaymentMethodFragment.this.getActivity().onBackPressed();
                } else {
                    ((CheckoutCounterView) PaymentMethodFragment.this.getActivity()).setPayState(PaymentMethodFragment.this.pageMode);
                }
            }
        };
        this.listView.setAdapter(this.methodAdapter);
        // The header is inflated every time but attached only when shouldShowInsufficientTip is
        // true. Later refreshes in this class do not revisit it.
        this.insufficientTipLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.tt_cj_pay_view_card_insufficient_tip_header_layout, null).findViewById(R.id.tt_cj_pay_card_insufficient_tip_layout);
        if (shouldShowInsufficientTip()) {
            this.listView.addHeaderView(this.insufficientTipLayout);
        }
    }

    public final boolean shouldShowCloseIcon() {
        CashDeskInfo cashDeskInfo = CashierSdk.cashdeskInfo;
        // The close icon replaces the back arrow exactly when the confirm type is 1 and pageMode
        // is 0.
        return ((cashDeskInfo == null || cashDeskInfo.confirmInfo == null || cashDeskInfo.confirmInfo.type != 1) ? false : true) && this.pageMode == 0;
    }

    public final void refreshMethodList(boolean z) {
        CashDeskInfo cashDeskInfo = CashierSdk.cashdeskInfo;
        // Without cash desk info, the list and the page visibility are left as they are.
        if (cashDeskInfo == null) {
            return;
        }
        PayChannelInfo payChannelInfo = cashDeskInfo.payChannelInfo;
        // methods is cleared even when no channels exist. In that case setItems is skipped, so the
        // adapter keeps its old items.
        this.methods.clear();
        if (payChannelInfo != null && payChannelInfo.payChannels != null && payChannelInfo.payChannels.size() > 0) {
            int size = payChannelInfo.payChannels.size();
            int i = 0;
            // Channels are added in payChannels order. Unknown channel names add nothing, and
            // quickpay adds one item per card along with its card index.
            for (int i2 = 0; i2 < size; i2++) {
                String str = payChannelInfo.payChannels.get(i2);
                if ("alipay".equals(str)) {
                    if (!"balanceAndBankCard".equals(this.paymentType) && !"bankCard".equals(this.paymentType) && getActivity() != null) {
                        this.methods.add(((CheckoutCounterView) getActivity()).buildAliPayItem(payChannelInfo, false));
                    }
                } else if ("wx".equals(str)) {
                    if (!"balanceAndBankCard".equals(this.paymentType) && !"bankCard".equals(this.paymentType) && getActivity() != null) {
                        this.methods.add(((CheckoutCounterView) getActivity()).buildWxPayItem(payChannelInfo, false));
                    }
                } else if ("balance".equals(str)) {
                    if (!"bankCard".equals(this.paymentType) && getActivity() != null) {
                        this.methods.add(((CheckoutCounterView) getActivity()).buildBalanceItem(payChannelInfo, false, true));
                    }
                } else if ("quickpay".equals(str) && payChannelInfo.quickPay.cards.size() > 0) {
                    for (int i3 = 0; i3 < payChannelInfo.quickPay.cards.size(); i3++) {
                        if (getActivity() != null) {
                            this.methods.add(((CheckoutCounterView) getActivity()).buildQuickPayItem(payChannelInfo, payChannelInfo.quickPay.cards.get(i3), false, true, i3));
                        }
                    }
                }
            }
            // otherCards are appended after the channel items, and payChannelInfo.cardInfo must be
            // non-null here.
            if (payChannelInfo.cardInfo.otherCards.size() > 0) {
                for (int i4 = 0; i4 < payChannelInfo.cardInfo.otherCards.size(); i4++) {
                    if (getActivity() != null) {
                        this.methods.add(((CheckoutCounterView) getActivity()).buildCardItem(payChannelInfo.cardInfo.otherCards.get(i4)));
                    }
                }
            }
            CashDeskInfo cashDeskInfo2 = CashierSdk.cashdeskInfo;
            // A cardInfo flag of "1" appends the host's default channel at the end.
            if (cashDeskInfo2 != null && "1".equals(cashDeskInfo2.payChannelInfo.cardInfo.flag) && getActivity() != null) {
                this.methods.add(((CheckoutCounterView) getActivity()).getDefaultChannel());
            }
            if (getActivity() != null && (getActivity() instanceof CheckoutCounterView)) {
                // Items with a channel index and unavailable balance are moved to the end, in index order
                BankCardInfo[] bankCardInfoArr = new BankCardInfo[((CheckoutCounterView) getActivity()).getRetryCount() + 1];
                int i5 = 0;
                // i5 advances only when nothing is removed, because remove shifts the next item
                // into position i5.
                while (i5 < this.methods.size()) {
                    if (((CheckoutCounterView) getActivity()).parseChannelCode(this.methods.get(i5).code) >= 0) {
                        bankCardInfoArr[((CheckoutCounterView) getActivity()).parseChannelCode(this.methods.get(i5).code) + 1] = this.methods.get(i5);
                        this.methods.remove(i5);
                    } else if ("balance".equals(this.methods.get(i5).payType) && !this.methods.get(i5).isAvailable()) {
                        bankCardInfoArr[0] = this.methods.get(i5);
                        this.methods.remove(i5);
                    } else {
                        i5++;
                    }
                }
                // i is the counter declared at the top of the method and is still 0 here. Empty
                // slots are skipped.
                while (i < bankCardInfoArr.length) {
                    if (bankCardInfoArr[i] != null) {
                        this.methods.add(bankCardInfoArr[i]);
                    }
                    i++;
                }
            }
            this.methodAdapter.setItems(this.methods);
        }
        // Passing true as the second argument means every refresh that gets this far shows the
        // page and fires the impression event.
        onLoadStateChanged(z, true);
    }

    @Override
    public void onLoadStateChanged(final boolean z, final boolean z2) {
        if (getActivity() != null) {
            // With z the root animates in after the next layout pass, with only z2 it is shown at
            // once, and with neither it is hidden.
            if (z) {
                this.rootLayout.post(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        ViewUtils.animateIn(PaymentMethodFragment.this.rootLayout, z2, PaymentMethodFragment.this.getActivity(), new NoOpListener());
                    }
                });
            } else if (z2) {
                ViewUtils.showWithAnimation(1, getActivity());
                this.rootLayout.setVisibility(View.VISIBLE);
            } else {
                this.rootLayout.setVisibility(View.GONE);
            }
        }
        if (z2) {
            // The impression event carries method_num, the comma-joined payChannels (for two
            // channels, for example, alipay,balance) and is_insufficiency as 1 or 0.
            Map<String, String> buildTrackParams = CashierUtils.buildTrackParams(getActivity());
            if (CashierSdk.cashdeskInfo != null) {
                buildTrackParams.put("method_num", String.valueOf(this.methods.size()));
                String str = "";
                for (int i = 0; i < CashierSdk.cashdeskInfo.payChannelInfo.payChannels.size(); i++) {
                    str = StringUtils.newBuilder(str).append(CashierSdk.cashdeskInfo.payChannelInfo.payChannels.get(i)).toString();
                    if (i != CashierSdk.cashdeskInfo.payChannelInfo.payChannels.size() - 1) {
                        str = StringUtils.appendSeparator(str, ",");
                    }
                }
                buildTrackParams.put("method_list", str);
                buildTrackParams.put("is_insufficiency", shouldShowInsufficientTip() ? "1" : "0");
            }
            // No event is sent when the SDK has no observer.
            if (CashierSdk.getInstance().observer != null) {
                CashierSdk.getInstance().observer.onEvent("wallet_cashier_method_page_imp", buildTrackParams);
            }
        }
    }

    @Override
    public void setupViews(View view, Bundle bundle) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_payment_method_layout;
    }
}
