/*
 * Binds a list of BankCardInfo payment methods to list rows, using two row kinds: merge rows,
 * which bind a second set of merge* fields beside the item's own fields and add guide and detail
 * sections, and plain rows. getView inflates or reuses a row and then runs shared helpers for
 * icons, titles, labels, campaign notes, check state and clicks. Sizes and margins depend on
 * viewMode, methodType and the confirmType read at each call from the static
 * CashierSdk.cashdeskInfo. Icons come from BitmapCache or an asynchronous OkHttp call, and each
 * image view is tagged with its url first so a late result lands only on a row still showing that
 * url. setItems and setEnabled refresh the list through notifyDataSetChanged.
 */
package app.cashier.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.android.tutoring.R;

import app.pay.contract.CheckoutCounterView;
import app.cashier.CashierSdk;
import app.pay.request.BankCard;
import app.pay.request.BankCardInfo;
import app.pay.request.CampaignInfo;
import app.pay.request.CashDeskInfo;
import cashier.flow.BitmapCache;
import cashier.flow.CashierUtils;
import cashier.flow.SlideAnimation;
import cashier.flow.ViewUtils;
import app.pay.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PaymentMethodAdapter extends BaseAdapter {
    /**
     * Also tested with instanceof CheckoutCounterView by isMethodAvailable and trackMethodClick;
     * with any other kind of Context those tests are always false, so no row counts as highlighted
     * through that check.
     */
    public Context context;
    public LayoutInflater inflater;
    public List<BankCardInfo> items = new ArrayList<>();
    public PaymentMethodListener listener;
    /**
     * When false, bindRowState disables every checkbox and removes the click listeners of every
     * row; change it through setEnabled so visible rows are rebound.
     */
    public boolean enabled = true;
    /**
     * Only 0 allows merge rows (see isMergeItem); for plain rows getView also uses 1 and 0 to
     * choose arrow and checkbox visibility, and any other value shows only the checkbox.
     */
    public int viewMode;
    /**
     * Read while binding expandable merge rows: 1 collapses an expanded detail section and 2
     * expands a collapsed one, each with a SlideAnimation; any other value leaves the section as
     * it is, without animating.
     */
    public int expandAnimMode;
    /**
     * Compared with "balanceAndBankCard" and "bankCard" under confirm type 4 to choose a 24dp icon
     * over a 32dp one.
     */
    public String methodType;

    /**
     * Static form of hasExpandableFirstItem; it returns the same result for the given adapter.
     */
    public static boolean isExpandableFirstItem(PaymentMethodAdapter paymentMethodAdapter) {
        return paymentMethodAdapter.hasExpandableFirstItem();
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public long getItemId(int i) {
        return i;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        List<BankCardInfo> list = this.items;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        // A position outside the list throws IndexOutOfBoundsException, as List.get does.
        return this.items.get(i);
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public int getItemViewType(int i) {
        return isMergeItem(i) ? 1 : 0;
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Child views found once when the row is inflated; the holder is stored as the row's tag so a
     * recycled row is rebound without new findViewById lookups.
     */
    public class ViewHolder {
        public ImageView arrow;
        public View bottomDivider;
        public FrameLayout checkboxLayout;
        public LinearLayout contentLayout;
        public TextView recommendIcon;
        public ImageView icon;
        public FrameLayout iconLayout;
        public ImageView iconUnableMask;
        public TextView subTitle;
        public TextView subTitleIcon;
        public CheckBox checkbox;
        public TextView title;

        public ViewHolder() {
        }
    }

    /**
     * Adds the merge* views and the guide and detail sections; as a ViewHolder subclass it can be
     * handed to bindRowState, bindCheckState and bindSubtitleNote, which then act on its
     * main-entry views.
     */
    public class MergeViewHolder extends ViewHolder {
        public FrameLayout detailSection;
        public FrameLayout guideSection;
        public ImageView mergeIcon;
        public FrameLayout mergeIconLayout;
        public ImageView mergeIconMask;
        public TextView mergeRecommendIcon;
        public TextView mergeSubTitle;
        public TextView mergeSubTitleIcon;
        public TextView mergeTitle;

        public MergeViewHolder() {
            super();
        }
    }

    public interface PaymentMethodListener {
        void onItemSelected(BankCardInfo bankCardInfo);

        void onItemsUpdated(List<BankCardInfo> list);
    }

    /**
     * i becomes viewMode and str becomes methodType; the inflater is taken from context, so
     * context must not be null.
     */
    public PaymentMethodAdapter(Context context, int i, String str) {
        this.context = context;
        this.viewMode = i;
        this.methodType = str;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<BankCardInfo> list) {
        // A null or empty list is ignored and the current rows stay; otherwise its elements
        // replace the adapter's own list, so later changes to the caller's list are not shown
        // until setItems is called again.
        if (list != null && list.size() != 0) {
            this.items.clear();
            this.items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setEnabled(boolean z) {
        // Refreshes only when the value really changes, so a repeated call with the same value
        // redraws nothing.
        if (this.enabled != z) {
            this.enabled = z;
            notifyDataSetChanged();
        }
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        MergeViewHolder mergeViewHolder;
        View view2;
        // The item is also written to here: for expandable merge rows its expandStatus is resolved
        // and flipped during binding.
        BankCardInfo bankCardInfo = this.items.get(i);
        // Same test as getItemViewType, so it picks the holder class the recycled view was built
        // with.
        int itemViewType = isMergeItem(i) ? 1 : 0;
        if (itemViewType == 1) {
            if (view == null) {
                // Inflated without a parent; the holder is filled once here and kept as the tag,
                // and the else branch reuses it.
                view2 = this.inflater.inflate(R.layout.tt_cj_pay_item_merge_payment_method_layout, (ViewGroup) null);
                mergeViewHolder = new MergeViewHolder();
                mergeViewHolder.iconLayout = (FrameLayout) view2.findViewById(R.id.tt_cj_pay_payment_method_icon_layout);
                mergeViewHolder.icon = (ImageView) view2.findViewById(R.id.tt_cj_pay_payment_method_icon);
                mergeViewHolder.iconUnableMask = (ImageView) view2.findViewById(R.id.tt_cj_pay_payment_method_icon_unable_mask);
                mergeViewHolder.contentLayout = (LinearLayout) view2.findViewById(R.id.tt_cj_pay_payment_method_content_layout);
                mergeViewHolder.title = (TextView) view2.findViewById(R.id.tt_cj_pay_payment_method_title);
                mergeViewHolder.recommendIcon = (TextView) view2.findViewById(R.id.tt_cj_pay_payment_method_recommend_icon);
                mergeViewHolder.subTitle = (TextView) view2.findViewById(R.id.tt_cj_pay_payment_method_sub_title);
                mergeViewHolder.subTitleIcon = (TextView) view2.findViewById(R.id.tt_cj_pay_payment_method_sub_title_icon);
                mergeViewHolder.checkboxLayout = (FrameLayout) view2.findViewById(R.id.tt_cj_pay_payment_method_checkbox_layout);
                mergeViewHolder.checkbox = (CheckBox) view2.findViewById(R.id.tt_cj_pay_payment_method_checkbox);
                mergeViewHolder.arrow = (ImageView) view2.findViewById(R.id.tt_cj_pay_payment_method_arrow);
                mergeViewHolder.bottomDivider = view2.findViewById(R.id.tt_cj_pay_bottom_divider);
                mergeViewHolder.guideSection = (FrameLayout) view2.findViewById(R.id.tt_cj_pay_payment_guide_section);
                view2.findViewById(R.id.tt_cj_pay_middle_divider);
                mergeViewHolder.detailSection = (FrameLayout) view2.findViewById(R.id.tt_cj_pay_payment_detail_section);
                mergeViewHolder.mergeIconLayout = (FrameLayout) view2.findViewById(R.id.tt_cj_pay_payment_method_merge_icon_layout);
                mergeViewHolder.mergeIcon = (ImageView) view2.findViewById(R.id.tt_cj_pay_payment_method_merge_icon);
                mergeViewHolder.mergeIconMask = (ImageView) view2.findViewById(R.id.tt_cj_pay_payment_method_merge_icon_unable_mask);
                mergeViewHolder.mergeTitle = (TextView) view2.findViewById(R.id.tt_cj_pay_payment_method_merge_title);
                mergeViewHolder.mergeSubTitle = (TextView) view2.findViewById(R.id.tt_cj_pay_payment_method_merge_sub_title);
                mergeViewHolder.mergeSubTitleIcon = (TextView) view2.findViewById(R.id.tt_cj_pay_payment_method_merge_sub_title_icon);
                mergeViewHolder.mergeRecommendIcon = (TextView) view2.findViewById(R.id.tt_cj_pay_payment_method_merge_recommend_icon);
                view2.setTag(mergeViewHolder);
            } else {
                mergeViewHolder = (MergeViewHolder) view.getTag();
                view2 = view;
            }
            // Under confirm type 4 the second-entry icon is 24dp for balance-and-card or card
            // method types and 32dp otherwise; every other confirm type uses 24dp.
            if (isTypeFour()) {
                if ("balanceAndBankCard".equals(this.methodType) || "bankCard".equals(this.methodType)) {
                    setIconSize(mergeViewHolder.mergeIconLayout, mergeViewHolder.mergeIcon, mergeViewHolder.mergeIconMask, 24.0f);
                } else {
                    setIconSize(mergeViewHolder.mergeIconLayout, mergeViewHolder.mergeIcon, mergeViewHolder.mergeIconMask, 32.0f);
                }
            } else {
                setIconSize(mergeViewHolder.mergeIconLayout, mergeViewHolder.mergeIcon, mergeViewHolder.mergeIconMask, 24.0f);
            }
            // Both tags get the url before loadIcon starts, because ImageSetRunnable applies an
            // asynchronous result only while the tags still equal that url; clearing the tags in
            // the else branch makes any pending load for an older url miss this row.
            if (!TextUtils.isEmpty(bankCardInfo.mergeIconUrl)) {
                mergeViewHolder.mergeIcon.setTag(bankCardInfo.mergeIconUrl);
                mergeViewHolder.mergeIconMask.setTag(bankCardInfo.mergeIconUrl);
                loadIcon(bankCardInfo.mergeIconUrl, mergeViewHolder.mergeIcon, mergeViewHolder.mergeIconMask, true);
            } else {
                mergeViewHolder.mergeIcon.setTag(null);
                mergeViewHolder.mergeIconMask.setTag(null);
                mergeViewHolder.mergeIcon.setImageBitmap(null);
                mergeViewHolder.mergeIconMask.setVisibility(View.GONE);
            }
            // Merge title: 120dp of the width is reserved besides the recommend tag, with END
            // ellipsis; the z2 argument is false, so the title is never split here and the result
            // is ignored.
            bindBalanceText(mergeViewHolder.mergeTitle, mergeViewHolder.mergeRecommendIcon, bankCardInfo.mergeTitle, bankCardInfo.mergeRecommendText, 120.0f, false, false, bankCardInfo.payType);
            ViewUtils.setRecommendStyle(mergeViewHolder.mergeRecommendIcon, this.context, isHighlightedItem(bankCardInfo), 5);
            bindSubtitle(mergeViewHolder.mergeRecommendIcon, bankCardInfo.mergeRecommendText);
            ViewUtils.setRecommendStyle(mergeViewHolder.mergeSubTitleIcon, this.context, isHighlightedItem(bankCardInfo), 5);
            // The merge labels get no override text and a false check flag, so the insufficient
            // message never appears in this part; their width is the screen width minus 96dp.
            bindLabels(mergeViewHolder.mergeSubTitle, mergeViewHolder.mergeSubTitleIcon, bankCardInfo.mergeSubTitle, bankCardInfo.mergeSubTitleIcon, ViewUtils.getScreenWidth(this.context) - ViewUtils.dpToPx(this.context, 96.0f), false, null);
            CampaignInfo campaignInfo = bankCardInfo.mergeCampaignInfo;
            // A campaign label wins over the merge subtitle: with recommend text present it goes
            // straight into the subtitle-icon view, otherwise bindRecommendText chooses between
            // the tag beside the title and the line below by measured width.
            if (campaignInfo != null && !TextUtils.isEmpty(campaignInfo.label)) {
                if (!TextUtils.isEmpty(bankCardInfo.mergeRecommendText)) {
                    mergeViewHolder.mergeSubTitle.setVisibility(View.GONE);
                    mergeViewHolder.mergeSubTitleIcon.setVisibility(View.VISIBLE);
                    mergeViewHolder.mergeSubTitleIcon.setText(bankCardInfo.mergeCampaignInfo.label);
                } else {
                    bindRecommendText(mergeViewHolder.mergeTitle, mergeViewHolder.mergeRecommendIcon, mergeViewHolder.mergeSubTitle, mergeViewHolder.mergeSubTitleIcon, bankCardInfo.mergeCampaignInfo);
                }
            }
            // Icon margins: confirm type 1 uses 20dp top and bottom; when either the title line or
            // the subtitle line is empty it is 14dp (type 4) or 16dp; otherwise 18dp. For example,
            // a mergeTitle with no mergeSubTitle and no mergeSubTitleIcon gives 16dp outside type
            // 4.
            if (isTypeOne()) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mergeViewHolder.mergeIconLayout.getLayoutParams();
                layoutParams.setMargins(ViewUtils.dpToPx(this.context, 16.0f), ViewUtils.dpToPx(this.context, 20.0f), ViewUtils.dpToPx(this.context, 16.0f), ViewUtils.dpToPx(this.context, 20.0f));
            } else if ((TextUtils.isEmpty(bankCardInfo.mergeTitle) && TextUtils.isEmpty(bankCardInfo.mergeRecommendText)) || (TextUtils.isEmpty(bankCardInfo.mergeSubTitleIcon) && TextUtils.isEmpty(bankCardInfo.mergeSubTitle))) {
                FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) mergeViewHolder.mergeIconLayout.getLayoutParams();
                if (isTypeFour()) {
                    layoutParams2.setMargins(ViewUtils.dpToPx(this.context, 16.0f), ViewUtils.dpToPx(this.context, 14.0f), ViewUtils.dpToPx(this.context, 16.0f), ViewUtils.dpToPx(this.context, 14.0f));
                } else {
                    layoutParams2.setMargins(ViewUtils.dpToPx(this.context, 16.0f), ViewUtils.dpToPx(this.context, 16.0f), ViewUtils.dpToPx(this.context, 16.0f), ViewUtils.dpToPx(this.context, 16.0f));
                }
            } else {
                FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) mergeViewHolder.mergeIconLayout.getLayoutParams();
                layoutParams3.setMargins(ViewUtils.dpToPx(this.context, 16.0f), ViewUtils.dpToPx(this.context, 18.0f), ViewUtils.dpToPx(this.context, 16.0f), ViewUtils.dpToPx(this.context, 18.0f));
            }
            // The main entry uses a fixed 18dp icon. Add-card rows show the built-in plus
            // drawable, make iconLayout visible and pad the text 26dp; rows with a url load the
            // image but keep iconLayout hidden, and rows with neither clear image, tags and mask.
            setIconSize(mergeViewHolder.iconLayout, mergeViewHolder.icon, mergeViewHolder.iconUnableMask, 18.0f);
            if ("addcard".equals(bankCardInfo.payType)) {
                mergeViewHolder.icon.setTag(null);
                mergeViewHolder.iconUnableMask.setTag(null);
                mergeViewHolder.icon.setImageResource(R.drawable.tt_cj_pay_icon_plus);
                mergeViewHolder.iconUnableMask.setVisibility(View.GONE);
                mergeViewHolder.iconLayout.setVisibility(View.VISIBLE);
                mergeViewHolder.contentLayout.setPadding(ViewUtils.dpToPx(this.context, 26.0f), 0, 0, 0);
            } else if (!TextUtils.isEmpty(bankCardInfo.iconUrl)) {
                mergeViewHolder.icon.setTag(bankCardInfo.iconUrl);
                mergeViewHolder.iconUnableMask.setTag(bankCardInfo.iconUrl);
                loadIcon(bankCardInfo.iconUrl, mergeViewHolder.icon, mergeViewHolder.iconUnableMask, isHighlightedItem(bankCardInfo));
                mergeViewHolder.iconLayout.setVisibility(View.GONE);
                mergeViewHolder.contentLayout.setPadding(0, 0, 0, 0);
            } else {
                mergeViewHolder.icon.setTag(null);
                mergeViewHolder.iconUnableMask.setTag(null);
                mergeViewHolder.icon.setImageBitmap(null);
                mergeViewHolder.iconUnableMask.setVisibility(View.GONE);
                mergeViewHolder.iconLayout.setVisibility(View.GONE);
                mergeViewHolder.contentLayout.setPadding(0, 0, 0, 0);
            }
            // Main title: add-card rows reserve 130dp instead of 120dp, quick pay titles are
            // ellipsized in the middle, and z2 true lets a balance title that does not fit be
            // split; the result feeds bindLabels and bindRowState below.
            boolean bindBalanceText = bindBalanceText(mergeViewHolder.title, mergeViewHolder.recommendIcon, bankCardInfo.title, bankCardInfo.recommendText, "addcard".equals(bankCardInfo.payType) ? 130.0f : 120.0f, "quickpay".equals(bankCardInfo.payType), true, bankCardInfo.payType);
            bindSubtitle(mergeViewHolder.recommendIcon, bankCardInfo.recommendText);
            // Runs before bindRowState, which sets the checkbox's enabled state and listeners but
            // not its checked state.
            bindCheckState(mergeViewHolder, bankCardInfo);
            // Confirm types 4 and 5 use fake bold for both entries' titles and subtitles and color
            // black_64 for the merge title; the else branch resets both, which a recycled row
            // needs when the type changes.
            if (isTypeFour() || isTypeFive()) {
                mergeViewHolder.mergeTitle.getPaint().setFakeBoldText(true);
                mergeViewHolder.mergeSubTitle.getPaint().setFakeBoldText(true);
                mergeViewHolder.title.getPaint().setFakeBoldText(true);
                mergeViewHolder.subTitle.getPaint().setFakeBoldText(true);
                StringUtils.setTextColorRes(this.context, R.color.tt_cj_pay_color_black_64, mergeViewHolder.mergeTitle);
            } else {
                mergeViewHolder.mergeTitle.getPaint().setFakeBoldText(false);
                mergeViewHolder.mergeSubTitle.getPaint().setFakeBoldText(false);
                mergeViewHolder.title.getPaint().setFakeBoldText(false);
                mergeViewHolder.subTitle.getPaint().setFakeBoldText(false);
                StringUtils.setTextColorRes(this.context, R.color.tt_cj_pay_color_black_34, mergeViewHolder.mergeTitle);
            }
            // Passes itemViewType 1, which keeps non-highlighted merge rows clickable while
            // enabled; the split flag makes a highlighted row's subtitle take the title color.
            bindRowState(bankCardInfo, mergeViewHolder, view2, itemViewType, bindBalanceText);
            // Merge rows always show the arrow and checkbox area, unlike plain rows where viewMode
            // decides.
            mergeViewHolder.arrow.setVisibility(View.VISIBLE);
            mergeViewHolder.checkboxLayout.setVisibility(View.VISIBLE);
            TextView textView = mergeViewHolder.subTitle;
            TextView textView2 = mergeViewHolder.subTitleIcon;
            String str = bankCardInfo.subTitle;
            String str2 = bankCardInfo.subTitleIcon;
            // Label width is the screen width minus 96dp, or minus 122dp for add-card rows; on a
            // 360dp-wide screen that leaves 264dp or 238dp.
            int screenWidth = ViewUtils.getScreenWidth(this.context);
            int i2;
            if ("addcard".equals(bankCardInfo.payType)) {
                i2 = ViewUtils.dpToPx(this.context, 122.0f);
            } else {
                i2 = ViewUtils.dpToPx(this.context, 96.0f);
            }
            // bindBalanceText returns true only after checking the split title has at least two
            // non-empty parts, so element 1 exists and becomes override text shown before any
            // subtitle. The result is true only when no label line is shown.
            boolean bindLabels = bindLabels(textView, textView2, str, str2, screenWidth - i2, isMethodAvailable(bankCardInfo.code), bindBalanceText ? bankCardInfo.title.split("")[1] : null);
            // Runs after bindLabels so a campaign label can replace what bindLabels just put into
            // the subtitle views.
            bindSubtitleNote(bankCardInfo, mergeViewHolder);
            // Taps on the detail section and on the arrow go to PayTypeClickListener; the row
            // itself and its checkbox get their listeners in bindRowState.
            mergeViewHolder.detailSection.setOnClickListener(new PayTypeClickListener(this, bankCardInfo));
            mergeViewHolder.arrow.setOnClickListener(new PayTypeClickListener(this, bankCardInfo));
            // The guide section is hidden only for add-card rows flagged guideHidden; every other
            // merge row shows it.
            if ("addcard".equals(bankCardInfo.payType)) {
                if (bankCardInfo.guideHidden) {
                    mergeViewHolder.guideSection.setVisibility(View.GONE);
                } else {
                    mergeViewHolder.guideSection.setVisibility(View.VISIBLE);
                }
            } else {
                mergeViewHolder.guideSection.setVisibility(View.VISIBLE);
            }
            // Arrow margins: confirm type 1 uses 16dp; with a label line shown, 14dp for type 5 or
            // 16dp; with no label line, 14dp for type 4, 12dp for type 5 and 11dp otherwise.
            if (isTypeOne()) {
                FrameLayout.LayoutParams layoutParams5 = (FrameLayout.LayoutParams) mergeViewHolder.arrow.getLayoutParams();
                layoutParams5.setMargins(0, ViewUtils.dpToPx(this.context, 16.0f), ViewUtils.dpToPx(this.context, 16.0f), ViewUtils.dpToPx(this.context, 16.0f));
            } else if (!bindLabels) {
                FrameLayout.LayoutParams layoutParams6 = (FrameLayout.LayoutParams) mergeViewHolder.arrow.getLayoutParams();
                if (isTypeFive()) {
                    layoutParams6.setMargins(0, ViewUtils.dpToPx(this.context, 14.0f), ViewUtils.dpToPx(this.context, 16.0f), ViewUtils.dpToPx(this.context, 14.0f));
                } else {
                    layoutParams6.setMargins(0, ViewUtils.dpToPx(this.context, 16.0f), ViewUtils.dpToPx(this.context, 16.0f), ViewUtils.dpToPx(this.context, 16.0f));
                }
            } else {
                FrameLayout.LayoutParams layoutParams7 = (FrameLayout.LayoutParams) mergeViewHolder.arrow.getLayoutParams();
                if (isTypeFour()) {
                    layoutParams7.setMargins(0, ViewUtils.dpToPx(this.context, 14.0f), ViewUtils.dpToPx(this.context, 16.0f), ViewUtils.dpToPx(this.context, 14.0f));
                } else if (isTypeFive()) {
                    layoutParams7.setMargins(0, ViewUtils.dpToPx(this.context, 12.0f), ViewUtils.dpToPx(this.context, 16.0f), ViewUtils.dpToPx(this.context, 12.0f));
                } else {
                    layoutParams7.setMargins(0, ViewUtils.dpToPx(this.context, 11.0f), ViewUtils.dpToPx(this.context, 16.0f), ViewUtils.dpToPx(this.context, 11.0f));
                }
            }
            // Applies to every merge row whenever the first merge item is expandable under confirm
            // type 5. The open height is 52dp with a label line and 48dp without.
            if (hasExpandableFirstItem()) {
                int dpToPx4 = ViewUtils.dpToPx(this.context, bindLabels ? 48.0f : 52.0f);
                RelativeLayout.LayoutParams layoutParams8 = (RelativeLayout.LayoutParams) mergeViewHolder.detailSection.getLayoutParams();
                // INIT_STATUS is resolved once from selected, so a selected item starts expanded
                // and others collapsed; later binds keep whatever status is stored on the item.
                if (bankCardInfo.expandStatus == BankCardInfo.ExpandStatus.INIT_STATUS) {
                    bankCardInfo.expandStatus = bankCardInfo.selected ? BankCardInfo.ExpandStatus.EXPAND_STATUS : BankCardInfo.ExpandStatus.COLLAPSE_STATUS;
                }
                // Expanded means full height and no bottom margin; collapsed means zero height and
                // a negative bottom margin of the same size, pulling the content below up by that
                // amount.
                if (bankCardInfo.expandStatus == BankCardInfo.ExpandStatus.EXPAND_STATUS) {
                    layoutParams8.bottomMargin = 0;
                    layoutParams8.height = dpToPx4;
                } else if (bankCardInfo.expandStatus == BankCardInfo.ExpandStatus.COLLAPSE_STATUS) {
                    layoutParams8.bottomMargin = -dpToPx4;
                    layoutParams8.height = 0;
                }
                mergeViewHolder.detailSection.setLayoutParams(layoutParams8);
                // The status is flipped before the SlideAnimation starts, so a rebind while
                // expandAnimMode is unchanged lays out the final state and does not animate again.
                int i3 = this.expandAnimMode;
                if (i3 == 1) {
                    if (bankCardInfo.expandStatus == BankCardInfo.ExpandStatus.EXPAND_STATUS) {
                        bankCardInfo.expandStatus = BankCardInfo.ExpandStatus.COLLAPSE_STATUS;
                        view2.startAnimation(new SlideAnimation(mergeViewHolder.detailSection, false, dpToPx4));
                    }
                } else if (i3 == 2 && bankCardInfo.expandStatus == BankCardInfo.ExpandStatus.COLLAPSE_STATUS) {
                    bankCardInfo.expandStatus = BankCardInfo.ExpandStatus.EXPAND_STATUS;
                    view2.startAnimation(new SlideAnimation(mergeViewHolder.detailSection, true, dpToPx4));
                }
            }
            // Exactly one holder is left non-null, and the divider step after the branches uses
            // that to tell the row kinds apart.
            viewHolder = null;
        } else {
            if (view == null) {
                // The layout is chosen only at inflation: confirm types 3 and 4, and type 5 when
                // CashierUtils.isTablet is true, get the dialog_two layout; recycled rows keep the
                // layout they were built with.
                if (isTypeThree() || isTypeFour() || (isTypeFive() && CashierUtils.isTablet((Configuration) null, this.context))) {
                    view2 = this.inflater.inflate(R.layout.tt_cj_pay_item_payment_method_dialog_two_layout, (ViewGroup) null);
                } else {
                    view2 = this.inflater.inflate(R.layout.tt_cj_pay_item_payment_method_layout, (ViewGroup) null);
                }
                viewHolder = new ViewHolder();
                viewHolder.iconLayout = (FrameLayout) view2.findViewById(R.id.tt_cj_pay_payment_method_icon_layout);
                viewHolder.icon = (ImageView) view2.findViewById(R.id.tt_cj_pay_payment_method_icon);
                viewHolder.iconUnableMask = (ImageView) view2.findViewById(R.id.tt_cj_pay_payment_method_icon_unable_mask);
                viewHolder.contentLayout = (LinearLayout) view2.findViewById(R.id.tt_cj_pay_payment_method_content_layout);
                viewHolder.title = (TextView) view2.findViewById(R.id.tt_cj_pay_payment_method_title);
                viewHolder.recommendIcon = (TextView) view2.findViewById(R.id.tt_cj_pay_payment_method_recommend_icon);
                viewHolder.subTitle = (TextView) view2.findViewById(R.id.tt_cj_pay_payment_method_sub_title);
                viewHolder.subTitleIcon = (TextView) view2.findViewById(R.id.tt_cj_pay_payment_method_sub_title_icon);
                viewHolder.checkboxLayout = (FrameLayout) view2.findViewById(R.id.tt_cj_pay_payment_method_checkbox_layout);
                viewHolder.checkbox = (CheckBox) view2.findViewById(R.id.tt_cj_pay_payment_method_checkbox);
                viewHolder.arrow = (ImageView) view2.findViewById(R.id.tt_cj_pay_payment_method_arrow);
                viewHolder.bottomDivider = view2.findViewById(R.id.tt_cj_pay_bottom_divider);
                view2.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
                view2 = view;
            }
            // Both branches set the paint explicitly so a recycled row does not keep the previous
            // row's bold state.
            if (isTypeFour() || isTypeFive()) {
                viewHolder.title.getPaint().setFakeBoldText(true);
                viewHolder.subTitle.getPaint().setFakeBoldText(true);
            } else {
                viewHolder.title.getPaint().setFakeBoldText(false);
                viewHolder.subTitle.getPaint().setFakeBoldText(false);
            }
            // Add-normal-card rows always get a 24dp plus drawable; confirm type 3 uses 32dp
            // built-in drawables chosen by payType; type 4 and all others load iconUrl, with a
            // 24dp or 32dp size in type 4 depending on methodType.
            if ("addnormalcard".equals(bankCardInfo.payType)) {
                setIconSize(viewHolder.iconLayout, viewHolder.icon, viewHolder.iconUnableMask, 24.0f);
                bindIconByType(3, viewHolder.icon, viewHolder.iconUnableMask, isHighlightedItem(bankCardInfo));
            } else if (isTypeThree()) {
                setIconSize(viewHolder.iconLayout, viewHolder.icon, viewHolder.iconUnableMask, 32.0f);
                // Built-in drawables are set synchronously, so no url tags are needed;
                // bindIconByType shows the mask only for non-highlighted items.
                bindIconByType("".equals(bankCardInfo.payType) ? 1 : 2, viewHolder.icon, viewHolder.iconUnableMask, isHighlightedItem(bankCardInfo));
            } else if (isTypeFour()) {
                if ("balanceAndBankCard".equals(this.methodType) || "bankCard".equals(this.methodType)) {
                    setIconSize(viewHolder.iconLayout, viewHolder.icon, viewHolder.iconUnableMask, 24.0f);
                } else {
                    setIconSize(viewHolder.iconLayout, viewHolder.icon, viewHolder.iconUnableMask, 32.0f);
                }
                // Same tag-before-load rule as for merge rows, so a late download cannot land on a
                // recycled row.
                if (!TextUtils.isEmpty(bankCardInfo.iconUrl)) {
                    viewHolder.icon.setTag(bankCardInfo.iconUrl);
                    viewHolder.iconUnableMask.setTag(bankCardInfo.iconUrl);
                    loadIcon(bankCardInfo.iconUrl, viewHolder.icon, viewHolder.iconUnableMask, isHighlightedItem(bankCardInfo));
                } else {
                    viewHolder.icon.setTag(null);
                    viewHolder.iconUnableMask.setTag(null);
                    viewHolder.icon.setImageBitmap(null);
                    viewHolder.iconUnableMask.setVisibility(View.GONE);
                }
            } else {
                setIconSize(viewHolder.iconLayout, viewHolder.icon, viewHolder.iconUnableMask, 24.0f);
                if (!TextUtils.isEmpty(bankCardInfo.iconUrl)) {
                    viewHolder.icon.setTag(bankCardInfo.iconUrl);
                    viewHolder.iconUnableMask.setTag(bankCardInfo.iconUrl);
                    loadIcon(bankCardInfo.iconUrl, viewHolder.icon, viewHolder.iconUnableMask, isHighlightedItem(bankCardInfo));
                } else {
                    viewHolder.icon.setTag(null);
                    viewHolder.iconUnableMask.setTag(null);
                    viewHolder.icon.setImageBitmap(null);
                    viewHolder.iconUnableMask.setVisibility(View.GONE);
                }
            }
            // Confirm type 3 gives the icon 12dp vertical and 4dp right margins.
            if (isTypeThree()) {
                RelativeLayout.LayoutParams layoutParams9 = (RelativeLayout.LayoutParams) viewHolder.iconLayout.getLayoutParams();
                layoutParams9.setMargins(ViewUtils.dpToPx(this.context, 16.0f), ViewUtils.dpToPx(this.context, 12.0f), ViewUtils.dpToPx(this.context, 4.0f), ViewUtils.dpToPx(this.context, 12.0f));
            } else if (isTypeFour()) {
                RelativeLayout.LayoutParams layoutParams10 = (RelativeLayout.LayoutParams) viewHolder.iconLayout.getLayoutParams();
                FrameLayout.LayoutParams layoutParams11 = (FrameLayout.LayoutParams) viewHolder.icon.getLayoutParams();
                FrameLayout.LayoutParams layoutParams12 = (FrameLayout.LayoutParams) viewHolder.iconUnableMask.getLayoutParams();
                // Under type 4 a row without subTitleIcon gets 14dp vertical margins; with one,
                // the icon box is fixed at 40dp high with centered images and 12dp margins. Params
                // set in the else branch are not reset in the if branch, so a recycled row can
                // keep them.
                if (TextUtils.isEmpty(bankCardInfo.subTitleIcon)) {
                    layoutParams10.setMargins(ViewUtils.dpToPx(this.context, 16.0f), ViewUtils.dpToPx(this.context, 14.0f), ViewUtils.dpToPx(this.context, 8.0f), ViewUtils.dpToPx(this.context, 14.0f));
                } else {
                    ((FrameLayout.LayoutParams) viewHolder.subTitle.getLayoutParams()).topMargin = ViewUtils.dpToPx(this.context, 6.0f);
                    layoutParams11.gravity = Gravity.CENTER_VERTICAL;
                    layoutParams12.gravity = Gravity.CENTER_VERTICAL;
                    layoutParams10.height = ViewUtils.dpToPx(this.context, 40.0f);
                    layoutParams10.setMargins(ViewUtils.dpToPx(this.context, 16.0f), ViewUtils.dpToPx(this.context, 12.0f), ViewUtils.dpToPx(this.context, 8.0f), ViewUtils.dpToPx(this.context, 12.0f));
                }
            } else if (isTypeOne() && this.viewMode == 0) {
                // Confirm type 1 in view mode 0 uses 20dp vertical margins; type 5 on a tablet
                // uses 16dp with an 8dp right margin, and every other case is left to
                // applyContentMargins.
                RelativeLayout.LayoutParams layoutParams13 = (RelativeLayout.LayoutParams) viewHolder.iconLayout.getLayoutParams();
                layoutParams13.setMargins(ViewUtils.dpToPx(this.context, 16.0f), ViewUtils.dpToPx(this.context, 20.0f), ViewUtils.dpToPx(this.context, 16.0f), ViewUtils.dpToPx(this.context, 20.0f));
            } else if (isTypeFive()) {
                if (CashierUtils.isTablet((Configuration) null, this.context)) {
                    RelativeLayout.LayoutParams layoutParams14 = (RelativeLayout.LayoutParams) viewHolder.iconLayout.getLayoutParams();
                    layoutParams14.setMargins(ViewUtils.dpToPx(this.context, 16.0f), ViewUtils.dpToPx(this.context, 16.0f), ViewUtils.dpToPx(this.context, 8.0f), ViewUtils.dpToPx(this.context, 16.0f));
                } else {
                    applyContentMargins(bankCardInfo, viewHolder);
                }
            } else {
                applyContentMargins(bankCardInfo, viewHolder);
            }
            // Plain rows always reserve 120dp beside the recommend tag; as with merge rows, a
            // split balance title passes element 1 of the split to bindLabels as override text.
            boolean bindBalanceText2 = bindBalanceText(viewHolder.title, viewHolder.recommendIcon, bankCardInfo.title, bankCardInfo.recommendText, 120.0f, "quickpay".equals(bankCardInfo.payType), true, bankCardInfo.payType);
            bindSubtitle(viewHolder.recommendIcon, bankCardInfo.recommendText);
            bindLabels(viewHolder.subTitle, viewHolder.subTitleIcon, bankCardInfo.subTitle, bankCardInfo.subTitleIcon, ViewUtils.getScreenWidth(this.context) - ViewUtils.dpToPx(this.context, 96.0f), isMethodAvailable(bankCardInfo.code), bindBalanceText2 ? bankCardInfo.title.split("")[1] : null);
            // bindSubtitleNote must follow bindLabels, and bindRowState comes last so its colors
            // and listeners are what the row ends up with.
            bindSubtitleNote(bankCardInfo, viewHolder);
            bindCheckState(viewHolder, bankCardInfo);
            bindRowState(bankCardInfo, viewHolder, view2, itemViewType, bindBalanceText2);
            // View mode 1 shows an arrow for quick pay rows with a campaign and for
            // add-specific-card and add-normal-card rows.
            int i4 = this.viewMode;
            if (i4 == 1) {
                if (("quickpay".equals(bankCardInfo.payType) && bankCardInfo.hasCampaign()) || "addspecificcard".equals(bankCardInfo.payType) || "addnormalcard".equals(bankCardInfo.payType)) {
                    viewHolder.arrow.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.arrow.setVisibility(View.GONE);
                }
                // The checkbox appears only for a selected row whose isMethodAvailable check is
                // false, and then it hides the arrow set just above, so this order matters.
                if (!bankCardInfo.selected || isMethodAvailable(bankCardInfo.code)) {
                    viewHolder.checkboxLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.checkboxLayout.setVisibility(View.VISIBLE);
                    viewHolder.arrow.setVisibility(View.GONE);
                }
                // In every view mode the bottom divider runs flush for confirm types 2 and 3 and
                // is inset 16dp from the left otherwise.
                RelativeLayout.LayoutParams layoutParams15 = (RelativeLayout.LayoutParams) viewHolder.bottomDivider.getLayoutParams();
                if (isTypeTwo() || isTypeThree()) {
                    layoutParams15.setMargins(0, 0, 0, 0);
                } else {
                    layoutParams15.setMargins(ViewUtils.dpToPx(this.context, 16.0f), 0, 0, 0);
                }
            } else if (i4 == 0) {
                // In view mode 0, balance rows reach this branch only when bankCardOnly is set,
                // since isMergeItem otherwise routes them to the merge branch; they show a
                // checkbox only with a discount.
                if ("balance".equals(bankCardInfo.payType)) {
                    viewHolder.arrow.setVisibility(View.GONE);
                    if (bankCardInfo.hasDiscount()) {
                        viewHolder.checkboxLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.checkboxLayout.setVisibility(View.GONE);
                    }
                } else if (!"quickpay".equals(bankCardInfo.payType)) {
                    viewHolder.arrow.setVisibility(View.GONE);
                    viewHolder.checkboxLayout.setVisibility(View.VISIBLE);
                } else if (bankCardInfo.hasCampaign()) {
                    viewHolder.arrow.setVisibility(View.VISIBLE);
                    viewHolder.checkboxLayout.setVisibility(View.GONE);
                } else if (!bankCardInfo.hasDiscount() || isMethodAvailable(bankCardInfo.code)) {
                    viewHolder.arrow.setVisibility(View.GONE);
                    viewHolder.checkboxLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.arrow.setVisibility(View.GONE);
                    viewHolder.checkboxLayout.setVisibility(View.VISIBLE);
                }
                RelativeLayout.LayoutParams layoutParams16 = (RelativeLayout.LayoutParams) viewHolder.bottomDivider.getLayoutParams();
                if (isTypeTwo() || isTypeThree()) {
                    layoutParams16.setMargins(0, 0, 0, 0);
                } else {
                    layoutParams16.setMargins(ViewUtils.dpToPx(this.context, 16.0f), 0, 0, 0);
                }
            } else {
                // Any other view mode shows only the checkbox.
                viewHolder.arrow.setVisibility(View.GONE);
                viewHolder.checkboxLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams17 = (RelativeLayout.LayoutParams) viewHolder.bottomDivider.getLayoutParams();
                if (isTypeTwo() || isTypeThree()) {
                    layoutParams17.setMargins(0, 0, 0, 0);
                } else {
                    layoutParams17.setMargins(ViewUtils.dpToPx(this.context, 16.0f), 0, 0, 0);
                }
            }
            mergeViewHolder = null;
        }
        // Dividers are hidden for confirm type 3 and for type 5 on a tablet; otherwise plain rows
        // always show one.
        if (isTypeThree() || (isTypeFive() && CashierUtils.isTablet((Configuration) null, this.context))) {
            if (viewHolder != null) {
                viewHolder.bottomDivider.setVisibility(View.GONE);
            }
            if (mergeViewHolder != null) {
                mergeViewHolder.bottomDivider.setVisibility(View.GONE);
            }
        } else {
            if (viewHolder != null) {
                viewHolder.bottomDivider.setVisibility(View.VISIBLE);
            }
            if (mergeViewHolder != null) {
                // A merge row keeps its divider only when its item is highlighted.
                if (!isMergeItem(i) || bankCardInfo == null || isHighlightedItem(bankCardInfo)) {
                    mergeViewHolder.bottomDivider.setVisibility(View.VISIBLE);
                } else {
                    mergeViewHolder.bottomDivider.setVisibility(View.GONE);
                }
            }
        }
        return view2;
    }

    /**
     * Icon margins for plain rows: 16dp on all sides when either the title line (title and
     * recommend text) or the subtitle line (subTitle and subTitleIcon) is empty, otherwise 16dp
     * sides and 18dp top and bottom. For example, a title with no subtitle texts gives 16dp.
     */
    public final void applyContentMargins(BankCardInfo bankCardInfo, ViewHolder viewHolder) {
        if ((TextUtils.isEmpty(bankCardInfo.title) && TextUtils.isEmpty(bankCardInfo.recommendText)) || (TextUtils.isEmpty(bankCardInfo.subTitle) && TextUtils.isEmpty(bankCardInfo.subTitleIcon))) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.iconLayout.getLayoutParams();
            layoutParams.setMargins(ViewUtils.dpToPx(this.context, 16.0f), ViewUtils.dpToPx(this.context, 16.0f), ViewUtils.dpToPx(this.context, 16.0f), ViewUtils.dpToPx(this.context, 16.0f));
            return;
        }
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) viewHolder.iconLayout.getLayoutParams();
        layoutParams2.setMargins(ViewUtils.dpToPx(this.context, 16.0f), ViewUtils.dpToPx(this.context, 18.0f), ViewUtils.dpToPx(this.context, 16.0f), ViewUtils.dpToPx(this.context, 18.0f));
    }

    /**
     * Makes the layout and both images the same square of f dp; a size of zero or less, or a null
     * context, changes nothing, and a null view is skipped.
     */
    public final void setIconSize(ViewGroup viewGroup, View view, View view2, float f) {
        Context context;
        if (f <= 0.0f || (context = this.context) == null) {
            return;
        }
        if (viewGroup != null) {
            ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
            layoutParams.height = ViewUtils.dpToPx(this.context, f);
            layoutParams.width = ViewUtils.dpToPx(context, f);
        }
        if (view != null) {
            ViewGroup.LayoutParams layoutParams2 = view.getLayoutParams();
            layoutParams2.height = ViewUtils.dpToPx(this.context, f);
            layoutParams2.width = ViewUtils.dpToPx(this.context, f);
        }
        if (view2 != null) {
            ViewGroup.LayoutParams layoutParams3 = view2.getLayoutParams();
            layoutParams3.height = ViewUtils.dpToPx(this.context, f);
            layoutParams3.width = ViewUtils.dpToPx(this.context, f);
        }
    }

    /**
     * Binds a title next to its recommend tag. For balance rows whose title does not fit,
     * only the first part of the split title is shown and true is returned.
     */
    public final boolean bindBalanceText(TextView textView, TextView textView2, String str, String str2, float f, boolean z, boolean z2, String str3) {
        // A null view or context returns false and leaves the views as they are; an empty title
        // hides the title view and also returns false.
        if (textView == null || textView2 == null || this.context == null) {
            return false;
        }
        boolean z3;
        if (!TextUtils.isEmpty(str)) {
            int i;
            if (TextUtils.isEmpty(str2)) {
                i = 0;
            } else {
                // The recommend tag is counted at most 120dp wide, matching the max width
                // bindSubtitle gives that tag, plus an 8dp gap.
                int measureText = (int) textView2.getPaint().measureText(str2);
                if (measureText > ViewUtils.dpToPx(this.context, 120.0f)) {
                    measureText = ViewUtils.dpToPx(this.context, 120.0f);
                }
                i = measureText + ViewUtils.dpToPx(this.context, 8.0f);
            }
            // Available width is the screen width minus the tag allowance minus f dp. On a 360dp
            // screen with a 60dp tag and f of 120 that is 360 - 68 - 120 = 172dp; a 150dp tag is
            // capped, giving 360 - 128 - 120 = 112dp.
            int screenWidth = (ViewUtils.getScreenWidth(this.context) - i) - ViewUtils.dpToPx(this.context, f);
            // Only a balance row with z2 set is ever shortened, and only when its full title
            // measures wider than the available width.
            if (z2 && "balance".equals(str3)) {
                if (textView.getPaint().measureText(str) <= screenWidth) {
                    textView.setText(str);
                    textView.setVisibility(View.VISIBLE);
                    z3 = false;
                } else if (str.contains("") || str.contains("") || str.contains("(") || str.contains(")")) {
                    String[] split = str.split("");
                    if (split.length >= 2 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])) {
                        textView.setText(split[0]);
                        z3 = true;
                    } else {
                        textView.setText(str);
                        z3 = false;
                    }
                } else {
                    textView.setText(str);
                    z3 = false;
                }
            } else {
                textView.setText(str);
                z3 = false;
            }
            // Whatever text was chosen is capped at the available width on one line; z selects
            // middle ellipsis, otherwise the end is cut.
            textView.setVisibility(View.VISIBLE);
            textView.setMaxWidth(screenWidth);
            if (z) {
                textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            } else {
                textView.setEllipsize(TextUtils.TruncateAt.END);
            }
            textView.setSingleLine(true);
            return z3;
        }
        textView.setVisibility(View.GONE);
        return false;
    }

    /**
     * Null views skip everything. Types 1, 2 and 3 pick built-in drawables; any other value leaves
     * the current image unchanged but still sets the mask.
     */
    public final void bindIconByType(int i, ImageView imageView, ImageView imageView2, boolean z) {
        if (imageView == null || imageView2 == null) {
            return;
        }
        if (i == 1) {
            imageView.setImageResource(R.drawable.tt_cj_pay_icon_wx_two);
        } else if (i != 2) {
            if (i == 3) {
                imageView.setImageResource(R.drawable.tt_cj_pay_icon_plus);
            }
        } else {
            imageView.setImageResource(R.drawable.tt_cj_pay_icon_ali_two);
        }
        // The mask is hidden for highlighted items and shown over the icon for all others.
        if (z) {
            imageView2.setVisibility(View.GONE);
        } else {
            imageView2.setVisibility(View.VISIBLE);
        }
    }

    // Only the list view mode merges rows: quick pay, add card and, unless disabled, balance.
    public final boolean isMergeItem(int i) {
        // payType must not be null in view mode 0, because a switch on a null String throws
        // NullPointerException. bankCardOnly is read from the CashierSdk singleton on each call.
        if (this.viewMode == 0) {
            String type = this.items.get(i).payType;
            switch (type) {
                case "quickpay":
                case "addcard":
                    return true;
                case "balance":
                    return !CashierSdk.getInstance().bankCardOnly;
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * A cache hit sets the image at once; the icon tag is not checked because the caller set it
     * just before. A miss enqueues an OkHttp call with a MethodIconLoadCallback holding the url,
     * both views and the highlight flag, and OkHttp throws IllegalArgumentException from url() for
     * a string that is not an HTTP or HTTPS URL.
     */
    public final void loadIcon(String str, final ImageView imageView, final ImageView imageView2, final boolean z) {
        Bitmap bitmap = BitmapCache.getBitmap(str);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            // The mask is touched only while it is still tagged with this url; callers set the tag
            // before calling, so on a cache hit this normally holds.
            if (str.equals(imageView2.getTag())) {
                if (z) {
                    imageView2.setVisibility(View.GONE);
                } else {
                    imageView2.setVisibility(View.VISIBLE);
                }
            }
        } else {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
            builder.url(str);
            okhttp3.Request request = builder.build();
            okhttp3.Call call = app.network.callback.HttpClient.Holder.INSTANCE.client.newCall(request);
            MethodIconLoadCallback callback = new MethodIconLoadCallback(this, str, imageView, imageView2, z);
            call.enqueue(callback);
        }
    }

    /**
     * A non-empty text is shown on one line, at most 120dp wide and ellipsized in the middle;
     * empty text hides the view. A null view or context does nothing.
     */
    public final void bindSubtitle(TextView textView, String str) {
        if (textView == null || this.context == null) {
            return;
        }
        if (!TextUtils.isEmpty(str)) {
            textView.setMaxWidth(ViewUtils.dpToPx(this.context, 120.0f));
            textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            textView.setSingleLine(true);
            textView.setVisibility(View.VISIBLE);
            textView.setText(str);
            return;
        }
        textView.setVisibility(View.GONE);
    }

    /**
     * Puts the campaign label either in the tag beside the title or in the line below, depending
     * on which has room; campaignInfo must not be null, which its callers check first.
     */
    public final void bindRecommendText(TextView textView, TextView textView2, TextView textView3, TextView textView4, CampaignInfo campaignInfo) {
        // Measured with unspecified specs to get the title's natural width, since the row may not
        // have been laid out yet while it is being bound.
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The limit is the screen width minus 128dp minus the title width; on a 360dp screen with
        // a 100dp title that is 132dp, so a 150dp label moves below and replaces the subtitle. In
        // the fitting case textView3 is not touched.
        if (((int) textView2.getPaint().measureText(campaignInfo.label)) > (ViewUtils.getScreenWidth(this.context) - ViewUtils.dpToPx(this.context, 128.0f)) - textView.getMeasuredWidth()) {
            textView3.setVisibility(View.GONE);
            textView4.setVisibility(View.VISIBLE);
            textView4.setText(campaignInfo.label);
            return;
        }
        textView4.setVisibility(View.GONE);
        textView2.setVisibility(View.VISIBLE);
        textView2.setText(campaignInfo.label);
    }

    /**
     * Acts only when the item has a campaign label. With recommend text the label replaces the
     * subtitle line, except when the bank card's status is 2, where the labels from bindLabels
     * stay; without recommend text, bindRecommendText decides by width.
     */
    public final void bindSubtitleNote(BankCardInfo bankCardInfo, ViewHolder viewHolder) {
        if (bankCardInfo != null && viewHolder != null && bankCardInfo.campaignInfo != null && !TextUtils.isEmpty(bankCardInfo.campaignInfo.label)) {
            if (!TextUtils.isEmpty(bankCardInfo.recommendText)) {
                BankCard bankCard = bankCardInfo.bankCard;
                if (bankCard != null && bankCard.status == 2) {
                    return;
                }
                viewHolder.subTitle.setVisibility(View.GONE);
                viewHolder.subTitleIcon.setVisibility(View.VISIBLE);
                viewHolder.subTitleIcon.setText(bankCardInfo.campaignInfo.label);
                return;
            }
            bindRecommendText(viewHolder.title, viewHolder.recommendIcon, viewHolder.subTitle, viewHolder.subTitleIcon, bankCardInfo.campaignInfo);
        }
    }

    /**
     * Sets text colors and click handling from the highlight state; i is the row's view type and z
     * the title-split flag from bindBalanceText. Any null argument or a null context returns
     * without changes.
     */
    public final void bindRowState(final BankCardInfo bankCardInfo, ViewHolder viewHolder, View view, final int i, boolean z) {
        int color;
        if (bankCardInfo == null || viewHolder == null || view == null || this.context == null) {
            return;
        }
        boolean isHighlightedItem = isHighlightedItem(bankCardInfo);
        ViewUtils.setRecommendStyle(viewHolder.recommendIcon, this.context, isHighlightedItem, 5);
        ViewUtils.setRecommendStyle(viewHolder.subTitleIcon, this.context, isHighlightedItem, 5);
        // Highlighted rows get black_64 titles under confirm types 3, 4 and 5 and black_34
        // otherwise.
        if (isHighlightedItem) {
            if (isTypeFour() || isTypeThree() || isTypeFive()) {
                color = this.context.getResources().getColor(R.color.tt_cj_pay_color_black_64);
            } else {
                color = this.context.getResources().getColor(R.color.tt_cj_pay_color_black_34);
            }
            viewHolder.title.setTextColor(color);
            // When z is set the subtitle takes the title color; otherwise it uses the theme color,
            // or the fixed #999999 when no theme color is set.
            try {
                if (CashierSdk.cashdeskInfo != null && !TextUtils.isEmpty(CashierSdk.cashdeskInfo.confirmInfo.theme.color)) {
                    viewHolder.subTitle.setTextColor(z ? color : Color.parseColor(CashierSdk.cashdeskInfo.confirmInfo.theme.color));
                } else {
                    viewHolder.subTitle.setTextColor(z ? color : Color.parseColor("#999999"));
                }
            } catch (Exception unused) {
                // Reached when confirmInfo or theme is null or Color.parseColor rejects the theme
                // string; the fallback matches the no-theme case.
                viewHolder.subTitle.setTextColor(!z ? Color.parseColor("#999999") : color);
            }
            // Highlighted rows are clickable whenever the adapter is enabled, with one
            // PaymentMethodClickListener on the row and another on the checkbox.
            if (this.enabled) {
                viewHolder.checkbox.setEnabled(true);
                view.setOnClickListener(new PaymentMethodClickListener(this, bankCardInfo, i));
                viewHolder.checkbox.setOnClickListener(new PaymentMethodClickListener(this, bankCardInfo, i));
            } else {
                viewHolder.checkbox.setEnabled(false);
                view.setOnClickListener(null);
                viewHolder.checkbox.setOnClickListener(null);
            }
        } else {
            StringUtils.setTextColorRes(this.context, R.color.tt_cj_pay_color_gray_202, viewHolder.title);
            StringUtils.setTextColorRes(this.context, R.color.tt_cj_pay_color_gray_202, viewHolder.subTitle);
            // Non-highlighted rows are grayed; only merge rows (view type 1) stay clickable, and
            // only while the adapter is enabled.
            if (i != 1) {
                viewHolder.checkbox.setEnabled(false);
                view.setOnClickListener(null);
                viewHolder.checkbox.setOnClickListener(null);
            } else if (this.enabled) {
                viewHolder.checkbox.setEnabled(true);
                view.setOnClickListener(new PaymentMethodClickListener(this, bankCardInfo, i));
                viewHolder.checkbox.setOnClickListener(new PaymentMethodClickListener(this, bankCardInfo, i));
            } else {
                viewHolder.checkbox.setEnabled(false);
                view.setOnClickListener(null);
                viewHolder.checkbox.setOnClickListener(null);
            }
        }
    }

    /**
     * Fills one label line, trying in order: the insufficient message when z is set, the override
     * text str3, then str, then str2. str goes into textView2 with middle ellipsis, while the
     * others go into textView with end ellipsis, all capped at i pixels.
     */
    public final boolean bindLabels(TextView textView, TextView textView2, String str, String str2, int i, boolean z, String str3) {
        if (textView == null || textView2 == null || this.context == null) {
            return true;
        }
        // z comes from isMethodAvailable for plain and main-entry labels, so in those rows a true
        // result shows the card_insufficient string ahead of everything else.
        if (z) {
            textView2.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            if (this.context != null) {
                textView.setMaxWidth(i);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setSingleLine(true);
                textView.setText(this.context.getResources().getString(R.string.tt_cj_pay_card_insufficient));
            }
            return false;
        } else if (!TextUtils.isEmpty(str3)) {
            textView2.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            if (this.context != null) {
                textView.setMaxWidth(i);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setSingleLine(true);
                textView.setText(str3);
            }
            return false;
        } else if (!TextUtils.isEmpty(str)) {
            textView.setVisibility(View.GONE);
            textView2.setVisibility(View.VISIBLE);
            if (this.context != null) {
                textView2.setMaxWidth(i);
                textView2.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                textView2.setSingleLine(true);
            }
            textView2.setText(str);
            return false;
        } else if (!TextUtils.isEmpty(str2)) {
            textView2.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            if (this.context != null) {
                textView.setMaxWidth(i);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setSingleLine(true);
            }
            textView.setText(str2);
            return false;
        } else {
            textView.setVisibility(View.GONE);
            textView2.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * The checked state always mirrors selected; selected rows have the checkbox area's background
     * reset through ViewUtils, others get a fully transparent background.
     */
    public final void bindCheckState(ViewHolder viewHolder, BankCardInfo bankCardInfo) {
        if (viewHolder == null || bankCardInfo == null) {
            return;
        }
        if (bankCardInfo.selected) {
            ViewUtils.resetBackground(viewHolder.checkboxLayout);
            viewHolder.checkbox.setChecked(bankCardInfo.selected);
            return;
        }
        viewHolder.checkboxLayout.setBackgroundColor(Color.parseColor("#00000000"));
        viewHolder.checkbox.setChecked(bankCardInfo.selected);
    }

    /**
     * Highlighted means the item has a discount or a campaign and isMethodAvailable is false for
     * its code; null is never highlighted.
     */
    public final boolean isHighlightedItem(BankCardInfo bankCardInfo) {
        if (bankCardInfo == null) {
            return false;
        }
        boolean isMethodAvailable = isMethodAvailable(bankCardInfo.code);
        return (bankCardInfo.hasDiscount() || bankCardInfo.hasCampaign()) && !isMethodAvailable;
    }

    /**
     * True only when the context is a CheckoutCounterView and parseChannelCode maps the code to a
     * non-negative value.
     */
    public final boolean isMethodAvailable(String str) {
        Context context = this.context;
        return context != null && (context instanceof CheckoutCounterView) && ((CheckoutCounterView) context).parseChannelCode(str) >= 0;
    }

    /**
     * Each isType* check reads CashierSdk.cashdeskInfo at call time and returns false when it or
     * its confirmInfo is null; getView calls them many times per row, so a change of the static
     * info takes effect on the next bind.
     */
    public final boolean isTypeOne() {
        CashDeskInfo cashDeskInfo = CashierSdk.cashdeskInfo;
        return cashDeskInfo != null && cashDeskInfo.confirmInfo != null && cashDeskInfo.confirmInfo.confirmType == 1;
    }

    public final boolean isTypeFour() {
        CashDeskInfo cashDeskInfo = CashierSdk.cashdeskInfo;
        return cashDeskInfo != null && cashDeskInfo.confirmInfo != null && cashDeskInfo.confirmInfo.confirmType == 4;
    }

    public final boolean isTypeTwo() {
        CashDeskInfo cashDeskInfo = CashierSdk.cashdeskInfo;
        return cashDeskInfo != null && cashDeskInfo.confirmInfo != null && cashDeskInfo.confirmInfo.confirmType == 2;
    }

    public final boolean isTypeThree() {
        CashDeskInfo cashDeskInfo = CashierSdk.cashdeskInfo;
        return cashDeskInfo != null && cashDeskInfo.confirmInfo != null && cashDeskInfo.confirmInfo.confirmType == 3;
    }

    /**
     * Only the first merge row decides: the loop returns at the first index isMergeItem accepts,
     * so outside view mode 0 this is always false. It is called for each merge row bind and scans
     * from the start each time.
     */
    public final boolean hasExpandableFirstItem() {
        for (int i = 0; i < this.items.size(); i++) {
            if (isMergeItem(i)) {
                return this.items.get(i).expandable && isTypeFive();
            }
        }
        return false;
    }

    public final boolean isTypeFive() {
        CashDeskInfo cashDeskInfo = CashierSdk.cashdeskInfo;
        return cashDeskInfo != null && cashDeskInfo.confirmInfo != null && cashDeskInfo.confirmInfo.confirmType == 5;
    }

    /**
     * Sends the more-methods click event with the base parameters plus method_list, built only
     * when cashdeskInfo is set.
     */
    public static void trackMethodListClick(PaymentMethodAdapter paymentMethodAdapter, String str) {
        Map<String, String> baseParams = CashierUtils.getBaseParams(paymentMethodAdapter.context);
        if (CashierSdk.cashdeskInfo != null) {
            String str2 = "";
            // Entries are joined in list order with the separator added after every entry but the
            // last; payChannelInfo and payChannels must be non-null whenever cashdeskInfo is set.
            for (int i = 0; i < CashierSdk.cashdeskInfo.payChannelInfo.payChannels.size(); i++) {
                str2 = StringUtils.newBuilder(str2).append(CashierSdk.cashdeskInfo.payChannelInfo.payChannels.get(i)).toString();
                if (i != CashierSdk.cashdeskInfo.payChannelInfo.payChannels.size() - 1) {
                    str2 = StringUtils.appendSeparator(str2, "");
                }
            }
            baseParams.put("method_list", str2);
        }
        // The event is dropped when no observer is registered on the CashierSdk instance.
        if (CashierSdk.getInstance().observer != null) {
            CashierSdk.getInstance().observer.onEvent("wallet_cashier_more_method_click", baseParams);
        }
    }

    /**
     * Sends the method-page click event with icon_name set to str.
     */
    public void trackMethodClick(String str) {
        Map<String, String> baseParams = CashierUtils.getBaseParams(this.context);
        baseParams.put("icon_name", str);
        Context context = this.context;
        boolean z = false;
        // is_insufficiency is "1" when the context is a CheckoutCounterView with pay info whose
        // code parseChannelCode maps to a non-negative value, the same test isMethodAvailable
        // applies to an item's code; otherwise "0".
        if (context != null && (context instanceof CheckoutCounterView) && ((CheckoutCounterView) context).getPayInfo() != null && ((CheckoutCounterView) this.context).parseChannelCode(((CheckoutCounterView) this.context).getPayInfo().code) >= 0) {
            z = true;
        }
        baseParams.put("is_insufficiency", z ? "1" : "0");
        if (CashierSdk.getInstance().observer != null) {
            CashierSdk.getInstance().observer.onEvent("wallet_cashier_method_page_click", baseParams);
        }
    }
}
