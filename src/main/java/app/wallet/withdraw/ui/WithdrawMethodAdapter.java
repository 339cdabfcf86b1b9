/*
 * Binds a list of BankCardInfo withdrawal methods to ListView rows. For each row, getView sets a
 * 24dp icon (a cached bitmap, an OkHttp download, the plus drawable for the add-card row, or
 * nothing), a title and recommend tag sized against the screen width, one of two subtitle views, a
 * checkbox or arrow, and click handling. Both click handling and colours depend on availability,
 * on the selectable flag and on CashierSdk.pendingCashdesk. setItems replaces the rows. Taps on a
 * row or its checkbox go to CardSelectClickListener. openAddBankCard starts the bind-card query
 * and wraps it in the owning fragment's loading overlay.
 */
package app.wallet.withdraw.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.service.TTCJPayWithdrawIService;
import com.android.ttcjpaysdk.theme.widget.TTCJPayCircleCheckBox;
import com.ss.android.tutoring.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.pay.common.util.StringUtils;
import app.cashier.CashierSdk;
import app.network.OkHttpNetworkService;
import app.pay.bindcard.BindCardRouter;
import app.pay.request.BankCardInfo;
import cashier.flow.BitmapCache;
import cashier.flow.CashierUtils;
import cashier.flow.ViewUtils;

/**
 * 收银台提现页面，选择提现方式
 */
public class WithdrawMethodAdapter extends BaseAdapter {
    /**
     * Several binding steps check this for null, and openAddBankCard returns early without it.
     */
    public Context context;
    /**
     * setItems copies entries into this list, so later changes to the caller's list are not seen
     * until setItems runs again; the BankCardInfo objects themselves are shared, and getView
     * writes to them.
     */
    public List<BankCardInfo> items = new ArrayList<>();
    public LayoutInflater inflater;
    /**
     * When false, available rows get a disabled checkbox and no click listeners; unavailable rows
     * are disabled whatever this is.
     */
    public boolean selectable = true; // 是否可选择
    public WithdrawMethodAdapter.OnMethodsUpdatedListener listener; // 可选方式更新的监听
    public WithdrawMethodFragment fragment; // 父Fragment

    // 可选方式更新的监听
    public interface OnMethodsUpdatedListener {
        void onMethodsUpdated(List<BankCardInfo> cards);
    }

    /**
     * Returns 0 if the public list field has been set to null.
     */
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Ids are positions, so they do not follow an item when setItems reorders the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    // Pattern: View holder
    public class ViewHolder {
        public FrameLayout iconLayout; // 图标布局
        public ImageView icon; // 图标
        public ImageView iconMask; // 失效遮罩
        public TextView title; // 名称
        public TextView recommendIcon; // 推荐码/失效
        public TextView subTitle; // 子标题
        public TextView subTitleIcon; // 子标题（字号小）
        public TTCJPayCircleCheckBox checkBox; // 选中状态
        public ImageView arrow; // 方式布局条目右侧箭头
        public View bottomDivider; // 底部分割线
    }

    // 构造方法
    public WithdrawMethodAdapter(Context context, WithdrawMethodFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Null or empty input is ignored and the previous rows stay; for example, a reload that finds
     * no methods leaves the old list on screen.
     */
    public void setItems(List<BankCardInfo> items) {
        if (items != null && items.size() != 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Every row attribute is set on each call, in both branches of each check, because recycled
     * rows arrive still holding another item's icon, texts, visibility and listeners.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WithdrawMethodAdapter.ViewHolder holder = null;

        BankCardInfo item = items.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tt_cj_pay_item_withdraw_method_layout, null);

            holder = new WithdrawMethodAdapter.ViewHolder();
            holder.iconLayout = (FrameLayout) convertView.findViewById(R.id.tt_cj_pay_payment_method_icon_layout);
            holder.icon = (ImageView) convertView.findViewById(R.id.tt_cj_pay_payment_method_icon); // 图标
            holder.iconMask = (ImageView) convertView.findViewById(R.id.tt_cj_pay_payment_method_icon_unable_mask); // 失效遮罩
            holder.title = (TextView) convertView.findViewById(R.id.tt_cj_pay_payment_method_title); // 名称
            holder.recommendIcon = (TextView) convertView.findViewById(R.id.tt_cj_pay_payment_method_recommend_icon); // 推荐码/失效
            holder.subTitle = (TextView) convertView.findViewById(R.id.tt_cj_pay_payment_method_sub_title); // 子标题
            holder.subTitleIcon = (TextView) convertView.findViewById(R.id.tt_cj_pay_payment_method_sub_title_icon); // 子标题
            holder.checkBox = (TTCJPayCircleCheckBox) convertView.findViewById(R.id.tt_cj_pay_payment_method_checkbox); // 选中状态
            holder.arrow = (ImageView) convertView.findViewById(R.id.tt_cj_pay_payment_method_arrow); // 方式布局条目右侧箭头
            holder.bottomDivider = convertView.findViewById(R.id.tt_cj_pay_bottom_divider); // 底部分割线

            // The else branch reads this tag back, so every convertView must have been inflated by
            // this method.
            convertView.setTag(holder);
        } else {
            //holder already exists
            holder = (WithdrawMethodAdapter.ViewHolder) convertView.getTag();
        }
        final ViewGroup paymentIconLayout = holder.iconLayout; // 图标布局
        final ImageView paymentMethodIcon = holder.icon; // 图标
        final ImageView paymentIconMask = holder.iconMask; // 失效遮罩

        // 卡icon：24*24
        if (context != null) {
            if (paymentIconLayout != null) {
                ViewGroup.LayoutParams params = paymentIconLayout.getLayoutParams();
                params.height = ViewUtils.dpToPx(context, 24.0f);
                params.width = ViewUtils.dpToPx(context, 24.0f);
            }
            if (paymentMethodIcon != null) {
                ViewGroup.LayoutParams params = paymentMethodIcon.getLayoutParams();
                params.height = ViewUtils.dpToPx(context, 24.0f);
                params.width = ViewUtils.dpToPx(context, 24.0f);
            }
            if (paymentIconMask != null) {
                ViewGroup.LayoutParams params = paymentIconMask.getLayoutParams();
                params.height = ViewUtils.dpToPx(context, 24.0f);
                params.width = ViewUtils.dpToPx(context, 24.0f);
            }
        }

        if (!TextUtils.isEmpty(item.iconUrl)) {
            // Both image views are tagged with the URL the row now shows; the mask update below
            // runs only when the mask's tag still equals this URL.
            paymentMethodIcon.setTag(item.iconUrl);
            paymentIconMask.setTag(item.iconUrl);

            String url = item.iconUrl;
            boolean available = item.isAvailable();

            // A cached bitmap is drawn at once. Otherwise the icon is downloaded, and the reused
            // view keeps its previous image until AvatarLoadCallback, given the views, the URL and
            // the availability, acts on the response.
            Bitmap bitmap = BitmapCache.getBitmap(url);
            if (bitmap != null) {
                paymentMethodIcon.setImageBitmap(bitmap);
                if (url.equals(paymentIconMask.getTag())) {
                    if (available) {
                        paymentIconMask.setVisibility(View.GONE);
                    } else {
                        paymentIconMask.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // 从网络获取icon
                okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
                builder.url(url);
                okhttp3.Request request = builder.build();
                // Uses the shared client held by OkHttpNetworkService.ClientHolder, and enqueue
                // runs the call off the calling thread.
                okhttp3.Call call = OkHttpNetworkService.ClientHolder.instance.client.newCall(request);
                // 回调处理icon加载情况
                call.enqueue(new AvatarLoadCallback(this, url, paymentMethodIcon, paymentIconMask, available));
            }
        } else if ("addcard".equals(item.type)) {
            // 设置“使用新卡”的图标
            boolean available = item.isAvailable();
            // The add-card row built by WithdrawMethodFragment has an empty iconUrl, so it reaches
            // this branch and gets the bundled plus icon; the mask is shown only if the item is
            // unavailable.
            if (paymentMethodIcon != null && paymentIconMask != null) {
                paymentMethodIcon.setImageResource(R.drawable.tt_cj_pay_icon_plus);
                if (available) {
                    paymentIconMask.setVisibility(View.GONE);
                } else {
                    paymentIconMask.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // 兜底情况，清除icon
            paymentMethodIcon.setTag(null);
            paymentIconMask.setTag(null);
            paymentMethodIcon.setImageBitmap(null);
            paymentIconMask.setVisibility(View.GONE);
        }

        // 设置图标布局的margin
        if ((TextUtils.isEmpty(item.title) && TextUtils.isEmpty(item.recommendText))
            || (TextUtils.isEmpty(item.subTitle) && TextUtils.isEmpty(item.subTitleIcon))) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.iconLayout.getLayoutParams();
            layoutParams.setMargins(ViewUtils.dpToPx(context, 16.0f),
                ViewUtils.dpToPx(context, 16.0f),
                ViewUtils.dpToPx(context, 16.0f),
                ViewUtils.dpToPx(context, 16.0f));
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.iconLayout.getLayoutParams();
            layoutParams.setMargins(ViewUtils.dpToPx(context, 16.0f),
                ViewUtils.dpToPx(context, 18.0f),
                ViewUtils.dpToPx(context, 16.0f),
                ViewUtils.dpToPx(context, 18.0f));
        }

        //非激活卡
        if (item.needsCardAction()) {
            // Writes the inactivated label into the shared item, so the item keeps this
            // recommendText after the bind.
            item.recommendText = context.getString(R.string.tt_cj_pay_bank_card_inactivated);
        }

        final TextView methodTitle = holder.title; // 名称
        final TextView methodRecommendIcon = holder.recommendIcon; // 推荐码/失效
        final String title = item.title;
        final String recommendTexts = item.recommendText;
        // Quickpay titles are cut in the middle, other titles at the end.
        final boolean isQuickPay = "quickpay".equals(item.type);

        //title
        if (methodTitle != null && methodRecommendIcon != null && context != null) {
            if (!TextUtils.isEmpty(title)) {
                methodTitle.setText(title);
                methodTitle.setVisibility(View.VISIBLE);

                // 计算可用宽度
                int width = 0;
                // The title's maximum width is the screen width minus the recommend tag width
                // (capped at 120dp) minus 104dp. For example, on a 1080px screen at density 3
                // (120dp = 360px, 104dp = 312px), a 200px tag leaves 1080 - 200 - 312 = 568px, and
                // a 500px tag is capped at 360px, leaving 408px.
                if (!TextUtils.isEmpty(recommendTexts)) {
                    width = (int) (methodRecommendIcon.getPaint().measureText(recommendTexts));
                    if (width > ViewUtils.dpToPx(context, 120f)) {
                        width = ViewUtils.dpToPx(context, 120f);
                    }
                }

                // 设置最宽宽度、省略方式
                methodTitle.setMaxWidth(ViewUtils.screenWidth(context) - width - ViewUtils.dpToPx(context, 104f));
                if (isQuickPay) {
                    methodTitle.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                } else {
                    methodTitle.setEllipsize(TextUtils.TruncateAt.END);
                }

                methodTitle.setSingleLine(true);
            } else {
                methodTitle.setVisibility(View.GONE);
            }
        }

        // recommen icon
        if (methodRecommendIcon != null && context != null) {
            if (!TextUtils.isEmpty(recommendTexts)) {
                // The 120dp limit matches the cap used above, so the title's reserved space covers
                // the tag.
                methodRecommendIcon.setMaxWidth(ViewUtils.dpToPx(context, 120f));
                methodRecommendIcon.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                methodRecommendIcon.setSingleLine(true);

                methodRecommendIcon.setVisibility(View.VISIBLE);
                methodRecommendIcon.setText(recommendTexts);
            } else {
                methodRecommendIcon.setVisibility(View.GONE);
            }
        }

        // subtitle
        final TextView methodSubTitle = holder.subTitle; // 子标题
        final TextView methodSubTitleIcon = holder.subTitleIcon; // 子标题
        final String subIcontitle = item.subTitleIcon;
        final String subtitle = item.subTitle;
        // The subtitle may use the screen width minus 96dp; for example, 1080px minus 288px at
        // density 3 gives 792px.
        int subTitleWidth = ViewUtils.screenWidth(context) - ViewUtils.dpToPx(context, 96f); //子标题的最大宽度

        if (methodSubTitle != null && methodSubTitleIcon != null && context != null) {
            // When both subtitles are set, subTitleIcon wins and subTitle is hidden, so at most
            // one subtitle view is visible.
            if (!TextUtils.isEmpty(subIcontitle)) { // 设置methodSubTitleIcon（小字号）
                methodSubTitle.setVisibility(View.GONE);
                methodSubTitleIcon.setVisibility(View.VISIBLE);

                if (context != null) {
                    methodSubTitleIcon.setMaxWidth(subTitleWidth);
                    methodSubTitleIcon.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    methodSubTitleIcon.setSingleLine(true);
                }

                methodSubTitleIcon.setText(subIcontitle);
            } else if (!TextUtils.isEmpty(subtitle)) { // 设置methodSubTitle
                methodSubTitleIcon.setVisibility(View.GONE);
                methodSubTitle.setVisibility(View.VISIBLE);

                if (context != null) {
                    methodSubTitle.setMaxWidth(subTitleWidth);
                    methodSubTitle.setEllipsize(TextUtils.TruncateAt.END);
                    methodSubTitle.setSingleLine(true);
                }

                methodSubTitle.setText(subtitle);
            } else { // 都隐藏
                methodSubTitle.setVisibility(View.GONE);
                methodSubTitleIcon.setVisibility(View.GONE);
            }
        }

        // checkbox选中状态
        final boolean selected = item.selected;
        // Both branches set the checkbox to the item's selected value.
        if (selected) {
            holder.checkBox.setChecked(selected);
        } else {
            holder.checkBox.setChecked(selected);
        }

        // 字号(仅特定字号大小需要控制)5
        if (context != null) {
            boolean available = item.isAvailable();
            // The recommend tag and the small subtitle take their text style from availability,
            // with the same fixed argument of 5 for both.
            ViewUtils.setTextStyle(methodRecommendIcon, context, available, 5);
            ViewUtils.setTextStyle(methodSubTitleIcon, context, available, 5);

            if (available) { // 可用时的样式
                String textColor;
                // the default sub title colour, as the checkout's method rows have it (an empty one can't be parsed)
                // 根据确认状态设置标题颜色
                if (CashierSdk.pendingCashdesk != null
                    && CashierSdk.pendingCashdesk.confirmInfo != null
                    && CashierSdk.pendingCashdesk.confirmInfo.confirmStatus == 3) {
                    StringUtils.setColorRes(context, R.color.tt_cj_pay_color_black_64, methodTitle);
                    textColor = "#999999";
                } else {
                    StringUtils.setColorRes(context, R.color.tt_cj_pay_color_black_34, methodTitle);
                    textColor = "#999999";
                }

                // A theme text colour from the pending cashdesk replaces the fallback. A null
                // confirmInfo or theme throws NullPointerException, and a malformed colour makes
                // Color.parseColor throw IllegalArgumentException; either exception is caught and
                // the fallback colour is used.
                try {
                    if (CashierSdk.pendingCashdesk != null
                        && !TextUtils.isEmpty(CashierSdk.pendingCashdesk.confirmInfo.theme.textColor)) {
                        methodSubTitle.setTextColor(Color.parseColor(CashierSdk.pendingCashdesk.confirmInfo.theme.textColor));
                    } else { // 默认的sub title的字体色
                        methodSubTitle.setTextColor(Color.parseColor(textColor));
                    }
                } catch (Exception e) {
                    // 默认的sub title的字体色
                    methodSubTitle.setTextColor(Color.parseColor(textColor));
                }

                // 设置点击/禁用
                if (selectable) { // 可选择
                    holder.checkBox.setEnabled(true);

                    // 方式布局点击
                    convertView.setOnClickListener(new CardSelectClickListener(this, item));
                    // checkbox点击
                    holder.checkBox.setOnClickListener(new CardSelectClickListener(this, item));
                } else { // 不可选择
                    holder.checkBox.setEnabled(false);

                    // 取消所有的点击
                    convertView.setOnClickListener(null);
                    holder.checkBox.setOnClickListener(null);
                }
            } else { // 已无效
                // title/子标题 置灰
                StringUtils.setColorRes(context, R.color.tt_cj_pay_color_gray_202, methodTitle);
                StringUtils.setColorRes(context, R.color.tt_cj_pay_color_gray_202, methodSubTitle);

                // 取消所有的点击
                holder.checkBox.setEnabled(false);
                convertView.setOnClickListener(null);
                holder.checkBox.setOnClickListener(null);
            }
        }

        // 右侧箭头（“使用新卡”）
        if ("addcard".equals(item.type)) {
            // Only the add-card row gets an arrow, and the selection check below can still hide
            // it.
            holder.arrow.setVisibility(View.VISIBLE);
        } else {
            holder.arrow.setVisibility(View.GONE);
        }

        // 右侧CheckBox/箭头状态
        if (item.selected) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.arrow.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // 添加底部分割线
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.bottomDivider.getLayoutParams();
        // The divider is inset 16dp from the left and is shown under every row, including the
        // last.
        layoutParams.setMargins(ViewUtils.dpToPx(context, 16.0f), 0, 0, 0);
        holder.bottomDivider.setVisibility(View.VISIBLE);

        return convertView;
    }

    // “使用新卡”点击
    public void openAddBankCard() {
        // Goes on only when ViewUtils.isFastClick() returns true and context is set; without a
        // pending cashdesk nothing happens.
        if (!ViewUtils.isFastClick() || context == null) {
            return;
        }
        if (CashierSdk.pendingCashdesk != null) {
            if (context != null && CashierSdk.pendingCashdesk != null) {
                // Logs the add-card tap with the common tracking params before the bind-card query
                // starts.
                Map<String, String> params = CashierUtils.trackParams(context, null);
                if (CashierSdk.getInstance() != null && CashierSdk.getInstance().observer != null) {
                    CashierSdk.getInstance().observer.onEvent("wallet_tixian_cardselect_addbcard", params);
                }
            }
            // The loading overlay is shown before the query and hidden in onComplete;
            // setLoading2(false) hides it after a 300ms delay.
            fragment.setLoading2(true);
            BindCardRouter.queryBindCardInfo(context, 1001, new TTCJPayWithdrawIService.WithdrawCallback() {
                @Override
                public void onComplete() {
                    fragment.setLoading2(false); // 关闭loading
                }
            });
        }
    }
}
