/*
 * Shows one bank card's details and offers a menu for unbinding it or getting help. The card
 * arrives as a JSON string parameter. loadCardData parses it into cardInfo, and bindCard draws it
 * through BankCardAdapter.bindCardView with clicks off, then shows the spending limits or, for a
 * disabled card, a risk tip. bindCard uses views found in initViews, so initViews must have run
 * before any load. Tapping the right icon builds the menu dialog on first use and reuses it after.
 * The dialog's button listeners read menuDialog and cardInfo from this fragment, and onDestroyView
 * dismisses and drops the dialog. Both the menu's unbind button and the risk tip's link lead to
 * unbindCard, and the CashierSdk observer, when present, gets analytics events carrying the card
 * status.
 */
package app.bankcard.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.paymanager.password.activity.PasswordComponentActivity;
import com.ss.android.tutoring.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.cashier.BaseFragment;
import app.cashier.CashierSdk;
import app.pay.request.BankCard;
import cashier.flow.CashierUtils;
import cashier.flow.NoOpListener;
import cashier.flow.ViewUtils;
import app.ui.verify.CenteredDialog;

public class BankCardDetailFragment extends BaseFragment {
    /**
     * Null until loadCardData parses a card. The menu listener classes read it for the card status
     * they report.
     */
    public BankCard cardInfo;
    public ImageView backView;
    public TextView cancelButton;
    public FrameLayout dailyLimitLayout;
    public TextView dailyLimitAmount;
    public View dividerView;
    public FrameLayout singleLimitLayout;
    public TextView singleLimitAmount;
    public FrameLayout detailView;
    /**
     * Read again from the parameters on each load, and forwarded to the password screen when
     * unbinding.
     */
    public String forgetPwdUrl;
    public TextView problemButton;
    public ImageView rightView;
    public TextView riskContent;
    public LinearLayout riskTipLayout;
    public LinearLayout rootView;
    public TextView titleView;
    public TextView unbindButton;
    /**
     * Built lazily on the first menu tap. It is set back to null in onDestroyView, so a recreated
     * view builds a new dialog.
     */
    public CenteredDialog menuDialog = null;
    public volatile boolean ready = false;

    @Override
    public void onDestroyView() {
        // Dismissing here keeps the dialog from outliving the fragment's view. Nulling it makes
        // the next menu tap build a fresh dialog bound to the current views.
        CenteredDialog centeredDialog = this.menuDialog;
        if (centeredDialog != null) {
            centeredDialog.dismiss();
            this.menuDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public boolean isLoading() {
        return this.ready;
    }

    @Override
    public void initData() {
        // false shows the root view directly, without animation.
        loadCardData(false);
        if (getActivity() != null && this.cardInfo != null) {
            Map<String, String> mapBuildParams = CashierUtils.buildParams(getActivity(), null);
            mapBuildParams.put("card_status", String.valueOf(this.cardInfo.status));
            // Bank name and card type name are joined with no separator.
            mapBuildParams.put("bank_name", this.cardInfo.bankName + this.cardInfo.cardTypeName);
            if (CashierSdk.getInstance().observer != null) {
                CashierSdk.getInstance().observer.onEvent("wallet_bcard_manage_detail_imp", mapBuildParams);
            }
        }
    }

    /**
     * Starts the password screen with execute type 4 and the card number. It returns early when
     * ViewUtils.isClickAllowed refuses, when there is no activity, or when the card has no cardNo.
     * The menu's unbind button and the risk tip's link both call it.
     */
    public void unbindCard() {
        if (!ViewUtils.isClickAllowed() || getActivity() == null || TextUtils.isEmpty(this.cardInfo.cardNo)) {
            return;
        }
        if (getActivity() != null && this.cardInfo != null) {
            Map<String, String> mapBuildParams = CashierUtils.buildParams(getActivity(), null);
            mapBuildParams.put("card_status", String.valueOf(this.cardInfo.status));
            if (CashierSdk.getInstance().observer != null) {
                CashierSdk.getInstance().observer.onEvent("wallet_bcard_manage_detail_unbind", mapBuildParams);
            }
        }
        // This is only reached with a non-empty cardNo, which is passed under
        // TTCJPayKeyCardNoParams.
        Intent intent = new Intent(getActivity(), (Class<?>) PasswordComponentActivity.class);
        intent.putExtra("TTCJPayKeyPasswordExecuteTypeParams", 4);
        if (!TextUtils.isEmpty(this.forgetPwdUrl)) {
            intent.putExtra("TTCJPayKeyForgetPwdH5UrlParams", this.forgetPwdUrl);
        }
        intent.putExtra("TTCJPayKeyCardNoParams", this.cardInfo.cardNo);
        getActivity().startActivity(intent);
        if (getActivity() instanceof Activity) {
            CashierUtils.applyCloseAnimation(getActivity());
        }
    }

    /**
     * Each time the fragment becomes visible again, the parameters are read and the card is
     * rebound. Hiding it changes nothing.
     */
    @Override
    public void onHiddenChanged(boolean z) {
        super.onHiddenChanged(z);
        if (z) {
            return;
        }
        loadCardData(false);
    }

    @Override
    public void bindListeners(View view) {
        // The back arrow hands off to the activity's own back handling.
        this.backView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view2) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        this.rightView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view2) {
                if (!ViewUtils.isClickAllowed()) {
                    return;
                }
                if (getActivity() != null) {
                    // The dialog and its three buttons are created once, and later taps only show
                    // it again.
                    if (menuDialog == null) {
                        View menuView = getActivity().getLayoutInflater().inflate(R.layout.tt_cj_pay_view_menu_dialog_layout, null);
                        unbindButton = (TextView) menuView.findViewById(R.id.tt_cj_pay_untied_bank_card_btn);
                        // Each menu listener holds this fragment, so it can reach cardInfo and
                        // menuDialog.
                        unbindButton.setOnClickListener(new UnbindClickListener(BankCardDetailFragment.this));
                        problemButton = (TextView) menuView.findViewById(R.id.tt_cj_pay_common_problem_btn);
                        problemButton.setOnClickListener(new CommonProblemClickListener(BankCardDetailFragment.this));
                        cancelButton = (TextView) menuView.findViewById(R.id.tt_cj_pay_cancel_btn);
                        cancelButton.setOnClickListener(new CancelClickListener(BankCardDetailFragment.this));
                        CenteredDialog.DialogBuilder builder = new CenteredDialog.DialogBuilder(getActivity(), R.style.TT_CJ_Pay_Dialog_With_Layer);
                        builder.dialog.contentView = menuView;
                        // BackKeyListener, attached below, also consumes the first back key press
                        // while the menu is up. A touch outside still closes it.
                        builder.setCancelable(Boolean.FALSE);
                        builder.setCanceledOnTouchOutside(true);
                        builder.dialog.cancelListener = new DialogCancelListener(BankCardDetailFragment.this);
                        menuDialog = builder.build();
                        // full screen width, pinned to the bottom
                        ViewGroup.LayoutParams layoutParams = menuView.getLayoutParams();
                        layoutParams.width = ViewUtils.getScreenWidth(getActivity());
                        // The menu takes full screen width at its natural height.
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        menuView.setLayoutParams(layoutParams);
                        // The window is only configured after build, because the dialog must exist
                        // before its window can be changed.
                        Window window = menuDialog.getWindow();
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        attributes.x = 0;
                        attributes.y = 0;
                        // With x and y at 0, the menu sits flush on the bottom edge.
                        attributes.gravity = Gravity.BOTTOM;
                        window.setAttributes(attributes);
                        window.setWindowAnimations(R.style.TT_CJ_Pay_Dialog_Window_Anim_Up_Or_Down);
                        menuDialog.setOnKeyListener(new BackKeyListener(BankCardDetailFragment.this));
                    }
                    // This guard stops show from being called on a dialog that is already visible.
                    if (!menuDialog.isShowing()) {
                        menuDialog.show();
                    }
                }
                // The "more" event is logged on every allowed tap, even when there is no activity
                // to show the menu.
                if (getActivity() != null && cardInfo != null) {
                    Map<String, String> mapBuildParams = CashierUtils.buildParams(getActivity(), null);
                    mapBuildParams.put("card_status", String.valueOf(cardInfo.status));
                    if (CashierSdk.getInstance().observer != null) {
                        CashierSdk.getInstance().observer.onEvent("wallet_bcard_manage_detail_more", mapBuildParams);
                    }
                }
            }
        });
    }

    /**
     * z is passed through to onLoadStateChanged as the animate flag. A missing parameter, a JSON
     * error or a null parse leaves the screen as it was, which on first load means the root stays
     * hidden.
     */
    public final void loadCardData(boolean z) {
        this.forgetPwdUrl = getStringParam("TTCJPayKeyForgetPwdH5UrlParams");
        String stringParam2 = getStringParam("TTCJPayKeyBankCardParams");
        if (TextUtils.isEmpty(stringParam2)) {
            return;
        }
        try {
            this.cardInfo = CashierUtils.parseBankCard(new JSONObject(stringParam2));
            BankCard bankCard = this.cardInfo;
            if (bankCard != null) {
                bindCard(bankCard);
                // true asks onLoadStateChanged to show the root view.
                onLoadStateChanged(z, true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing without a card or an activity. It needs detailView and the limit, tip and
     * divider views already found by initViews.
     */
    public final void bindCard(BankCard bankCard) {
        if (bankCard != null && getActivity() != null) {
            BankCardAdapter.ViewHolder viewHolder = new BankCardAdapter.ViewHolder();
            viewHolder.itemLayout = (RelativeLayout) this.detailView.findViewById(R.id.tt_cj_pay_bank_card_item);
            viewHolder.iconView = (ImageView) this.detailView.findViewById(R.id.tt_cj_pay_bank_card_icon);
            viewHolder.titleView = (TextView) this.detailView.findViewById(R.id.tt_cj_pay_bank_card_title);
            viewHolder.quickPaymentIcon = (ImageView) this.detailView.findViewById(R.id.tt_cj_pay_quick_payment_icon);
            viewHolder.typeView = (TextView) this.detailView.findViewById(R.id.tt_cj_pay_bank_card_type);
            viewHolder.mantissaView = (TextView) this.detailView.findViewById(R.id.tt_cj_pay_bank_card_mantissa);
            viewHolder.maskView = this.detailView.findViewById(R.id.tt_cj_pay_unable_mask_view);
            // false keeps the detail tile from opening yet another detail screen.
            BankCardAdapter.bindCardView(viewHolder, bankCard, getActivity(), false);
            if (!bankCard.unable) {
                // A limit row appears only for a positive value. For example, dailyLimit 0 hides
                // the row, while 5000 shows the currency-unit string followed by 5000.
                if (bankCard.dailyLimit > 0) {
                    this.dailyLimitAmount.setText(getString(R.string.tt_cj_pay_currency_unit) + bankCard.dailyLimit);
                    this.dailyLimitLayout.setVisibility(View.VISIBLE);
                } else {
                    this.dailyLimitLayout.setVisibility(View.GONE);
                }
                if (bankCard.singleLimit > 0) {
                    this.singleLimitAmount.setText(getString(R.string.tt_cj_pay_currency_unit) + bankCard.singleLimit);
                    this.singleLimitLayout.setVisibility(View.VISIBLE);
                } else {
                    this.singleLimitLayout.setVisibility(View.GONE);
                }
                this.riskTipLayout.setVisibility(View.GONE);
            } else {
                this.dailyLimitLayout.setVisibility(View.GONE);
                this.singleLimitLayout.setVisibility(View.GONE);
                this.riskTipLayout.setVisibility(View.VISIBLE);
            }
            // The divider shows when any of the three sections is visible, so a disabled card
            // always has one through the risk tip.
            if (this.dailyLimitLayout.getVisibility() == View.VISIBLE || this.singleLimitLayout.getVisibility() == View.VISIBLE || this.riskTipLayout.getVisibility() == View.VISIBLE) {
                this.dividerView.setVisibility(View.VISIBLE);
            } else {
                this.dividerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_full_screen_bank_card_detail_layout;
    }

    @Override
    public void initViews(View view) {
        this.rootView = (LinearLayout) view.findViewById(R.id.tt_cj_pay_bank_card_root_view);
        // The root stays hidden until a card is bound and onLoadStateChanged shows it.
        this.rootView.setVisibility(View.GONE);
        this.backView = (ImageView) view.findViewById(R.id.tt_cj_pay_back_view);
        this.rightView = (ImageView) view.findViewById(R.id.tt_cj_pay_right_view);
        ImageView imageView = this.rightView;
        // The menu icon comes from a theme attribute. The typed array is recycled as soon as the
        // drawable has been read.
        TypedArray typedArrayObtainStyledAttributes = getActivity().obtainStyledAttributes(new int[]{R.attr.tt_cj_pay_action_bar_menu_icon});
        Drawable drawable = typedArrayObtainStyledAttributes.getDrawable(0);
        typedArrayObtainStyledAttributes.recycle();
        imageView.setImageDrawable(drawable);
        this.rightView.setVisibility(View.VISIBLE);
        this.titleView = (TextView) view.findViewById(R.id.tt_cj_pay_title_view);
        this.titleView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_bank_card_detail_title));
        this.detailView = (FrameLayout) view.findViewById(R.id.tt_cj_pay_bank_card_detail_view);
        this.dailyLimitLayout = (FrameLayout) view.findViewById(R.id.tt_cj_pay_bank_card_daily_limit_layout);
        this.dailyLimitLayout.setVisibility(View.GONE);
        this.singleLimitLayout = (FrameLayout) view.findViewById(R.id.tt_cj_pay_bank_card_single_limit_amount_layout);
        this.singleLimitLayout.setVisibility(View.GONE);
        this.riskTipLayout = (LinearLayout) view.findViewById(R.id.tt_cj_pay_bank_card_risk_tip_layout);
        this.riskTipLayout.setVisibility(View.GONE);
        this.riskContent = (TextView) view.findViewById(R.id.tt_cj_pay_risk_content);
        // Both span ranges below count back from the end of the text. Its tail must therefore stay
        // exactly five link characters followed by the six-character "[icon]".
        SpannableString spannableString = new SpannableString("因风险控制原因，该卡暂不可用。您可以 解绑银行卡[icon]");
        // the five characters before "[icon]" are the clickable unbind link, "[icon]" is replaced by an arrow
        spannableString.setSpan(new UnbindSpan(spannableString.subSequence(spannableString.length() - 11, spannableString.length() - 6).toString()), spannableString.length() - 11, spannableString.length() - 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        Drawable drawable2 = getActivity().getResources().getDrawable(R.drawable.tt_cj_pay_icon_bottom_banner_tip_arrow);
        drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
        // The arrow sits on the text baseline.
        spannableString.setSpan(new ImageSpan(drawable2, DynamicDrawableSpan.ALIGN_BASELINE), spannableString.length() - 6, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the ClickableSpan would get no taps.
        this.riskContent.setMovementMethod(LinkMovementMethod.getInstance());
        this.riskContent.setText(spannableString);
        this.riskContent.setHighlightColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_trans));
        this.dailyLimitAmount = (TextView) view.findViewById(R.id.tt_cj_pay_bank_card_daily_limit_amount);
        this.singleLimitAmount = (TextView) view.findViewById(R.id.tt_cj_pay_bank_daily_single_limit_amount);
        this.dividerView = view.findViewById(R.id.tt_cj_pay_bank_card_divider);
        if (getActivity() != null) {
            Map<String, String> mapBuildParams = CashierUtils.buildParams(getActivity(), null);
            if (CashierSdk.getInstance().observer != null) {
                // This event fires each time the views are set up, before any card is loaded.
                CashierSdk.getInstance().observer.onEvent("wallet_bcard_manage_clickdetail", mapBuildParams);
            }
        }
    }

    @Override
    public void setupViews(View view, Bundle bundle) {
    }

    @Override
    public void onLoadStateChanged(final boolean z, final boolean z2) {
        if (getActivity() != null) {
            if (z) {
                this.rootView.post(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        ViewUtils.animateView(BankCardDetailFragment.this.rootView, z2, BankCardDetailFragment.this.getActivity(), new NoOpListener());
                    }
                });
            } else if (z2) {
                this.rootView.setVisibility(View.VISIBLE);
            } else {
                this.rootView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A link that unbinds the card when tapped. It is drawn in its own colour with no underline,
     * and the text passed to it is ignored.
     */
    public class UnbindSpan extends ClickableSpan {
        public UnbindSpan(String str) {
        }

        @Override // android.text.style.ClickableSpan
        public void onClick(View view) {
            BankCardDetailFragment.this.unbindCard();
        }

        @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
        public void updateDrawState(TextPaint textPaint) {
            textPaint.setColor(Color.parseColor("#2a90d7"));
            textPaint.setUnderlineText(false);
        }
    }
}
