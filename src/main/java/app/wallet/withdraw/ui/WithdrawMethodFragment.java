/*
 * Screen that lists where a withdrawal can go. On the first data load, and each time the fragment
 * is shown again, loadWithdrawMethods rebuilds the list from CashierSdk.pendingCashdesk's channel
 * info, hands it to WithdrawMethodAdapter, logs an impression event and reveals the root view:
 * animated the first time, at once after that. The list holds the payChannels entries in their
 * order (alipay, quickwithdraw, activated quickpay cards), then the add-card row if enabled, then
 * the cards that are not activated. The views found in initViews are used by initData,
 * bindListeners and onHiddenChanged, so initViews must run first. The adapter calls setLoading2
 * around the bind-card flow.
 */
package app.wallet.withdraw.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ttcjpaysdk.view.TTCJPayTextLoadingView;
import com.ss.android.tutoring.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.pay.common.util.StringUtils;
import app.cashier.BaseFragment;
import app.cashier.CashierSdk;
import app.pay.request.BankCardInfo;
import app.pay.request.PayChannelInfo;
import cashier.flow.CashierUtils;
import cashier.flow.NoOpListener;
import cashier.flow.ViewUtils;

/**
 * 收银台提现页面，选择提现方式
 */
public class WithdrawMethodFragment extends BaseFragment {
    /**
     * Cleared and refilled by each load, then copied into the adapter; the adapter's update
     * listener can also refill it.
     */
    public ArrayList<BankCardInfo> methods = new ArrayList<>();

    // Views
    public LinearLayout rootView; // 根布局
    public TextView middleTitle; // 标题
    public ImageView backView; // 返回按钮
    public TTCJPayTextLoadingView loadingView; // loading控件
    public ListView listView; // 提现方式列表
    public WithdrawMethodAdapter adapter; // 提现方式列表适配器

    @Override
    public int getLayoutId() { return R.layout.tt_cj_pay_fragment_withdraw_method_layout; }

    @Override
    public void setupViews(View baseView, Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
        // The first load animates the list in.
        loadWithdrawMethods(true); // 动画加载方式
    }

    @Override
    public void bindListeners(View root) {
        // Closing the screen goes through the Activity's back handling.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Each time the fragment is shown again, the list is rebuilt from the current cashdesk
        // data without animation.
        if (hidden) { } else {
            loadWithdrawMethods(false); // 动画加载方式，关闭动画效果
        }
    }

    /**
     * Showing is immediate. Hiding waits 300ms and is skipped if the Activity is gone or
     * finishing; if rootView is null the loading view is never hidden.
     */
    public void setLoading2(boolean isLoading) {
        if (isLoading) {
            //打开loading动画
            loadingView.show();
        } else {
            //手动关闭动画
            if (rootView != null) {
                // delay关闭，避免loading页面与本页面切换得太快，UI抖动
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            //loading控件，隐藏动画
                            loadingView.hide();
                        }
                    }
                }, 300);
            }
        }
    }

    // Init views
    @Override
    public void initViews(View baseView) {
        // 根布局，默认gone
        rootView = baseView.findViewById(R.id.tt_cj_pay_payment_method_root_view);
        // Stays hidden until onLoadStateChanged reveals it, so half-built rows never show.
        rootView.setVisibility(View.GONE);

        // back btn
        backView = baseView.findViewById(R.id.tt_cj_pay_back_view);
        backView.setImageResource(R.drawable.tt_cj_pay_icon_titlebar_left_close);

        // 设置标题：提现到支付方式
        middleTitle = baseView.findViewById(R.id.tt_cj_pay_middle_title);
        // getActivity() must be non-null here, or this line throws.
        middleTitle.setText(getActivity().getResources().getString(R.string.tt_cj_pay_withdraw_selected_arrival_method));

        // 方式请求中
        loadingView = baseView.findViewById(R.id.tt_cj_pay_loading_view);

        // 方式列表
        listView = baseView.findViewById(R.id.tt_cj_pay_payment_method_list_view);

        adapter = new WithdrawMethodAdapter(context, WithdrawMethodFragment.this);
        if (!adapter.selectable) {
            adapter.selectable = true;
            adapter.notifyDataSetChanged();
        }
        // A non-empty list replaces methods, and each selected card is written to
        // CashierSdk.payCache in turn, so with two selected cards the later one stays.
        adapter.listener = new WithdrawMethodAdapter.OnMethodsUpdatedListener() {
            public void onMethodsUpdated(List<BankCardInfo> cards) {
                if (cards != null && cards.size() > 0) {
                    methods.clear();
                    for (BankCardInfo card : cards) {
                        methods.add(card);
                        if (card.selected) {
                            CashierSdk.payCache = card;
                        }
                    }
                }
            }
        };
        listView.setAdapter(adapter);
    }

    // 加载可用的提现方式
    public final void loadWithdrawMethods(boolean animated) {
        // Without a pending cashdesk the method returns before onLoadStateChanged, so on the first
        // load the root view stays hidden.
        if (CashierSdk.pendingCashdesk == null) {
            return;
        }

        PayChannelInfo channelInfo = CashierSdk.pendingCashdesk.payChannelInfo;

        // Cleared even when no channels follow. setItems then is not called, so the adapter keeps
        // its old rows while the root view is still revealed.
        methods.clear();

        if (channelInfo != null && channelInfo.payChannels != null && channelInfo.payChannels.size() > 0) {
            // 遍历可提现方式
            for (String method : channelInfo.payChannels) {
                // Each entry is added only while the fragment is attached to an Activity.
                if ("alipay".equals(method)) {
                    if (getActivity() != null) {
                        methods.add(CashierUtils.alipayCard(channelInfo, false));
                    }
                } else if ("quickwithdraw".equals(method)) {
                    if (getActivity() != null) {
                        methods.add(CashierUtils.quickWithdrawCard(channelInfo, false));
                    }
                } else if ("quickpay".equals(method)) {
                    if (channelInfo.quickPay.cards.size() > 0) {
                        for (int i = 0; i < channelInfo.quickPay.cards.size(); i++) {
                            // Only cards whose activated value is "1" are added here; the rest go
                            // to the end of the list, after the add-card row.
                            if (getActivity() != null && "1".equals(channelInfo.quickPay.cards.get(i).activated)) {
                                // 将激活卡设置为非选中状态
                                methods.add(CashierUtils.cardItem(channelInfo.quickPay.cards.get(i), false));
                            }
                        }
                    }
                }
            }

            // 添加更多卡
            if (getActivity() != null && "1".equals(channelInfo.quickPay.showAddCard)) {
                Context activityContext = getActivity();
                BankCardInfo addCardItem;
                if (activityContext == null) {
                    addCardItem = null;
                } else {
                    // “使用新卡”条目
                    addCardItem = new BankCardInfo();
                    addCardItem.iconUrl = "";
                    addCardItem.status = "1";
                    addCardItem.title = activityContext.getString(R.string.tt_cj_pay_withdraw_with_new_bank_card);
                    addCardItem.subTitle = "";
                    addCardItem.recommendText = "";
                    // The adapter keys on type "addcard" for the plus icon and arrow.
                    addCardItem.code = "addcard";
                    addCardItem.selected = false;
                    addCardItem.type = "addcard";
                    // the rows' taps read the type as accountType
                    addCardItem.accountType = "addcard";
                    addCardItem.cardNo = "";
                    addCardItem.cardNoMask = "";
                    addCardItem.bankName = "";
                    addCardItem.bankCode = "";
                    addCardItem.cardType = "";
                    addCardItem.mobileMask = "";
                    addCardItem.extraInfo = "";
                }
                methods.add(addCardItem);
            }

            // 添加未激活卡
            if (channelInfo.quickPay.cards.size() > 0) {
                for (int j = 0; j < channelInfo.quickPay.cards.size(); j++) {
                    if (getActivity() != null && !"1".equals(channelInfo.quickPay.cards.get(j).activated)) {
                        methods.add(CashierUtils.cardItem(channelInfo.quickPay.cards.get(j), false));
                    }
                }
            }

            // 更新adapter
            adapter.setItems(methods);

            // 页面曝光
            if (getActivity() != null
                && CashierSdk.pendingCashdesk != null
                && methods != null) {
                Map<String, String> params = CashierUtils.trackParams(getActivity(), null);
                String accountType = "";
                int unavailableNumber = 0;

                // 遍历可提现方式
                for (int i = 0; i < methods.size(); i++) {
                    String type = methods.get(i).type;
                    // A type is skipped when it already appears anywhere in the joined string; for
                    // example, after "quickpay" has been joined, a later type "pay" is skipped.
                    if (!TextUtils.isEmpty(type) && !accountType.contains(type)) {
                        accountType = StringUtils.join(accountType, type, "");
                    }
                    if (methods.get(i).needsCardAction()) {
                        unavailableNumber++;
                    }
                }
                // 去掉末尾字符
                if (!TextUtils.isEmpty(accountType)) {
                    params.put("account_type", accountType.substring(0, accountType.length() - 1));
                }
                // 卡数量
                params.put("card_number", String.valueOf(CashierSdk.pendingCashdesk.payChannelInfo.quickPay.cards.size()));
                // 是否有失效卡
                params.put("is_unactivated", unavailableNumber == 0 ? "0" : "1");
                // 失效卡数量
                params.put("unactivated_number", String.valueOf(unavailableNumber));

                if (CashierSdk.getInstance() != null
                    && CashierSdk.getInstance().observer != null) {
                    CashierSdk.getInstance().observer.onEvent("wallet_tixian_cardselect_imp", params);
                }
            }
        }

        // Runs whether or not the channel list was empty, so the page is revealed either way.
        onLoadStateChanged(animated, true);
    }

    // 动画显示rootView
    @Override
    public void onLoadStateChanged(final boolean animated, final boolean load) {
        // The animated path posts to rootView's queue, so it runs after the current frame; the
        // direct path also sets the status bar to white when showing.
        if (getActivity() != null) {
            if (animated) {
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.animateView(rootView, load, getActivity(), new NoOpListener());
                    }
                });
            } else {
                if (load) {
                    ViewUtils.setStatusBarColor(Color.WHITE, getActivity());
                    rootView.setVisibility(View.VISIBLE);
                } else {
                    rootView.setVisibility(View.GONE);
                }
            }
        }
    }
}
