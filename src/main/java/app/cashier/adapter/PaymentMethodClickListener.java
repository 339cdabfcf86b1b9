package app.cashier.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.pay.common.util.StringUtils;
import app.cashier.CashierSdk;
import app.pay.contract.CheckoutCounterView;
import app.pay.request.BankCardInfo;
import cashier.flow.CashierUtils;

import java.util.Map;

public class PaymentMethodClickListener implements View.OnClickListener {
    public final PaymentMethodAdapter adapter;
    public final BankCardInfo method;
    public final int position;

    public PaymentMethodClickListener(PaymentMethodAdapter paymentMethodAdapter, BankCardInfo bankCardInfo, int i) {
        this.adapter = paymentMethodAdapter;
        this.method = bankCardInfo;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        BankCardInfo bankCardInfo = this.method;
        if (bankCardInfo == null) {
            return;
        }
        if ("addspecificcard".equals(bankCardInfo.channelType) || "addnormalcard".equals(this.method.channelType)) {
            Context context = this.adapter.context;
            if (context == null || !(context instanceof CheckoutCounterView)) {
                return;
            }
            ((CheckoutCounterView) context).startBindCard(2, this.method.cardCampaign);
            PaymentMethodAdapter paymentMethodAdapter = this.adapter;
            if (paymentMethodAdapter.viewMode != 1) {
                return;
            }
            paymentMethodAdapter.trackMethodClick("");
            return;
        }
        if (PaymentMethodAdapter.isExpandableFirstItem(this.adapter)) {
            PaymentMethodAdapter paymentMethodAdapter2 = this.adapter;
            int i = this.position;
            paymentMethodAdapter2.expandAnimMode = i == 1 ? 2 : 1;
        }
        PaymentMethodAdapter paymentMethodAdapter3 = this.adapter;
        Context context2 = paymentMethodAdapter3.context;
        if (context2 instanceof CheckoutCounterView) {
            int i2 = paymentMethodAdapter3.viewMode;
            if (i2 == 0) {
                BankCardInfo payInfo = ((CheckoutCounterView) context2).getPayInfo();
                if (payInfo != null && !TextUtils.isEmpty(payInfo.channelType)) {
                    if ("quickpay".equals(payInfo.channelType) && payInfo.code.equals(this.method.code)) {
                        this.adapter.notifyDataSetChanged();
                        return;
                    } else if (!"quickpay".equals(payInfo.channelType) && payInfo.channelType.equals(this.method.channelType)) {
                        this.adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
        this.method.selected = true;
        for (BankCardInfo bankCardInfo2 : this.adapter.items) {
            if (bankCardInfo2.channelType.equals(this.method.channelType) && bankCardInfo2.code.equals(this.method.code)) {
                bankCardInfo2.selected = true;
            } else {
                bankCardInfo2.selected = false;
            }
        }
        this.adapter.notifyDataSetChanged();
        PaymentMethodAdapter paymentMethodAdapter4 = this.adapter;
        PaymentMethodAdapter.PaymentMethodListener paymentMethodListener = paymentMethodAdapter4.listener;
        if (paymentMethodListener != null) {
            paymentMethodListener.onItemsUpdated(paymentMethodAdapter4.items);
            this.adapter.listener.onItemSelected(this.method);
        }
        PaymentMethodAdapter paymentMethodAdapter5 = this.adapter;
        int i3 = paymentMethodAdapter5.viewMode;
        String str = "";
        if (i3 == 0) {
            String str2 = this.method.channelType;
            Map<String, String> buildTrackParams = CashierUtils.buildTrackParams(paymentMethodAdapter5.context);
            if (CashierSdk.cashdeskInfo != null) {
                int i = 0;
                while (i < CashierSdk.cashdeskInfo.payChannelInfo.methodCodes.size()) {
                    str = StringUtils.newBuilder(str).append(CashierSdk.cashdeskInfo.payChannelInfo.methodCodes.get(i)).toString();
                    if (i != CashierSdk.cashdeskInfo.payChannelInfo.methodCodes.size() - 1) {
                        str = StringUtils.appendSeparator(str, "");
                    }
                    i++;
                }
                buildTrackParams.put("method_list", str);
            }
            if (CashierSdk.getInstance().observer != null) {
                CashierSdk.getInstance().observer.onEvent("wallet_cashier_choose_method_click", buildTrackParams);
            }
        } else if (i3 == 1) {
            String str3 = this.method.channelType;
            int c2 = -1;
            int hashCode = str3.hashCode();
            if (hashCode != -1414960566) {
                if (hashCode != -1066391653) {
                    if (hashCode != -339185956) {
                        if (hashCode == 3809 && str3.equals("")) {
                            c2 = 0;
                        }
                    } else if (str3.equals("balance")) {
                        c2 = 2;
                    }
                } else if (str3.equals("quickpay")) {
                    c2 = 3;
                }
            } else if (str3.equals("alipay")) {
                c2 = 1;
            }
            if (c2 != 0) {
                if (c2 != 1) {
                    if (c2 != 2) {
                        if (c2 == 3) {
                            str = "";
                        }
                    } else {
                        str = "";
                    }
                } else {
                    str = "";
                }
            } else {
                str = "";
            }
            this.adapter.trackMethodClick(str);
        }
    }
}
