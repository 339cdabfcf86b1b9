/*
 * Shows the user's bank cards in a list, or an empty-state layout when there are none, and starts
 * the bind-card flow from any of three add buttons. On resume or when unhidden, fetchBankCards
 * renders a cached response for the uid if one parses, then always calls loadUserInfo.
 * loadUserInfo's signed request reports to HttpCallbackImpl, which stores the parsed result in
 * bankCardsResponse and posts a BankCardUpdateTask to the UI thread. The public fields are shared
 * with those two classes, and setLoading mirrors the loading flag into the host activity's swipe
 * setting.
 */
package app.bankcard.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.service.TTCJPayWithdrawIService;
import com.android.ttcjpaysdk.view.TTCJPayNetworkErrorView;
import com.android.ttcjpaysdk.view.TTCJPayRoundCornerImageView;
import com.android.ttcjpaysdk.view.TTCJPayTextLoadingView;
import com.ss.android.tutoring.R;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.pay.common.util.StringUtils;
import app.device.DeviceUtils;
import app.cashier.BaseFragment;
import app.cashier.CashierSdk;
import app.cashier.base.BaseCashierActivity;
import app.cashier.request.OrderDetail;
import app.cashier.request.PaymentRequestBody;
import app.network.callback.Cancelable;
import app.network.callback.HttpClient;
import app.pay.bindcard.BindCardRouter;
import app.pay.request.BankCard;
import app.ui.verify.CenteredDialog;
import app.ui.verify.DebouncedClickListener;
import app.ui.verify.ShadowDrawable;
import cashier.flow.CashierUtils;
import cashier.flow.NoOpListener;
import cashier.flow.ViewUtils;

public class BankCardFragment extends BaseFragment {

    /**
     * Hidden by showNetworkError and made visible again by BankCardUpdateTask before it applies a
     * response.
     */
    public ViewGroup contentContainer;

    /**
     * Starts GONE in initViews and is shown through onLoadStateChanged when fetchBankCards runs.
     * addBankCard also posts its delayed cleanup on it.
     */
    public LinearLayout bankCardRootView;

    public ImageView backView;

    public TextView titleView;

    public ListView listView;

    public BankCardAdapter adapter;

    public TextView addBtn;

    public TextView footerProblemView;

    public TextView emptyProblemView;

    public FrameLayout footerContainer;

    public FrameLayout footerLayout;

    /**
     * Has an empty click listener, so while visible it takes taps meant for the views beneath. It
     * is shown during the bind flow and during loadUserInfo retries.
     */
    public View clickMask;

    public TTCJPayTextLoadingView loadingView;
    /**
     * Last parsed account response, from the cache or from the network callback. While it is null
     * addBankCard returns at once, and its payInfo.uid is the fallback part of the cache key.
     */
    public OrderDetail bankCardsResponse;
    /**
     * Rebuilt by showBankCards as discountList entries followed by itemList entries, then handed
     * to the adapter. Its size drives the height estimate in updateListLayout.
     */
    public ArrayList<BankCard> bankCards = new ArrayList<>();

    /**
     * Incremented after the fetch in onResume, so during the first resume loadUserInfo still sees
     * 0 and leaves the click mask hidden.
     */
    public int resumeCount;

    public View addBtnShadowView;

    public CenteredDialog commonDialog;

    /**
     * Backing flag for isLoading, written only through setLoading.
     */
    public volatile boolean loading4 = false;

    public RelativeLayout emptyLayout;

    public View addBtnShadow;

    public View addBtnStroke;

    public TTCJPayRoundCornerImageView roundAddBtn;

    public Cancelable userInfoCall;

    public TTCJPayNetworkErrorView networkErrorView;

    /**
     * True from the start of fetchBankCards until a cached response is parsed and shown. While it
     * stays true, a failed or non-success network result replaces the screen with the error view
     * or a toast. Once it is false, those results leave the cached list in place.
     */
    public boolean hasPendingResponse = false;

    /**
     * Read from the fragment argument in initViews. When non-empty it takes precedence over the
     * response uid in the cache key.
     */
    public String uid = "";

    /**
     * Set by onResume before fetching and cleared only by a successful network callback, so
     * further resumes skip the fetch until one succeeds.
     */
    public volatile boolean requesting = false;

    /**
     * True from the start of the bind flow until 500 ms after its callback. While it is set,
     * fetchBankCards and a network success skip loadingView.a(), and the network success also
     * leaves the mask up, so the bind flow's loading state stays in view.
     */
    public boolean addingCard = false;

    /**
     * 是否正在loading
     */
    @Override
    public boolean isLoading() {
        return loading4;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the most recent user-info call is held, so only that one is cancelled.
        if (userInfoCall != null) {
            userInfoCall.cancel();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_full_screen_bank_card_layout;
    }

    @Override
    public void initData() {
    }

    public void showNetworkError(){
        // Clears loading so swiping works again, hides the list and the mask, and shows the error
        // view, whose refresh button runs loadUserInfo again.
        setLoading(false);
        contentContainer.setVisibility(View.GONE);
        clickMask.setVisibility(View.GONE);
        loadingView.a();
        networkErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!requesting) {
            requesting = true;
            fetchBankCards(false);
        }
        resumeCount++;
    }

    public final void updateListLayout() {

        // Returns when there are no cards, so the footer, which initViews hides, stays hidden in
        // the empty state.
        if (footerLayout == null || footerContainer == null) return;

        if (getActivity() == null) return;

        if (bankCards == null || bankCards.size() == 0) return;

        if (emptyProblemView == null) return;

        // Posted so the measurement runs after the pending layout pass, when getLocationOnScreen
        // reports laid-out positions.
        footerLayout.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams footerLayoutParams = (FrameLayout.LayoutParams) footerContainer.getLayoutParams();

                if (footerLayoutParams != null) {
                    int[] location = new int[2];
                    emptyProblemView.getLocationOnScreen(location);
                    // listTop estimates where the first card starts: the status bar plus 46dp,
                    // with each card taken as 126dp.
                    int listTop = ViewUtils.getStatusBarHeight(getActivity()) + ViewUtils.dpToPx(getActivity(), 46);

                    int cardHeight = ViewUtils.dpToPx(getActivity(), 126);
                    int allCardHeight = cardHeight * bankCards.size();
                    int allHeight = listTop + allCardHeight;
                    // Example at density 2 with a 48px status bar and 3 cards: listTop is 48 + 92
                    // = 140, the cards add 252 * 3 = 756, and 896 + 126 = 1022. If
                    // emptyProblemView sits at y = 1000, then 1022 > 1000, so the footer grows to
                    // 148dp (296px) and its own help link replaces the fixed one. At y = 1100 the
                    // footer stays 63dp.
                    if (allHeight + ViewUtils.dpToPx(getActivity(), 63) > location[1]) {
                        footerLayoutParams.height = ViewUtils.dpToPx(getActivity(), 148);
                        emptyProblemView.setVisibility(View.INVISIBLE);
                        footerProblemView.setVisibility(View.VISIBLE);
                    } else {
                        footerLayoutParams.height = ViewUtils.dpToPx(getActivity(), 63);
                        footerProblemView.setVisibility(View.GONE);
                        emptyProblemView.setVisibility(View.VISIBLE);
                    }
                    footerContainer.invalidate();

                    if (addBtn != null) {
                        // Example: a 1080px screen at density 3 gives (1080 - 420) / 2 = 330px of
                        // left padding.
                        int paddingLeft = (ViewUtils.getScreenWidth(getActivity())
                                - ViewUtils.dpToPx(getActivity(), 140)) / 2;
                        addBtn.setPadding(paddingLeft, 0, 0, 0);
                    }

                    // The footer add button takes its colors from theme attributes, while the
                    // empty-state button in showBankCards uses fixed colors.
                    int buttonColor = DeviceUtils.getAttrColor(context, R.attr.tt_cj_pay_button_bg_color);
                    int borderColor = DeviceUtils.getAttrColor(context, R.attr.tt_cj_pay_button_stroke_color);
                    int shadowColor = DeviceUtils.getAttrColor(context, R.attr.tt_cj_pay_button_shadow_color);
                    setAddButtonStyle(addBtnShadowView, addBtn, buttonColor, borderColor, shadowColor);
                    // Both were hidden in initViews and first become visible here, once a card
                    // list has been laid out.
                    addBtnShadowView.setVisibility(View.VISIBLE);
                    footerLayout.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    /**
     * Starts the bind-card flow. Without network, or before any card response has come, it returns
     * before changing anything: isNetworkAvailable fails silently, while checkNetwork shows a toast.
     */
    public void addBankCard(){
        if (!ViewUtils.isNetworkAvailable()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (!ViewUtils.checkNetwork(context)) {
            ViewUtils.showToast(context
                    , context.getResources().getString(R.string.tt_cj_pay_network_error));
            return;
        }
        if (bankCardsResponse == null) return;
        // From here until the delayed task below, loading is on and the mask blocks taps.
        // addingCard keeps response handling from undoing either.
        addingCard = true;
        loadingView.c();
        clickMask.setVisibility(View.VISIBLE);
        setLoading(true);
        if (getActivity() != null) {
            Map<String, String> params = CashierUtils.buildTrackParams(getActivity(), null);
            if (CashierSdk.getInstance().observer != null) {
                // The tracking event is sent only when the SDK has an observer.
                CashierSdk.getInstance().observer.onEvent("wallet_bcard_manage_add", params);
            }
        }
        BindCardRouter.queryBindCardInfo(getActivity(), 1000,
                new TTCJPayWithdrawIService.WithdrawCallback() {
                    @Override
                    public void onComplete() {
                        // The cleanup waits 500 ms after onComplete. It is skipped if the activity
                        // is gone or finishing, and in that case addingCard stays true.
                        bankCardRootView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (BankCardFragment.this.getActivity() == null
                                        || BankCardFragment.this.getActivity().isFinishing()) {
                                    return;
                                }
                                addingCard = false;
                                loadingView.a();
                                clickMask.setVisibility(View.GONE);
                                setLoading(false);
                            }
                        },500);
                    }
                });
    }

    public void loadUserInfo() {
        // The mask appears only when the cache supplied nothing and a resume has already been
        // counted, e.g. after the error view's refresh button. The first fetch from onResume keeps
        // it hidden.
        if (hasPendingResponse && resumeCount > 0) {
            clickMask.setVisibility(View.VISIBLE);
        }
        setLoading(true);
        // The same value is both the post target and an input to the header signature.
        String requestId = CashierUtils.getRequestUrl(true);

        PaymentRequestBody paymentRequestBody = new PaymentRequestBody();
        paymentRequestBody.method = "cashdesk.wap.user.userinfo";
        // merchantId is filled from the SDK's deviceToken, and the body is signed together with
        // the SDK uid, not this fragment's uid field.
        paymentRequestBody.merchantId = CashierSdk.getInstance().deviceToken;
        paymentRequestBody.riskInfo = CashierUtils.buildRiskInfo(getActivity(), false);

        // Kept so onDestroyView can cancel it. The result arrives in HttpCallbackImpl.
        userInfoCall = HttpClient.post(requestId,
                CashierUtils.buildSignature("tp.cashdesk.user_info",
                        paymentRequestBody.toJsonString(), CashierSdk.getInstance().uid),
                CashierUtils.buildHeaderSignature(requestId, "tp.cashdesk.user_info"),
                new HttpCallbackImpl(this));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refetches each time the fragment is shown again. Unlike onResume, it neither checks nor
        // sets requesting.
        if (!hidden) {
            fetchBankCards(false);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        loading4 = loading;

        // Swipe is disabled while loading. The host activity must be a BaseCashierActivity, or the
        // cast throws.
        if (getActivity() != null) {
            ((BaseCashierActivity) getActivity()).setSwipeEnabled(!loading);
        }
    }

    @Override
    public void bindListeners(View view) {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        // Three views start the bind flow: this footer button, and roundAddBtn and addBtnStroke in
        // the empty state. Each is debounced at 500 ms.
        addBtn.setOnClickListener(new DebouncedClickListener(500) {
            @Override
            public void onSafeClick(View v) {
                addBankCard();
            }
        });

        // Both help links, in the footer and in the empty state, open the same help center.
        footerProblemView.setOnClickListener(new DebouncedClickListener(500) {
            @Override
            public void onSafeClick(View v) {
                if (getActivity() == null) {
                    return;
                }

                ((BaseCashierActivity) getActivity()).openHelpCenter();
            }
        });

        emptyProblemView.setOnClickListener(new DebouncedClickListener(500) {
            @Override
            public void onSafeClick(View v) {
                if (getActivity() == null) {
                    return;
                }

                ((BaseCashierActivity) getActivity()).openHelpCenter();
            }
        });

        roundAddBtn.setOnClickListener(new DebouncedClickListener(500) {
            @Override
            public void onSafeClick(View v) {
                addBankCard();
            }
        });

        addBtnStroke.setOnClickListener(new DebouncedClickListener(500) {
            @Override
            public void onSafeClick(View v) {
                addBankCard();
            }
        });

        networkErrorView.setOnRefreshBenClickListener(new TTCJPayNetworkErrorView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh goes straight to the network and skips the cache read in
                // fetchBankCards.
                loadingView.c();
                loadUserInfo();
            }
        });
    }

    public void showBankCards(final OrderDetail response) {
        // Both lists must be non-null when response is non-null, as size() is called on each.
        // payInfo must also be non-null whenever there is any card.
        if (response != null &&
                (response.discountList.size() > 0 || response.itemList.size() > 0)) {

            // Example: 2 discount entries and 3 item entries give 5 cards, discounts first.
            bankCards.clear();
            if (response.discountList.size() > 0) {
                bankCards.addAll(response.discountList);
            }
            if (response.itemList.size() > 0) {
                bankCards.addAll(response.itemList);
            }

            adapter.setCards(bankCards);
            adapter.setForgetPwdUrl(response.payInfo.findPwdUrl);
            updateListLayout();

            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            // Empty state: its add button gets fixed colors, and updateListLayout below returns
            // early because bankCards is empty.
            setAddButtonStyle(addBtnShadow, addBtnStroke, Color.parseColor("#ffffff"),
                    Color.parseColor("#e8e8e8"),
                    Color.parseColor("#4cdedede"));
            bankCards.clear();
            adapter.setCards(bankCards);
            updateListLayout();
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyProblemView.setVisibility(View.VISIBLE);
        }
    }

    public void fetchBankCards(boolean forceUpdate) {
        // Shows the root at once, or animated when forceUpdate is true. onResume and
        // onHiddenChanged both pass false.
        onLoadStateChanged(forceUpdate, true);
        String uid = (bankCardsResponse != null) ?
                bankCardsResponse.payInfo.uid : "";
        // The cache key is the fixed prefix plus this.uid when set, else the response uid, else
        // nothing. For example, uid "42" gives the prefix followed by "42".
        String response = CashierUtils.getCachedValue(StringUtils.newBuilder("tt_cj_pay_payment_management_user_info_response")
                .append(!TextUtils.isEmpty(this.uid) ? this.uid : uid).toString());
        // Set before the cache read and cleared only after a cached response is parsed and shown.
        // An empty cache or bad JSON therefore leaves the network result to decide what is
        // displayed.
        hasPendingResponse = true;
        if (!TextUtils.isEmpty(response)) {
            try {
                bankCardsResponse =
                        DeviceUtils.parseAccountInfo(new JSONObject(response));
                showBankCards(bankCardsResponse);
                if (!addingCard) {
                    loadingView.a();
                }
                hasPendingResponse = false;
            } catch (JSONException e) {
                loadingView.c();
                e.printStackTrace();
            }
        } else {
            loadingView.c();
        }
        // Runs whether or not the cache hit, so a cached list is always followed by a network
        // refresh.
        loadUserInfo();
    }

    public void showErrorDialog(String content) {
        // Returns without a dialog for null content or a detached fragment.
        if (content == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        commonDialog = CashierUtils.createCenteredDialog(getActivity(), content, ""
                , ""
                , ""
                , getString(R.string.tt_cj_pay_i_know)
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, new View.OnClickListener() {
                    // Only this listener acts: it dismisses the dialog and finishes the host
                    // activity, so acknowledging the message leaves the screen.
                    @Override
                    public void onClick(View v) {
                        commonDialog.dismiss();
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }, 0
                , 0
                , getResources().getColor(R.color.tt_cj_pay_color_new_blue)
                , false
                , getResources().getColor(R.color.tt_cj_pay_color_new_blue)
                , false
                , getResources().getColor(R.color.tt_cj_pay_color_new_blue)
                , false, R.style.TT_CJ_Pay_Dialog_With_Layer);
        commonDialog.show();
    }

    @Override
    public void initViews(View view) {
        // Read first so that fetchBankCards can use it in the cache key.
        this.uid = getStringParam("TTCJPayKeyBankCardUidParams");
        bankCardRootView = (LinearLayout) view.findViewById(R.id.tt_cj_pay_bank_card_root_view);
        bankCardRootView.setVisibility(View.GONE);
        backView = (ImageView) view.findViewById(R.id.tt_cj_pay_back_view);
        titleView = (TextView) view.findViewById(R.id.tt_cj_pay_title_view);
        // getActivity() must be non-null here, since it is dereferenced several times below.
        titleView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_my_bank_cards));
        listView = (ListView) view.findViewById(R.id.tt_cj_pay_bank_card_listview);

        adapter = new BankCardAdapter(getActivity());

        // Footer views are inflated separately and are looked up through footer, not view.
        View footer = getActivity().getLayoutInflater()
                .inflate(R.layout.tt_cj_pay_view_bank_card_footer_layout, null);
        footerLayout = (FrameLayout) footer.findViewById(R.id.tt_cj_pay_bank_card_footer_layout);
        footerLayout.setVisibility(View.GONE);
        footerContainer = (FrameLayout) footer.findViewById(R.id.tt_cj_pay_bank_card_footer_container);
        // The empty listener makes the container consume taps that land on it outside its buttons.
        footerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        addBtn = (TextView) footer.findViewById(R.id.tt_cj_pay_add_bank_card_btn);
        addBtnShadowView = footer.findViewById(R.id.tt_cj_pay_add_bank_card_btn_shadow);
        addBtnShadowView.setVisibility(View.GONE);
        footerProblemView = (TextView) footer.findViewById(R.id.tt_cj_pay_common_problem);
        emptyProblemView = (TextView) view.findViewById(R.id.tt_cj_pay_empty_bank_card_common_problem);

        // Added before setAdapter further down, which is the order older ListView versions
        // require.
        listView.addFooterView(footerLayout);

        loadingView = (TTCJPayTextLoadingView) view.findViewById(R.id.tt_cj_pay_loading_view);
        clickMask = view.findViewById(R.id.view_click);
        clickMask.setVisibility(View.GONE);
        clickMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        emptyLayout = (RelativeLayout) view.findViewById(R.id.tt_cj_pay_empty_bank_card_layout);
        addBtnShadow = view.findViewById(R.id.tt_cj_pay_add_bank_card_shadow);
        addBtnStroke = view.findViewById(R.id.tt_cj_pay_add_bank_card_stroke);
        roundAddBtn = (TTCJPayRoundCornerImageView) view.findViewById(R.id.tt_cj_pay_round_add_bank_card_btn);

        listView.setAdapter(adapter);
        contentContainer = (ViewGroup) view.findViewById(R.id.tt_cj_pay_full_screen_bank_content);
        networkErrorView = (TTCJPayNetworkErrorView) view.findViewById(R.id.tt_cj_pay_view_network_error_view);
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onLoadStateChanged(final boolean animate, final boolean visible) {
        // Skipped when the fragment is detached.
        if (getActivity() == null) return;

        if (animate) {
            // Posted so the animation starts after the pending layout pass.
            bankCardRootView.post(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.animateVisibility(bankCardRootView, visible, getActivity(), new NoOpListener());
                }
            });

        } else {
            if (visible) {
                bankCardRootView.setVisibility(View.VISIBLE);
            } else {
                bankCardRootView.setVisibility(View.GONE);
            }
        }
    }

    public void setAddButtonStyle(View shadow, View button, int buttonColor, int borderColor, int shadowColor) {
        // Callers pass either the footer pair or the empty-state pair. A null view makes this a
        // no-op.
        if (shadow == null || button == null) return;

        // The button's background must be a GradientDrawable, or the cast throws. Corners become
        // 5dp and the stroke 0.5dp in borderColor.
        GradientDrawable drawable = (GradientDrawable) button.getBackground();
        drawable.setCornerRadius(ViewUtils.dpToPx(getActivity(), 5));
        drawable.setStroke(ViewUtils.dpToPx(getActivity(), 0.5f), borderColor);
        drawable.setColor(buttonColor);

        ShadowDrawable.applyShadow(shadow, Color.parseColor("#00000000"), ViewUtils.dpToPx(getActivity(), 5)
                , shadowColor, ViewUtils.dpToPx(getActivity(), 5), 0, 0);
    }

}
