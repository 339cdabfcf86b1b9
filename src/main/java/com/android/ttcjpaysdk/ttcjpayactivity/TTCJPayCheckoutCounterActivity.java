/*
 * Runs the whole cashier flow in one activity. It swaps nine fragment pages (confirm, pay method,
 * password, completion, SMS code, discount list, agreement list, agreement detail and verification
 * error), each keyed by pageIndex. Navigation goes through updateDisplay and updateProgress: they
 * remove the page being left via setFlag, hide the other pages, then show the target page or build
 * it with createFragmentForIndex. Payment state is shared with CashierSdk. Its static cashdeskInfo
 * feeds the item builders and H5 URLs, and its result code and callback info are read back in
 * onStart, onResume and onNewIntent to pick the next page or dialog. Local broadcasts and EventBus
 * events are registered in onCreate and released in onDestroy, so other screens can drive the
 * flow.
 */
package com.android.ttcjpaysdk.ttcjpayactivity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.cashier.BaseFragment;
import app.cashier.CashierActivity;
import app.cashier.CashierSdk;
import app.pay.contract.CheckoutCounterView;
import app.ui.verify.CenteredDialog;
import app.cjpay.cashier.event.CardPaySucceedEvent;
import app.event.IndexEvent;
import app.event.SizeEvent;
import app.eventbus.Event;
import app.eventbus.EventBus;
import app.eventbus.Subscriber;
import app.cashier.adapter.AgreementDetailFragment;
import app.cashier.adapter.AgreementListFragment;
import app.cashier.adapter.DiscountListFragment;
import app.cashier.adapter.PasswordFragment;
import app.cashier.adapter.PaymentCompleteFragment;
import app.cashier.adapter.PaymentConfirmFragment;
import app.cashier.adapter.PaymentMethodFragment;
import app.cashier.adapter.VerificationCodeFragment;
import app.cashier.adapter.VerificationErrorFragment;
import app.pay.callback2.CounterBackListener;
import app.pay.callback2.CounterDismissListener;
import app.pay.request.AliPayInfo;
import app.pay.request.BalanceInfo;
import app.pay.request.BankCard;
import app.pay.request.CampaignInfo;
import app.pay.request.CashDeskInfo;
import app.pay.request.CreatePayRequest;
import app.pay.request.DialogParams;
import app.pay.request.DiscountItem;
import app.pay.request.AggregateInfo;
import app.pay.request.BankCardInfo;
import app.pay.request.CardInfo;
import app.pay.request.CardList;
import app.pay.request.OrderDetail;
import app.pay.request.PayChannelInfo;
import app.network.callback.Cancelable;
import app.network.callback.HttpClient;
import app.network.callback.JsonCallback;
import cashier.flow.CashierUtils;
import cashier.flow.ViewUtils;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils;
import com.android.ttcjpaysdk.web.H5Activity;
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the CheckoutCounterView that the pages call into and as an EventBus Subscriber.
 * Many interface getters and setters read or write a field whose name differs from the method
 * name, so check each body before relying on a method name.
 */
public class TTCJPayCheckoutCounterActivity extends CashierActivity implements Subscriber, CheckoutCounterView {
    public String payType;
    /**
     * The item the user is paying with. It is set only through applyPayInfo, which also mirrors it
     * into CashierSdk.cashdeskInfo.payInfo.
     */
    public BankCardInfo payChannelInfo;
    /**
     * Each page field is non-null only while its fragment is in play. setFlag removes the fragment
     * and nulls the field, and setResultCode nulls every field except confirmFragment.
     */
    public PaymentConfirmFragment confirmFragment;
    public PaymentMethodFragment methodFragment;
    public PasswordFragment passwordFragment;
    public PaymentCompleteFragment completeFragment;
    public VerificationCodeFragment verificationCodeFragment;
    public DiscountListFragment discountFragment;
    public AgreementListFragment agreementListFragment;
    public AgreementDetailFragment agreementDetailFragment;
    public VerificationErrorFragment verificationErrorFragment;
    /**
     * Set through setLoading. When true and no wx or alipay result is stored, the delayed check in
     * onResume shows the retry dialog.
     */
    public volatile boolean pendingAuth;
    /**
     * Set through setShowBack. onResume turns it into result code 104 when the pay type is alipay,
     * and showResultPage clears it.
     */
    public volatile boolean awaitingThirdParty;
    /**
     * Read by onBackPressed on pages 2 and 4. When false, back returns to an earlier page instead
     * of closing the counter.
     */
    public volatile boolean backAllowed;
    /**
     * Built once, lazily, in the delayed onResume check. It is dismissed by onStart,
     * showResultPage, the 104/102 result branch and onDestroy.
     */
    public CenteredDialog retryDialog;
    /**
     * Replaced on every handleAction call; the shared button callback reads this field at click
     * time.
     */
    public CenteredDialog layerDialog;
    /**
     * Built once in dismissLoading and reused on later calls.
     */
    public CenteredDialog exitDialog;
    /**
     * Set in onResume after a code-0 wx or alipay result with the MWEB trade type. While it is
     * true, onBackPressed does nothing; showResultPage clears it.
     */
    public volatile boolean returningFromWeb;
    public String payModeCode;
    public String payModeName;
    /**
     * The trade-create call started by requestTradeCreate, kept so that onDestroy can cancel it.
     */
    public Cancelable httpCall;
    /**
     * Pay-method codes recorded by setPayMode in visit order, duplicates included. The list is
     * created lazily, so null means nothing has been recorded yet.
     */
    public ArrayList<String> visitedPayTypes;
    /**
     * Set through showToast. Whether it is empty decides where back goes from page 4 and whether
     * page 4 opens the confirm layer.
     */
    public String tradeNo = "";
    /**
     * Set through openUrl and returned by getMerchantId.
     */
    public String payUrl = "";
    public String orderNo = "";
    public String liveDetectionToken = "";
    /**
     * Written by setCounterTitle and setPayMode, and copied into PaymentMethodFragment.paymentType
     * whenever that page is created or shown.
     */
    public String sessionKey = "allPayment";
    /**
     * Current page index, as mapped in createFragmentForIndex: 0 confirm, 1 pay method, 2
     * password, 3 completion, 4 SMS code, 5 discount list, 6 agreement list, 7 agreement detail, 8
     * verification error.
     */
    public int pageIndex = 0;
    /**
     * Set by onFragmentReady, setPayMode and setPayState. The receivers, onBackPressed and
     * onResume dispatch on its runtime type.
     */
    public Fragment currentFragment = null;
    /**
     * Each receiver is registered in onCreate against its own action string and unregistered in
     * onDestroy.
     */
    public PwdChangeReceiver pwdChangeReceiver = new PwdChangeReceiver();
    public LiveDetectionReceiver liveDetectionReceiver = new LiveDetectionReceiver();
    public HideFragmentReceiver hideFragmentReceiver = new HideFragmentReceiver();
    public CreateDoneReceiver createDoneReceiver = new CreateDoneReceiver();
    public CardNoUpdateReceiver cardNoUpdateReceiver = new CardNoUpdateReceiver();
    public CloseCounterReceiver closeCounterReceiver = new CloseCounterReceiver();
    /**
     * Set through setCancelable and returned by isCardBound. Leaving an agreement page by back
     * sets it to false.
     */
    public volatile boolean cardBound = false;
    /**
     * Set through setVerifying and returned by isInstallmentEnabled.
     */
    public volatile boolean verifying = false;
    /**
     * Set through setBackEnabled and returned by isOpenedFromWeb; switchToPage always sets it to
     * true.
     */
    public volatile boolean openedFromWeb = false;

    public String getLiveDetectionToken() {
        return liveDetectionToken;
    }

    @Override
    public boolean isCardBound() {
        return cardBound;
    }

    @Override
    public String getTradeNo() {
        return tradeNo;
    }

    @Override
    public int getStatusCode() {
        // Returns the current page index, which onResume also passes to ViewUtils.applyPageStyle.
        return pageIndex;
    }

    @Override
    public String getSessionKey() {
        return sessionKey;
    }

    @Override
    public String getPayUrl() {
        // Returns payType, the current channel such as "wx", "alipay", "quickpay" or "balance",
        // not payUrl. The item builders and receivers compare against this value.
        return payType;
    }

    @Override
    public boolean isOpenedFromWeb() {
        return openedFromWeb;
    }

    @Override
    public String getOrderNo() {
        return orderNo;
    }

    /**
     * Finishes at once. Unlike closeCounter, there is no 300 ms delay, no countdown stop and no
     * result callback.
     */
    @Override
    public void finishPayment() {
        finish();
    }

    public boolean isPendingAuth() {
        return pendingAuth;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public boolean isAwaitingThirdParty() {
        return awaitingThirdParty;
    }

    public boolean isBackAllowed() {
        return backAllowed;
    }

    public String getPayModeCode() {
        return payModeCode;
    }

    public String getPayModeName() {
        return payModeName;
    }

    @Override
    public BankCardInfo getPayInfo() {
        // Returns the item stored by applyPayInfo, or null before any item has been applied.
        return payChannelInfo;
    }

    @Override
    public String getMerchantId() {
        // Returns payUrl, the value last stored by openUrl.
        return payUrl;
    }

    @Override
    public boolean isInstallmentEnabled() {
        // Returns the verifying flag written by setVerifying.
        return verifying;
    }

    @Override
    public void initViews() {
    }

    /**
     * Stores the page that receivers, back handling and the onResume checks act on.
     */
    @Override
    public void onFragmentReady(Fragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    /**
     * Handles the three event types listed in subscribedEvents; any other event is ignored.
     */
    @Override
    public void onEvent(Event event) {
        if (event instanceof SizeEvent) {
            SizeEvent switchPageEvent = (SizeEvent) event;
            // A SizeEvent supplies the from page, the to page, the animate flag and the
            // hideConfirm flag for updateDisplay.
            updateDisplay(switchPageEvent.getWidth(), switchPageEvent.getHeight(), switchPageEvent.isVertical(),
                    switchPageEvent.isFinal());
        } else if (event instanceof IndexEvent) {
            // An IndexEvent position becomes the source page passed to setPayMode.
            setPayMode(((IndexEvent) event).getPosition());
        } else if (event instanceof CardPaySucceedEvent) {
            // A card payment success sets pay type quickpay and result code 0 with fresh callback
            // info. It then shows the completion page 3, and the -1 source removes nothing.
            setPayType("quickpay");
            CashierSdk sdk = CashierSdk.getInstance();
            sdk.setResultCode(0);
            sdk.setCallBackInfo(CashierUtils.getCallbackInfo(this));
            updateDisplay(-1, 3, false, true);
        }
    }

    /**
     * Keeps the chosen item both here and in CashierSdk.cashdeskInfo.payInfo, so the two hold the
     * same choice. A null item clears both but leaves payType unchanged.
     */
    @Override
    public void applyPayInfo(BankCardInfo payInfo) {
        payChannelInfo = payInfo;
        CashDeskInfo info = CashierSdk.cashdeskInfo;
        if (info != null) {
            info.payInfo = payChannelInfo;
        }
        if (payInfo != null) {
            // The item's payType also refreshes payType and the payTypeName label, through
            // setPayType.
            setPayType(payInfo.payType);
        }
    }

    /**
     * Moves from fromPage to toPage. It removes the fromPage fragment for good, hides every other
     * page, then shows the target page, creating it if its field is null. Example:
     * updateDisplay(-1, 3, false, true) removes nothing, hides every page including confirm, and
     * shows or creates the completion page without animation.
     */
    @Override
    public void updateDisplay(int fromPage, int toPage, boolean animate, boolean hideConfirm) {
        // Asking for the page already current does nothing, so repeated events neither rebuild nor
        // re-report it.
        if (pageIndex == toPage) {
            return;
        }
        // A fromPage outside 0 to 8, such as -1, makes setFlag remove nothing.
        setFlag(fromPage, animate);
        setPageIndex(toPage);
        // The other pages are only hidden, so they keep their state. When hideConfirm is false,
        // the confirm page stays visible under the new page.
        if (confirmFragment != null && hideConfirm) {
            hideFragment(confirmFragment, animate);
        }
        if (methodFragment != null) {
            hideFragment(methodFragment, animate);
        }
        if (passwordFragment != null) {
            hideFragment(passwordFragment, animate);
        }
        if (completeFragment != null) {
            hideFragment(completeFragment, animate);
        }
        if (verificationCodeFragment != null) {
            hideFragment(verificationCodeFragment, animate);
        }
        if (discountFragment != null) {
            hideFragment(discountFragment, animate);
        }
        if (agreementListFragment != null) {
            hideFragment(agreementListFragment, animate);
        }
        if (agreementDetailFragment != null) {
            hideFragment(agreementDetailFragment, animate);
        }
        if (verificationErrorFragment != null) {
            hideFragment(verificationErrorFragment, animate);
        }
        // Each case either creates the page (createFragmentForIndex stores the field and reports)
        // or reports and shows the existing one. An index outside 0 to 8 shows nothing.
        switch (pageIndex) {
            case 0:
                if (confirmFragment == null) {
                    addFragment(createFragmentForIndex(), animate);
                    break;
                }
                // The second argument of reportEvent is the page index, and the third is the
                // current pay type.
                reportEvent("#4D000000", 0, getPayUrl(), 0);
                showFragment(confirmFragment, animate);
                break;
            case 1: {
                CashDeskInfo info = CashierSdk.cashdeskInfo;
                // In display style 1 the confirm page opens its confirm layer, and a newly created
                // page is added without animation. An existing page is still shown with animation.
                if (info != null && info.confirmInfo.showStyle == 1) {
                    PaymentConfirmFragment confirm = confirmFragment;
                    if (confirm != null) {
                        confirm.showConfirmLayer();
                    }
                    animate = false;
                }
                if (methodFragment == null) {
                    addFragment(createFragmentForIndex(), animate);
                    break;
                }
                reportEvent("#4D000000", 1, getPayUrl(), 0);
                PaymentMethodFragment method = methodFragment;
                // Refreshes the title key, which setCounterTitle may have changed since this page
                // was made.
                method.paymentType = sessionKey;
                showFragment(method, true);
                break;
            }
            case 2: {
                CashDeskInfo info = CashierSdk.cashdeskInfo;
                if (info != null && info.confirmInfo.showStyle == 1) {
                    PaymentConfirmFragment confirm = confirmFragment;
                    if (confirm != null) {
                        confirm.showConfirmLayer();
                    }
                    animate = false;
                }
                if (passwordFragment == null) {
                    addFragment(createFragmentForIndex(), animate);
                    break;
                }
                reportEvent("#4D000000", 2, getPayUrl(), 0);
                showFragment(passwordFragment, true);
                break;
            }
            case 3:
                if (completeFragment == null) {
                    addFragment(createFragmentForIndex(), animate);
                    break;
                }
                reportEvent("#4D000000", 3, getPayUrl(), 0);
                showFragment(completeFragment, animate);
                break;
            case 4: {
                CashDeskInfo info = CashierSdk.cashdeskInfo;
                // Page 4 opens the confirm layer only while no trade number has been stored.
                if (info != null && info.confirmInfo.showStyle == 1 && TextUtils.isEmpty(getTradeNo())) {
                    PaymentConfirmFragment confirm = confirmFragment;
                    if (confirm != null) {
                        confirm.showConfirmLayer();
                    }
                    animate = false;
                }
                if (verificationCodeFragment == null) {
                    addFragment(createFragmentForIndex(), animate);
                    break;
                }
                reportEvent("#4D000000", 4, getPayUrl(), 0);
                showFragment(verificationCodeFragment, true);
                break;
            }
            case 5:
                if (discountFragment == null) {
                    addFragment(createFragmentForIndex(), animate);
                    break;
                }
                reportEvent("#4D000000", 5, getPayUrl(), 0);
                showFragment(discountFragment, animate);
                break;
            case 6:
                if (agreementListFragment == null) {
                    addFragment(createFragmentForIndex(), animate);
                    break;
                }
                reportEvent("#4D000000", 6, getPayUrl(), 0);
                showFragment(agreementListFragment, animate);
                break;
            case 7: {
                if (agreementDetailFragment == null) {
                    addFragment(createFragmentForIndex(), animate);
                    break;
                }
                reportEvent("#4D000000", 7, getPayUrl(), 0);
                AgreementDetailFragment detail = agreementDetailFragment;
                // The agreement detail page takes its values from payModeCode and payModeName,
                // written through setErrorMessage and setHint.
                String code = getPayModeCode();
                String name = getPayModeName();
                detail.url = code;
                detail.agreementType = name;
                showFragment(agreementDetailFragment, animate);
                break;
            }
            case 8:
                if (verificationErrorFragment == null) {
                    addFragment(createFragmentForIndex(), animate);
                    break;
                }
                reportEvent("#4D000000", 8, getPayUrl(), 0);
                showFragment(verificationErrorFragment, animate);
                break;
            default:
                break;
        }
    }

    /**
     * Same as updateDisplay, except the confirm page stays visible under the target page in
     * display style 1. It is hidden otherwise, including when cashdeskInfo is null. Example: in
     * style 1, updateProgress(4, 2, true) removes the SMS page, hides the other pages but not
     * confirm, and shows the password page.
     */
    @Override
    public void updateProgress(int fromPage, int toPage, boolean animate) {
        CashDeskInfo info = CashierSdk.cashdeskInfo;
        updateDisplay(fromPage, toPage, animate, info == null || info.confirmInfo.showStyle != 1);
    }

    /**
     * Removes the fragment for the given page and clears its field, so the next visit builds a
     * fresh one; other values do nothing. updateDisplay uses it to drop the page being left, and
     * switchToPage uses it to drop a stale copy of the target.
     */
    @Override
    public void setFlag(int page, boolean animate) {
        switch (page) {
            case 0:
                removeFragment(confirmFragment, animate);
                confirmFragment = null;
                break;
            case 1:
                removeFragment(methodFragment, animate);
                methodFragment = null;
                break;
            case 2:
                removeFragment(passwordFragment, animate);
                passwordFragment = null;
                break;
            case 3:
                removeFragment(completeFragment, animate);
                completeFragment = null;
                break;
            case 4:
                removeFragment(verificationCodeFragment, animate);
                verificationCodeFragment = null;
                break;
            case 5:
                removeFragment(discountFragment, animate);
                discountFragment = null;
                break;
            case 6:
                removeFragment(agreementListFragment, animate);
                agreementListFragment = null;
                break;
            case 7:
                removeFragment(agreementDetailFragment, animate);
                agreementDetailFragment = null;
                break;
            case 8:
                removeFragment(verificationErrorFragment, animate);
                verificationErrorFragment = null;
                break;
            default:
                break;
        }
    }

    /**
     * Stores orderNo, returned by getOrderNo.
     */
    @Override
    public void setNotice(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Builds and shows a centred dialog from dialog parameters: message, button type, and a text
     * and action code for each button. Each button gets a listener from
     * ViewUtils.createActionListener. A null params shows nothing.
     */
    @Override
    public void handleAction(DialogParams params) {
        if (params == null) {
            return;
        }
        String leftBtn = params.leftButtonText;
        String rightBtn = params.rightButtonText;
        String middleBtn = params.singleButtonText;
        String type = params.buttonType;
        // Only "2" and "3" map to a style; any other value keeps -1 and is laid out like "3"
        // below.
        int buttonStyle = -1;
        switch (type) {
            case "2":
                buttonStyle = 0;
                break;
            case "3":
                buttonStyle = 1;
                break;
            default:
                break;
        }
        // Type "2" shows the two side buttons, any other type only the single button
        String rightText = "";
        if (buttonStyle != 0) {
            leftBtn = "";
        } else {
            middleBtn = "";
            rightText = rightBtn;
        }
        // The shared callback dismisses whatever layerDialog holds when it runs, not the value
        // captured here.
        ViewUtils.ActivityListener callback = new ViewUtils.ActivityListener() {
            @Override
            public void onAction() {
                Dialog dialog = TTCJPayCheckoutCounterActivity.this.layerDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };
        String message = params.content;
        int leftAction = params.leftButtonAction;
        CenteredDialog leftDialog = layerDialog;
        String leftCode = params.code;
        CashDeskInfo leftInfo = CashierSdk.cashdeskInfo;
        if (leftInfo != null) {
            String appId = leftInfo.merchantInfo.appId;
        }
        CashDeskInfo leftMerchantInfo = CashierSdk.cashdeskInfo;
        if (leftMerchantInfo != null) {
            String merchantId = leftMerchantInfo.merchantInfo.merchantId;
        }
        View.OnClickListener leftListener = ViewUtils.createActionListener(leftAction, leftDialog, this, callback);
        int rightAction = params.rightButtonAction;
        CenteredDialog rightDialog = layerDialog;
        String rightCode = params.code;
        CashDeskInfo rightInfo = CashierSdk.cashdeskInfo;
        if (rightInfo != null) {
            String appId = rightInfo.merchantInfo.appId;
        }
        CashDeskInfo rightMerchantInfo = CashierSdk.cashdeskInfo;
        if (rightMerchantInfo != null) {
            String merchantId = rightMerchantInfo.merchantInfo.merchantId;
        }
        View.OnClickListener rightListener = ViewUtils.createActionListener(rightAction, rightDialog, this, callback);
        int singleAction = params.singleButtonAction;
        CenteredDialog singleDialog = layerDialog;
        String singleCode = params.code;
        CashDeskInfo singleInfo = CashierSdk.cashdeskInfo;
        if (singleInfo != null) {
            String appId = singleInfo.merchantInfo.appId;
        }
        CashDeskInfo singleMerchantInfo = CashierSdk.cashdeskInfo;
        if (singleMerchantInfo != null) {
            String merchantId = singleMerchantInfo.merchantInfo.merchantId;
        }
        // The new dialog replaces layerDialog, so the callback above dismisses this dialog. All
        // three button colours use the same blue resource.
        layerDialog = CashierUtils.createDialog(this, message, "", leftBtn, rightText, middleBtn, leftListener,
                rightListener, ViewUtils.createActionListener(singleAction, singleDialog, this, callback), 0, 0,
                getResources().getColor(com.ss.android.tutoring.R.color.tt_cj_pay_color_blue), false,
                getResources().getColor(com.ss.android.tutoring.R.color.tt_cj_pay_color_blue), false,
                getResources().getColor(com.ss.android.tutoring.R.color.tt_cj_pay_color_blue), false,
                com.ss.android.tutoring.R.style.TT_CJ_Pay_Dialog_With_Layer);
        // Skips showing the dialog while the activity is finishing.
        if (!isFinishing()) {
            layerDialog.show();
        }
    }

    /**
     * Starts adding a new bank card. When binding is enabled and a bind URL exists, it opens that
     * URL in H5Activity and switches the current page to quick pay. Otherwise it shows a toast. In
     * both cases it then tracks the click with the method list, the entry point and campaign
     * details.
     */
    @Override
    public void startBindCard(int from, CampaignInfo campaign) {
        CampaignInfo reportCampaign = campaign;
        // A click rejected by ViewUtils.isClickValid returns before any navigation or tracking.
        if (!ViewUtils.isClickValid()) {
            return;
        }
        CashDeskInfo info = CashierSdk.cashdeskInfo;
        // Binding needs enableBindCard to equal "1"; the H5 page also needs a non-empty bindUrl.
        if (info != null && "1".equals(info.payChannelInfo.quickPay.enableBindCard)) {
            if (!TextUtils.isEmpty(CashierSdk.cashdeskInfo.amountInfo.bindUrl)) {
                long currentTimeMillis = System.currentTimeMillis();
                // Event id is merchant id, uid and current millis concatenated: merchantId "m1",
                // uid "u2" and time 1000 give "m1u21000". The same id goes into the URL and the
                // page-visit report.
                String eventId = CashierSdk.cashdeskInfo.merchantInfo.merchantId + CashierSdk.cashdeskInfo.amountInfo.uid
                        + currentTimeMillis;
                // service=12 labels the bind flow. onNewIntent and the 106 branch of onResume act
                // on that same service value.
                startActivity(H5Activity.createIntent(this,
                        CashierSdk.cashdeskInfo.amountInfo.bindUrl + buildPayParams(true, campaign)
                                + "&service=12&event_id=" + eventId,
                        "", true, "0", "#ffffff"));
                CashierUtils.executeActivityAnimation(this);
                // The confirm page changes its pay type, and the method page its ranking, to
                // "quickpay".
                Fragment fragment = this.currentFragment;
                if (fragment instanceof PaymentConfirmFragment) {
                    ((PaymentConfirmFragment) fragment).updatePayType("quickpay");
                } else if (fragment instanceof PaymentMethodFragment) {
                    ((PaymentMethodFragment) fragment).updatePayTypeRank("quickpay");
                }
                // authStatus "3" reports cjpay_cashdesk_signpay from sdk_cashdesk_cardlist; any
                // other status reports cjpay_cashdesk_signpay_new from sdk_cashdesk.
                if ("3".equals(CashierSdk.cashdeskInfo.amountInfo.authStatus)) {
                    reportPageVisit("cjpay_cashdesk_signpay", currentTimeMillis, "sdk_cashdesk_cardlist", eventId);
                } else {
                    reportPageVisit("cjpay_cashdesk_signpay_new", currentTimeMillis, "sdk_cashdesk", eventId);
                }
            }
        } else {
            // Binding disabled: the toast shows the server's enableBindCardMsg, or a local string
            // when that is empty. Its style is the display style, or -1 without desk info.
            CashDeskInfo deskInfo = CashierSdk.cashdeskInfo;
            int defaultStyle = -1;
            if (deskInfo != null && !TextUtils.isEmpty(deskInfo.payChannelInfo.quickPay.enableBindCardMsg)) {
                CashDeskInfo current = CashierSdk.cashdeskInfo;
                ViewUtils.showToast(this, current.payChannelInfo.quickPay.enableBindCardMsg,
                        current != null ? current.confirmInfo.showStyle : defaultStyle);
            } else {
                String string = getResources()
                        .getString(com.ss.android.tutoring.R.string.tt_cj_pay_add_bank_card_num_excess);
                CashDeskInfo current = CashierSdk.cashdeskInfo;
                ViewUtils.showToast(this, string, current != null ? current.confirmInfo.showStyle : defaultStyle);
            }
        }
        // The click is tracked even when no page was opened.
        Map<String, String> map = CashierUtils.getEventParams(this);
        CashDeskInfo methodInfo = CashierSdk.cashdeskInfo;
        String source = "";
        if (methodInfo != null) {
            String methodList = "";
            // Joins the channels with commas and no trailing comma: ["balance", "quickpay", "wx"]
            // gives "balance,quickpay,wx".
            for (int i = 0; i < CashierSdk.cashdeskInfo.payChannelInfo.payChannels.size(); i++) {
                methodList = methodList + CashierSdk.cashdeskInfo.payChannelInfo.payChannels.get(i);
                if (i != CashierSdk.cashdeskInfo.payChannelInfo.payChannels.size() - 1) {
                    methodList = methodList + ",";
                }
            }
            map.put("method_list", methodList);
        }
        // Entry points 0, 1 and 2 map to fixed labels; any other value sends an empty label.
        if (from == 0) {
            source = "\u6536\u94f6\u53f0\u4e00\u7ea7\u9875";
        } else if (from == 1) {
            source = "\u6536\u94f6\u53f0\u4e00\u7ea7\u9875\u786e\u8ba4\u6309\u94ae";
        } else if (from == 2) {
            source = "\u6536\u94f6\u53f0\u4e8c\u7ea7\u9875";
        }
        map.put("from", source);
        // Without a campaign, the default card campaign of kind 3 is reported, the same one
        // buildPayParams uses for a new card.
        if (campaign == null) {
            reportCampaign = CashierUtils.getDefaultCampaign((BankCard) null, 3);
        }
        // A JSON failure only skips activity_info; the rest of the event is still sent.
        if (reportCampaign != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("bank", reportCampaign.bank);
                object.put("card_type", reportCampaign.cardType);
                object.put("campaign_no", reportCampaign.campaignNo);
                object.put("campaign_type", reportCampaign.campaignType);
                map.put("activity_info", object.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // With no observer set on CashierSdk, nothing is reported.
        if (CashierSdk.getInstance().observer != null) {
            CashierSdk.getInstance().observer.onEvent("wallet_cashier_add_newcard_click", map);
        }
    }

    /**
     * Builds the query string appended to an H5 bind URL. It contains merchant, app and process
     * info plus a promo_pay_info block with one selected discount and at most one campaign.
     * Returns an empty string while cashdeskInfo is null.
     */
    public final String buildPayParams(boolean forNewCard, CampaignInfo campaign) {
        CashDeskInfo info = CashierSdk.cashdeskInfo;
        String payParams = "";
        if (info != null) {
            if (!TextUtils.isEmpty(info.merchantInfo.merchantId)) {
                // The merchant id opens the query with "?", so the result is appended directly to
                // a bare base URL.
                payParams = payParams + "?merchant_id=" + CashierSdk.cashdeskInfo.merchantInfo.merchantId;
            }
            if (!TextUtils.isEmpty(CashierSdk.cashdeskInfo.merchantInfo.appId)) {
                payParams = payParams + "&app_id=" + CashierSdk.cashdeskInfo.merchantInfo.appId;
            }
            if (CashierSdk.cashdeskInfo.processInfo != null) {
                // Base64 flags 10 are URL_SAFE | NO_WRAP, so the value is a single line using
                // URL-safe characters.
                payParams = payParams + "&process_info="
                        + Base64.encodeToString(CashierSdk.cashdeskInfo.processInfo.toJson().toString().getBytes(), 10);
            }
            // Only the first selected discount is sent; the loop stops there.
            JSONArray discountArray = new JSONArray();
            try {
                if (CashierSdk.cashdeskInfo != null && CashierSdk.cashdeskInfo.discountInfo != null
                        && CashierSdk.cashdeskInfo.discountInfo.discounts != null) {
                    for (int i = 0; i < CashierSdk.cashdeskInfo.discountInfo.discounts.size(); i++) {
                        if (CashierSdk.cashdeskInfo.discountInfo.discounts.get(i).selected) {
                            DiscountItem item = CashierSdk.cashdeskInfo.discountInfo.discounts.get(i);
                            JSONObject discount = new JSONObject();
                            discount.put("merchant_id", item.merchantId);
                            discount.put("discount_id", item.discountId);
                            discount.put("discount_amount", item.discountAmount);
                            discountArray.put(discount);
                            break;
                        }
                    }
                }
                JSONArray campaignArray = new JSONArray();
                // A new card uses the passed campaign, or the kind-3 default. An existing choice
                // uses its cardCampaign, then its campaignInfo, else none.
                if (forNewCard) {
                    if (campaign == null) {
                        campaign = CashierUtils.getDefaultCampaign((BankCard) null, 3);
                    }
                } else if (getPayInfo() != null) {
                    BankCardInfo payInfo = getPayInfo();
                    if (payInfo != null && payInfo.cardCampaign != null) {
                        campaign = payInfo.cardCampaign;
                    } else if (payInfo != null && payInfo.campaignInfo != null) {
                        campaign = payInfo.campaignInfo;
                    } else {
                        campaign = null;
                    }
                } else {
                    campaign = null;
                }
                // At most one campaign enters discount_v2, carrying only its campaign number.
                if (campaign != null) {
                    JSONObject campaignObject = new JSONObject();
                    campaignObject.put("campaign_no", campaign.campaignNo);
                    campaignArray.put(campaignObject);
                }
                JSONObject param = new JSONObject();
                param.put("discount", discountArray);
                param.put("discount_v2", campaignArray);
                // With nothing selected, this encodes {"discount":[],"discount_v2":[]}; the key
                // and arrays are present even when empty.
                payParams = payParams + "&promo_pay_info=" + Base64.encodeToString(param.toString().getBytes(), 10);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return payParams;
    }

    /**
     * Sends a cj_pay_visit_page monitor event with the given page type, current page and next page
     * "usercenter". Nothing is sent when CashierUtils returns null or no observer is set.
     */
    public void reportPageVisit(String pageType, long startTime, String curPage, String eventId) {
        JSONObject obj = CashierUtils.buildPageVisitParams(this, pageType, "page", startTime, eventId);
        if (obj != null) {
            try {
                obj.put("cur_page", curPage);
                obj.put("next_page", "usercenter");
                if (CashierSdk.getInstance().observer != null) {
                    CashierSdk.getInstance().observer.onMonitor("cj_pay_visit_page", 0, obj);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Counts recorded pay-method visits, duplicates included; the count is 0 before the first
     * visit.
     */
    @Override
    public int getRetryCount() {
        ArrayList<String> types = this.visitedPayTypes;
        if (types == null) {
            return 0;
        }
        return types.size();
    }

    /**
     * Closes the counter from the current page; does nothing while no page is set.
     */
    @Override
    public void showLoading() {
        if (getCurrentFragment() != null) {
            closeCounter(getCurrentFragment());
        }
    }

    /**
     * Lists the three event types that onEvent handles.
     */
    @Override
    public Class<? extends Event>[] subscribedEvents() {
        return new Class[]{SizeEvent.class, IndexEvent.class, CardPaySucceedEvent.class};
    }

    /**
     * Shows the completion page 3 with every other page hidden, after dismissing the retry dialog
     * and clearing pendingAuth and awaitingThirdParty. Clearing returningFromWeb lets back presses
     * through again.
     */
    public final void showResultPage() {
        Dialog dialog = this.retryDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        setLoading(false);
        setShowBack(false);
        updateDisplay(-1, 3, false, true);
        returningFromWeb = false;
    }

    /**
     * True when CashierSdk is set to third-party only, or the display style is 2 or 3, or style 5
     * while the screen is landscape. Since && binds tighter than ||, the landscape check applies
     * to style 5 alone.
     */
    @Override
    public boolean isThirdPartyOnly() {
        if (CashierSdk.getInstance() != null && CashierSdk.getInstance().thirdPartyOnly) {
            return true;
        }
        CashDeskInfo info = CashierSdk.cashdeskInfo;
        if (info != null) {
            int showStyle = info.confirmInfo.showStyle;
            if (showStyle == 2 || showStyle == 3
                    || showStyle == 5 && CashierUtils.isLandscape((Configuration) null, (Context) this)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reuses handleAction with the two-button layout, type "2". The left button gets action 1 and
     * the right button action 2, both interpreted by ViewUtils.createActionListener.
     */
    @Override
    public void showError() {
        DialogParams params = new DialogParams();
        params.content = "\u94f6\u884c\u5361\u4f59\u989d\u4e0d\u8db3\uff0c\u8bf7\u4f7f\u7528\u5176\u4ed6\u94f6\u884c\u5361\u6216\u6dfb\u52a0\u65b0\u5361\u652f\u4ed8";
        params.buttonType = "2";
        params.leftButtonText = "\u653e\u5f03\u652f\u4ed8";
        params.leftButtonAction = 1;
        params.rightButtonText = "\u4f7f\u7528\u5176\u4ed6\u5361";
        params.rightButtonAction = 2;
        handleAction(params);
    }

    /**
     * Counts the non-null page fields, from 0 to 9. onBackPressed treats a count of exactly 1 as
     * the last page, where back closes the counter.
     */
    public int countOpenFragments() {
        int count;
        if (confirmFragment != null) {
            count = 1;
        } else {
            count = 0;
        }
        if (methodFragment != null) {
            count++;
        }
        if (passwordFragment != null) {
            count++;
        }
        if (completeFragment != null) {
            count++;
        }
        if (verificationCodeFragment != null) {
            count++;
        }
        if (discountFragment != null) {
            count++;
        }
        if (agreementListFragment != null) {
            count++;
        }
        if (agreementDetailFragment != null) {
            count++;
        }
        // The last field counted is verificationErrorFragment.
        return verificationErrorFragment != null ? count + 1 : count;
    }

    /**
     * A stored wx result with code 0 or 104 dismisses the retry dialog here; onResume's delayed
     * check then acts on the result.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (CashierSdk.getInstance().result != null
                && (CashierSdk.getInstance().result.getCode() == 0 && "wx".equals(payType)
                        || CashierSdk.getInstance().result.getCode() == 104 && "wx".equals(payType))) {
            Dialog dialog = this.retryDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Shows a confirm-exit dialog, built once and then reused.
     */
    @Override
    public void dismissLoading() {
        if (exitDialog == null) {
            exitDialog = CashierUtils.createDialog(this, "\u786e\u5b9a\u8981\u9000\u51fa\u5417\uff1f", "",
                    "\u53d6\u6d88", "\u786e\u5b9a", "", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The first button only dismisses the dialog.
                            Dialog dialog = TTCJPayCheckoutCounterActivity.this.exitDialog;
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Confirming exit records result code 104 and its callback info before
                            // anything closes.
                            CashierSdk sdk = CashierSdk.getInstance();
                            sdk.setResultCode(104);
                            sdk.setCallBackInfo(CashierUtils.getCallbackInfo(TTCJPayCheckoutCounterActivity.this));
                            Dialog dialog = TTCJPayCheckoutCounterActivity.this.exitDialog;
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // Each other page leaves its loading state; the confirm page gets the
                            // same call inside closeCounter.
                            PaymentMethodFragment method = TTCJPayCheckoutCounterActivity.this.methodFragment;
                            if (method != null) {
                                method.onLoadStateChanged(true, false);
                            }
                            PasswordFragment password = TTCJPayCheckoutCounterActivity.this.passwordFragment;
                            if (password != null) {
                                password.onLoadStateChanged(true, false);
                            }
                            VerificationCodeFragment verificationCode = TTCJPayCheckoutCounterActivity.this.verificationCodeFragment;
                            if (verificationCode != null) {
                                verificationCode.onLoadStateChanged(true, false);
                            }
                            DiscountListFragment discount = TTCJPayCheckoutCounterActivity.this.discountFragment;
                            if (discount != null) {
                                discount.onLoadStateChanged(true, false);
                            }
                            AgreementListFragment agreementList = TTCJPayCheckoutCounterActivity.this.agreementListFragment;
                            if (agreementList != null) {
                                agreementList.onLoadStateChanged(true, false);
                            }
                            AgreementDetailFragment agreementDetail = TTCJPayCheckoutCounterActivity.this.agreementDetailFragment;
                            if (agreementDetail != null) {
                                agreementDetail.onLoadStateChanged(true, false);
                            }
                            VerificationErrorFragment verificationError = TTCJPayCheckoutCounterActivity.this.verificationErrorFragment;
                            if (verificationError != null) {
                                verificationError.onLoadStateChanged(true, false);
                            }
                            PaymentCompleteFragment complete = TTCJPayCheckoutCounterActivity.this.completeFragment;
                            if (complete != null) {
                                complete.onLoadStateChanged(true, false);
                            }
                            TTCJPayCheckoutCounterActivity activity = TTCJPayCheckoutCounterActivity.this;
                            activity.closeCounter(activity.confirmFragment);
                        }
                    }, null, 0, 0, getResources().getColor(com.ss.android.tutoring.R.color.tt_cj_pay_color_gray_202),
                    false, getResources().getColor(com.ss.android.tutoring.R.color.tt_cj_pay_color_blue), false,
                    getResources().getColor(com.ss.android.tutoring.R.color.tt_cj_pay_color_blue), false,
                    com.ss.android.tutoring.R.style.TT_CJ_Pay_Dialog_With_Layer);
        }
        // Not shown on a finishing activity or while already showing.
        if (!isFinishing() && !exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    /**
     * Releases what onCreate registered, the pending network call and any open dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pwdChangeReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(pwdChangeReceiver);
        }
        if (liveDetectionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(liveDetectionReceiver);
        }
        if (hideFragmentReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(hideFragmentReceiver);
        }
        if (createDoneReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(createDoneReceiver);
        }
        if (cardNoUpdateReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(cardNoUpdateReceiver);
        }
        if (closeCounterReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(closeCounterReceiver);
        }
        // Cancels the trade-create call if one was started; handleCreateResult also checks
        // isFinishing before touching the UI.
        Cancelable call = this.httpCall;
        if (call != null) {
            call.cancel();
        }
        // Dismisses each of the three dialogs that exists.
        Dialog retry = this.retryDialog;
        if (retry != null) {
            retry.dismiss();
        }
        Dialog layer = layerDialog;
        if (layer != null) {
            layer.dismiss();
        }
        Dialog exit = this.exitDialog;
        if (exit != null) {
            exit.dismiss();
        }
        // Pairs with the EventBus registration in onCreate.
        EventBus.INSTANCE.unregister(this);
    }

    /**
     * Marks returns from an H5 wx payment, then checks 300 ms later what result CashierSdk holds
     * and reacts with the completion page, a reset, the retry dialog or a fallback result code.
     */
    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.ttcjpayactivity.TTCJPayCheckoutCounterActivity", "onResume", true);
        super.onResume();
        CashDeskInfo info = CashierSdk.cashdeskInfo;
        if (info != null) {
            PayChannelInfo typeInfo = info.payChannelInfo;
            if (typeInfo != null) {
                OrderDetail wxPay = typeInfo.wxPayInfo;
                if (wxPay != null) {
                    // A successful H5 (MWEB) payment returns here before the result is delivered
                    if ("MWEB".equals(wxPay.tradeType) && CashierSdk.getInstance().result != null
                            && (CashierSdk.getInstance().result.getCode() == 0 && "wx".equals(payType)
                                    || CashierSdk.getInstance().result.getCode() == 0 && "alipay".equals(payType))) {
                        // While this is set, back presses are ignored until showResultPage clears
                        // it.
                        returningFromWeb = true;
                    }
                }
            }
        }
        // The checks run 300 ms later and stop if the activity is finishing. Branches are tried in
        // order, so a stored result code takes priority over the pendingAuth and
        // awaitingThirdParty flags.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TTCJPayCheckoutCounterActivity.this.isFinishing()) {
                    return;
                }
                if (CashierSdk.getInstance().result != null
                        && (CashierSdk.getInstance().result.getCode() == 0
                                && "wx".equals(TTCJPayCheckoutCounterActivity.this.payType)
                                || CashierSdk.getInstance().result.getCode() == 0
                                        && "alipay".equals(TTCJPayCheckoutCounterActivity.this.payType))) {
                    // Code 0 for wx or alipay opens the completion page, unless
                    // CashierSdk.keepResult is set.
                    if (!CashierSdk.getInstance().keepResult) {
                        TTCJPayCheckoutCounterActivity.this.showResultPage();
                    }
                } else if (CashierSdk.getInstance().result != null
                        && (CashierSdk.getInstance().result.getCode() == 104
                                && "wx".equals(TTCJPayCheckoutCounterActivity.this.payType)
                                || CashierSdk.getInstance().result.getCode() == 104
                                        && "alipay".equals(TTCJPayCheckoutCounterActivity.this.payType)
                                || CashierSdk.getInstance().result.getCode() == 102
                                        && "wx".equals(TTCJPayCheckoutCounterActivity.this.payType)
                                || CashierSdk.getInstance().result.getCode() == 102
                                        && "alipay".equals(TTCJPayCheckoutCounterActivity.this.payType))) {
                    // Codes 104 and 102 for wx or alipay keep the current page. The flags are
                    // cleared, and a confirm page resets its confirm state.
                    TTCJPayCheckoutCounterActivity activity = TTCJPayCheckoutCounterActivity.this;
                    Dialog dialog = activity.retryDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    activity.setLoading(false);
                    activity.setShowBack(false);
                    Fragment fragment = activity.currentFragment;
                    if (fragment != null && fragment instanceof PaymentConfirmFragment) {
                        ((PaymentConfirmFragment) fragment).resetConfirmState(false);
                    }
                } else if (TTCJPayCheckoutCounterActivity.this.isPendingAuth()) {
                    // With pendingAuth set, the retry dialog is shown. It is built once with
                    // CounterDismissListener on the first button and CounterBackListener on the
                    // second.
                    TTCJPayCheckoutCounterActivity activity = TTCJPayCheckoutCounterActivity.this;
                    activity.setLoading(false);
                    activity.setShowBack(false);
                    if (activity.retryDialog == null) {
                        activity.retryDialog = CashierUtils.createDialog(activity,
                                activity.getResources().getString(com.ss.android.tutoring.R.string.tt_cj_pay_is_return),
                                "", activity.getResources().getString(com.ss.android.tutoring.R.string.tt_cj_pay_retry),
                                activity.getResources().getString(com.ss.android.tutoring.R.string.tt_cj_pay_return),
                                "", new CounterDismissListener(activity), new CounterBackListener(activity), null, 270,
                                107,
                                activity.getResources().getColor(com.ss.android.tutoring.R.color.tt_cj_pay_color_blue),
                                false,
                                activity.getResources().getColor(com.ss.android.tutoring.R.color.tt_cj_pay_color_blue),
                                false,
                                activity.getResources().getColor(com.ss.android.tutoring.R.color.tt_cj_pay_color_blue),
                                false, com.ss.android.tutoring.R.style.TT_CJ_Pay_Dialog_With_Layer);
                    }
                    // Not shown twice or on a finishing activity.
                    if (!activity.retryDialog.isShowing() && !activity.isFinishing()) {
                        activity.retryDialog.show();
                    }
                } else if (CashierSdk.getInstance().result != null && CashierSdk.getInstance().result.getCode() == 106) {
                    // Code 106 reads service and code from the callback info map. Other service
                    // values only clear the flags.
                    TTCJPayCheckoutCounterActivity activity = TTCJPayCheckoutCounterActivity.this;
                    activity.setLoading(false);
                    activity.setShowBack(false);
                    String service = CashierSdk.getInstance().result.getCallBackInfo().get("service");
                    String code = CashierSdk.getInstance().result.getCallBackInfo().get("code");
                    // Service "12" with code "1" records result 104 and returns to the confirm
                    // page through setResultCode(1).
                    if ("12".equals(service) && "1".equals(code)) {
                        CashierSdk sdk = CashierSdk.getInstance();
                        sdk.setResultCode(104);
                        sdk.setCallBackInfo(CashierUtils.getCallbackInfo(activity));
                        activity.setResultCode(1);
                    } else if ("17".equals(service)) {
                        CashierSdk sdk = CashierSdk.getInstance();
                        sdk.setResultCode(104);
                        sdk.setCallBackInfo(CashierUtils.getCallbackInfo(activity));
                        // Service "17" also resets payType to the desk's default channel, or
                        // "quickpay" when none is set, and redraws the confirm page's items before
                        // returning to page 0.
                        CashDeskInfo deskInfo = CashierSdk.cashdeskInfo;
                        PayChannelInfo typeInfo;
                        if (deskInfo != null && (typeInfo = deskInfo.payChannelInfo) != null
                                && !TextUtils.isEmpty(typeInfo.defaultPayChannel)) {
                            activity.setPayType(CashierSdk.cashdeskInfo.payChannelInfo.defaultPayChannel);
                        } else {
                            activity.setPayType("quickpay");
                        }
                        Fragment fragment = activity.currentFragment;
                        if (fragment != null && fragment instanceof PaymentConfirmFragment
                                && CashierSdk.cashdeskInfo != null) {
                            ((PaymentConfirmFragment) activity.currentFragment).updatePaymentItems(CashierSdk.cashdeskInfo.payChannelInfo, true);
                        }
                        activity.setResultCode(1);
                    }
                } else if (TTCJPayCheckoutCounterActivity.this.isAwaitingThirdParty()
                        && "alipay".equals(TTCJPayCheckoutCounterActivity.this.getPayUrl())) {
                    // Used only when none of the above matched, awaitingThirdParty is set and the
                    // pay type is alipay. It clears the flag and records result 104 with its
                    // callback info.
                    TTCJPayCheckoutCounterActivity activity = TTCJPayCheckoutCounterActivity.this;
                    activity.setShowBack(false);
                    CashierSdk sdk = CashierSdk.getInstance();
                    sdk.setResultCode(104);
                    sdk.setCallBackInfo(CashierUtils.getCallbackInfo(activity));
                }
            }
        }, 300L);
        // Applied on every resume with the current page index.
        ViewUtils.applyPageStyle(getStatusCode(), this);
        ActivityAgent.onTrace("com.android.ttcjpaysdk.ttcjpayactivity.TTCJPayCheckoutCounterActivity", "onResume",
                false);
    }

    /**
     * Builds the add-bank-card item: status "1", not selected, pay type "addnormalcard", and the
     * kind-3 default campaign with its label when non-empty. The subtitle comes from
     * quickPay.addCardSubTitle when desk info exists.
     */
    @Override
    public BankCardInfo getDefaultChannel() {
        BankCardInfo info = new BankCardInfo();
        info.status = "1";
        info.title = getResources().getString(com.ss.android.tutoring.R.string.tt_cj_pay_add_bank_card);
        CashDeskInfo deskInfo = CashierSdk.cashdeskInfo;
        if (deskInfo != null) {
            info.subTitle = deskInfo.payChannelInfo.quickPay.addCardSubTitle;
        }
        info.cardCampaign = CashierUtils.getDefaultCampaign((BankCard) null, 3);
        CampaignInfo campaign = info.cardCampaign;
        if (campaign != null && !TextUtils.isEmpty(campaign.label)) {
            info.cardCampaignLabel = info.cardCampaign.label;
        }
        info.selected = false;
        info.payType = "addnormalcard";
        return info;
    }

    /**
     * Opens the balance authorization H5 page with merchant_id, app_id, service=11 and a fresh
     * event id, then reports the visit under the same id. Does nothing on a rejected click, or
     * without desk info, balance info or authUrl.
     */
    public void openBalanceAuth() {
        if (!ViewUtils.isClickValid()) {
            return;
        }
        CashDeskInfo deskInfo = CashierSdk.cashdeskInfo;
        if (deskInfo != null) {
            BalanceInfo userInfo = deskInfo.amountInfo;
            if (userInfo != null && !TextUtils.isEmpty(userInfo.authUrl)) {
                long currentTimeMillis = System.currentTimeMillis();
                String eventId = CashierSdk.cashdeskInfo.merchantInfo.merchantId + CashierSdk.cashdeskInfo.amountInfo.uid
                        + currentTimeMillis;
                startActivity(H5Activity.createIntent(this,
                        CashierSdk.cashdeskInfo.amountInfo.authUrl + "?merchant_id="
                                + CashierSdk.cashdeskInfo.merchantInfo.merchantId + "&app_id="
                                + CashierSdk.cashdeskInfo.merchantInfo.appId + "&service=11&event_id=" + eventId,
                        "", true, "0", "#ffffff"));
                CashierUtils.executeActivityAnimation(this);
                reportPageVisit("cjpay_cashdesk_auth", currentTimeMillis, "sdk_cashdesk_balance", eventId);
            }
        }
    }

    /**
     * Opens the forgotten-password H5 page (forgetPwdUrl) with service=21, merchant and app ids
     * and a fresh event id, then reports the visit. Skips on a rejected click or when the URL is
     * empty.
     */
    @Override
    public void onForgetPassword() {
        if (!ViewUtils.isClickValid()) {
            return;
        }
        CashDeskInfo deskInfo = CashierSdk.cashdeskInfo;
        if (deskInfo != null && !TextUtils.isEmpty(deskInfo.amountInfo.forgetPwdUrl)) {
            long currentTimeMillis = System.currentTimeMillis();
            String eventId = CashierSdk.cashdeskInfo.merchantInfo.merchantId + CashierSdk.cashdeskInfo.amountInfo.uid
                    + currentTimeMillis;
            startActivity(H5Activity.createIntent(this,
                    CashierSdk.cashdeskInfo.amountInfo.forgetPwdUrl + "?merchant_id="
                            + CashierSdk.cashdeskInfo.merchantInfo.merchantId + "&app_id="
                            + CashierSdk.cashdeskInfo.merchantInfo.appId + "&service=21&event_id=" + eventId,
                    "", true, "0", "#ffffff"));
            CashierUtils.executeActivityAnimation(this);
            reportPageVisit("cjpay_cashdesk_forgetpass", currentTimeMillis, "sdk_cashdesk_pwd", eventId);
        }
    }

    /**
     * Creates a fresh page for pageIndex, stores it in the matching field, reports it and returns
     * it; returns null for an index outside 0 to 8. updateDisplay calls it only when the field is
     * null, and createInitialFragment calls it for the first page.
     */
    public final BaseFragment createFragmentForIndex() {
        switch (pageIndex) {
            case 0:
                // Page 0 passes 300 as the last reportEvent argument; the other pages pass 0.
                reportEvent("#4D000000", 0, getPayUrl(), 300);
                confirmFragment = new PaymentConfirmFragment();
                return confirmFragment;
            case 1: {
                reportEvent("#4D000000", 1, getPayUrl(), 0);
                methodFragment = new PaymentMethodFragment();
                PaymentMethodFragment method = methodFragment;
                // A new method page takes the current sessionKey as its paymentType.
                method.paymentType = sessionKey;
                return method;
            }
            case 2:
                reportEvent("#4D000000", 2, getPayUrl(), 0);
                passwordFragment = new PasswordFragment();
                return passwordFragment;
            case 3:
                reportEvent("#4D000000", 3, getPayUrl(), 0);
                completeFragment = new PaymentCompleteFragment();
                return completeFragment;
            case 4:
                reportEvent("#4D000000", 4, getPayUrl(), 0);
                verificationCodeFragment = new VerificationCodeFragment();
                return verificationCodeFragment;
            case 5:
                reportEvent("#4D000000", 5, getPayUrl(), 0);
                discountFragment = new DiscountListFragment();
                return discountFragment;
            case 6:
                reportEvent("#4D000000", 6, getPayUrl(), 0);
                agreementListFragment = new AgreementListFragment();
                return agreementListFragment;
            case 7: {
                reportEvent("#4D000000", 7, getPayUrl(), 0);
                agreementDetailFragment = new AgreementDetailFragment();
                AgreementDetailFragment detail = agreementDetailFragment;
                String code = getPayModeCode();
                String name = getPayModeName();
                // The agreement detail page gets payModeCode as its url and payModeName as its
                // agreementType.
                detail.url = code;
                detail.agreementType = name;
                return agreementDetailFragment;
            }
            case 8:
                reportEvent("#4D000000", 8, getPayUrl(), 0);
                verificationErrorFragment = new VerificationErrorFragment();
                return verificationErrorFragment;
            default:
                return null;
        }
    }

    /**
     * Chooses the first page. In aggregated mode it applies the pay item for payType, then opens
     * on the password page 2 if that item needs a password, on the SMS page 4 for a quick pay card
     * needing SMS, or else on the confirm page 0.
     */
    @Override
    public Fragment createInitialFragment() {
        CashDeskInfo info = CashierSdk.cashdeskInfo;
        if (info != null) {
            // isPayTypeBlocked also sets payType, possibly to a fallback channel, so it must run
            // before payType is read below. A blocked type yields no first page.
            if (isPayTypeBlocked(info.payChannelInfo.defaultPayChannel)) {
                return null;
            }
            // payTypeName gets the raw pay type here; in the aggregated path, applyPayInfo then
            // replaces it with a display label via setPayType.
            CashierSdk.cashdeskInfo.payTypeName = payType;
            if (CashierSdk.getInstance().isAggregated) {
                String type = payType;
                if (!TextUtils.isEmpty(type) && CashierSdk.cashdeskInfo != null) {
                    switch (type) {
                        case "alipay": {
                            applyPayInfo(buildAliPayItem(CashierSdk.cashdeskInfo.payChannelInfo, true));
                            PayChannelInfo typeInfo = CashierSdk.cashdeskInfo.payChannelInfo;
                            if (typeInfo != null) {
                                AliPayInfo aliPay = typeInfo.aliPayInfo;
                                if (aliPay != null && "1".equals(aliPay.needPwd)) {
                                    // Each needPwd "1" branch also sets
                                    // CashierSdk.isWaitingResult, which later sends back presses
                                    // on pages 6 and 7 to the password page.
                                    CashierSdk.getInstance().isWaitingResult = true;
                                    pageIndex = 2;
                                } else {
                                    pageIndex = 0;
                                }
                            } else {
                                pageIndex = 0;
                            }
                            break;
                        }
                        case "wx": {
                            applyPayInfo(buildWxPayItem(CashierSdk.cashdeskInfo.payChannelInfo, true));
                            PayChannelInfo typeInfo = CashierSdk.cashdeskInfo.payChannelInfo;
                            if (typeInfo != null) {
                                OrderDetail wxPay = typeInfo.wxPayInfo;
                                if (wxPay != null && "1".equals(wxPay.needPwd)) {
                                    CashierSdk.getInstance().isWaitingResult = true;
                                    pageIndex = 2;
                                } else {
                                    pageIndex = 0;
                                }
                            } else {
                                pageIndex = 0;
                            }
                            break;
                        }
                        case "balance": {
                            applyPayInfo(buildBalanceItem(CashierSdk.cashdeskInfo.payChannelInfo, true, false));
                            BalanceInfo userInfo = CashierSdk.cashdeskInfo.amountInfo;
                            if (userInfo != null && "1".equals(userInfo.authorized)) {
                                PayChannelInfo typeInfo = CashierSdk.cashdeskInfo.payChannelInfo;
                                if (typeInfo != null) {
                                    CardInfo balance = typeInfo.balance;
                                    if (balance != null && "1".equals(balance.needPwd)) {
                                        CashierSdk.getInstance().isWaitingResult = true;
                                        pageIndex = 2;
                                    } else {
                                        pageIndex = 0;
                                    }
                                } else {
                                    pageIndex = 0;
                                }
                            } else {
                                // Balance that is not authorized opens the authorization page and
                                // leaves pageIndex unchanged.
                                openBalanceAuth();
                            }
                            break;
                        }
                        case "quickpay":
                            // With no cards, pageIndex is left unchanged.
                            if (CashierSdk.cashdeskInfo.payChannelInfo.quickPay.cards.size() > 0) {
                                // resolveBankCard(false) applies the preferred card's item without
                                // switching page. With no match, the result is 112 and back is
                                // pressed.
                                BankCard bankCard = resolveBankCard(false);
                                if (bankCard == null) {
                                    CashierSdk.getInstance().setResultCode(112);
                                    onBackPressed();
                                } else if ("1".equals(bankCard.needPwd)) {
                                    CashierSdk.getInstance().isWaitingResult = true;
                                    pageIndex = 2;
                                } else if ("1".equals(bankCard.needSms)) {
                                    pageIndex = 4;
                                } else {
                                    pageIndex = 0;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            } else {
                // Outside aggregated mode, the confirm page is always first.
                pageIndex = 0;
            }
        }
        // When cashdeskInfo is null, the page for the current pageIndex, 0 unless changed, is
        // still created.
        return createFragmentForIndex();
    }

    /**
     * Back is ignored while ViewUtils.isClickValid rejects the click or returningFromWeb is set.
     * With one page left, back closes the counter. Otherwise each page has its own step back, and
     * pages for which isBlockingFragment is true swallow the press.
     */
    @Override
    public void onBackPressed() {
        if (ViewUtils.isClickValid() && !returningFromWeb) {
            // Example: with only the confirm page open the count is 1, so back closes unless that
            // page is loading.
            if (countOpenFragments() == 1) {
                Fragment fragment = getCurrentFragment();
                if (!isBlockingFragment(fragment)) {
                    closeCounter(fragment);
                }
            } else {
                switch (pageIndex) {
                    case 0:
                    // The confirm and completion pages close the counter.
                    case 3: {
                        Fragment fragment = getCurrentFragment();
                        if (isBlockingFragment(fragment)) {
                            break;
                        }
                        closeCounter(fragment);
                        break;
                    }
                    case 1:
                        // From the method page, setResultCode(1) returns to the confirm page.
                        setResultCode(1);
                        break;
                    case 2: {
                        Fragment fragment = getCurrentFragment();
                        if (isBlockingFragment(fragment)) {
                            break;
                        }
                        // On the password page, without isBackAllowed, the user returns to page 0
                        // instead of closing.
                        if (!isBackAllowed()) {
                            setResultCode(2);
                            break;
                        }
                        closeCounter(fragment);
                        break;
                    }
                    case 4: {
                        Fragment fragment = getCurrentFragment();
                        if (isBlockingFragment(fragment)) {
                            break;
                        }
                        // Tracks the close click with the half-screen parameters, only when an
                        // observer and merchant info exist.
                        if (CashierSdk.getInstance().observer != null) {
                            CashDeskInfo info = CashierSdk.cashdeskInfo;
                            if (info != null && info.merchantInfo != null) {
                                String type = getPayUrl();
                                AggregateInfo merchantInfo = CashierSdk.cashdeskInfo.merchantInfo;
                                Map<String, String> map = CashierUtils.getHalfScreenParams(this, "", type,
                                        merchantInfo.appId, merchantInfo.merchantId);
                                map.put("button_name", "\u5173\u95ed");
                                CashierSdk.getInstance().observer.onEvent("wallet_sms_check_halfscreen_page_click", map);
                            }
                        }
                        // Without isBackAllowed, an empty trade number leads back to page 0;
                        // otherwise back goes to the password page 2.
                        if (!isBackAllowed()) {
                            if (TextUtils.isEmpty(getTradeNo())) {
                                setResultCode(4);
                                break;
                            }
                            updateProgress(4, 2, true);
                            break;
                        }
                        closeCounter(fragment);
                        break;
                    }
                    case 5:
                        // The discount list always returns to page 0, with no loading check.
                        updateDisplay(5, 0, true, true);
                        break;
                    case 6:
                        if (isBlockingFragment(getCurrentFragment())) {
                            break;
                        }
                        // Leaving the agreement list clears cardBound and sets verifying, then
                        // resumes on page 2 when isWaitingResult is set, else on page 4.
                        setCancelable(false);
                        setVerifying(true);
                        if (CashierSdk.getInstance().isWaitingResult) {
                            updateProgress(6, 2, true);
                            break;
                        }
                        updateProgress(6, 4, true);
                        break;
                    case 7:
                        if (isBlockingFragment(getCurrentFragment())) {
                            break;
                        }
                        // A card with exactly one agreement skips the list and behaves like
                        // leaving page 6; otherwise back goes to the agreement list page 6.
                        if (getPayInfo() != null && getPayInfo().agreements != null
                                && getPayInfo().agreements.size() == 1) {
                            setCancelable(false);
                            setVerifying(true);
                            if (CashierSdk.getInstance().isWaitingResult) {
                                updateProgress(7, 2, true);
                                break;
                            }
                            updateProgress(7, 4, true);
                            break;
                        }
                        updateProgress(7, 6, true);
                        break;
                    case 8:
                        if (isBlockingFragment(getCurrentFragment())) {
                            break;
                        }
                        // The verification error page returns to the SMS page 4.
                        updateProgress(8, 4, true);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Stores pendingAuth, read by the delayed check in onResume.
     */
    @Override
    public void setLoading(boolean pendingAuth) {
        this.pendingAuth = pendingAuth;
    }

    /**
     * Stores sessionKey, which the method page takes as its paymentType.
     */
    @Override
    public void setCounterTitle(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    /**
     * Stores cardBound, returned by isCardBound.
     */
    @Override
    public void setCancelable(boolean cardBound) {
        this.cardBound = cardBound;
    }

    /**
     * Stores verifying, returned by isInstallmentEnabled.
     */
    @Override
    public void setVerifying(boolean verifying) {
        this.verifying = verifying;
    }

    /**
     * Stores payModeCode, which the agreement detail page receives as its url.
     */
    @Override
    public void setErrorMessage(String payModeCode) {
        this.payModeCode = payModeCode;
    }

    /**
     * Only stores the index; updateDisplay and other callers do the fragment work.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Stores payModeName, which the agreement detail page receives as its agreementType.
     */
    @Override
    public void setHint(String payModeName) {
        this.payModeName = payModeName;
    }

    public void setLiveDetectionToken(String token) {
        liveDetectionToken = token;
    }

    /**
     * Stores tradeNo, read through getTradeNo by back handling, page 4 display and the
     * live-detection receiver.
     */
    @Override
    public void showToast(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    /**
     * Stores awaitingThirdParty, read by the delayed check in onResume.
     */
    @Override
    public void setShowBack(boolean awaitingThirdParty) {
        this.awaitingThirdParty = awaitingThirdParty;
    }

    /**
     * Stores payUrl, returned by getMerchantId.
     */
    @Override
    public void openUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    /**
     * Removes the method page and marks page 2 as current without showing a page. currentFragment
     * becomes passwordFragment, which may be null here.
     */
    @Override
    public void setPayState(int source) {
        setFlag(1, true);
        setPageIndex(2);
        onFragmentReady(passwordFragment);
    }

    /**
     * Stores openedFromWeb, returned by isOpenedFromWeb.
     */
    @Override
    public void setBackEnabled(boolean openedFromWeb) {
        this.openedFromWeb = openedFromWeb;
    }

    /**
     * Jumps to a page without animation, ignoring negative values and the current page. The
     * target's old fragment is removed first, so it is rebuilt fresh. Example: from page 0,
     * switchToPage(2) removes any password page, removes page 0 via updateProgress(0, 2, false),
     * and creates a new password page.
     */
    public final void switchToPage(int page) {
        if (page < 0) {
            return;
        }
        if (pageIndex != page) {
            setFlag(page, false);
            setBackEnabled(true);
            updateProgress(pageIndex, page, false);
        }
    }

    /**
     * Ignores empty codes and creates the list on first use. Duplicates are kept, so
     * parseChannelCode finds the first occurrence.
     */
    public void addVisitedPayType(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if (visitedPayTypes == null) {
            visitedPayTypes = new ArrayList<>();
        }
        visitedPayTypes.add(type);
    }

    /**
     * Handles both success and error replies of the trade-create call. error_code or a missing
     * response object counts as failure. CD0000 replaces the shared desk info and refreshes the
     * confirm page, CD0001 ends with result 108. Every outcome is reported through
     * reportTradeCreateResult along with log_id.
     */
    private void handleCreateResult(final JSONObject response) {
        // Marks the create call as done before the posted UI work.
        if (TTCJPayUtils.getInstance() != null) {
            TTCJPayUtils.getInstance().setIsCreateInterfaceExecuteDone(true);
        }
        // The work that touches pages is posted to the main looper and skipped once the activity
        // is finishing.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TTCJPayCheckoutCounterActivity.this.isFinishing()) {
                    return;
                }
                if (response.has("error_code")) {
                    TTCJPayCheckoutCounterActivity.this.reportTradeCreateResult(false, null,
                            response.optString("log_id"));
                    return;
                }
                if (response.has("response")) {
                    JSONObject resObj = response.optJSONObject("response");
                    if (resObj != null) {
                        String code = resObj.optString("code");
                        TTCJPayCheckoutCounterActivity.this.reportTradeCreateResult(true, code,
                                response.optString("log_id"));
                        if ("CD0000".equals(code)) {
                            // The parsed desk info replaces CashierSdk.cashdeskInfo for every
                            // later reader. A confirm page then switches to the new default
                            // channel and redraws its items.
                            CashierSdk.cashdeskInfo = CashierUtils.parseCashDesk(resObj);
                            CashDeskInfo info = CashierSdk.cashdeskInfo;
                            if (info != null) {
                                TTCJPayCheckoutCounterActivity activity = TTCJPayCheckoutCounterActivity.this;
                                Fragment fragment = activity.currentFragment;
                                if (fragment != null && fragment instanceof PaymentConfirmFragment) {
                                    activity.setPayType(info.payChannelInfo.defaultPayChannel);
                                    ((PaymentConfirmFragment) TTCJPayCheckoutCounterActivity.this.currentFragment).updatePaymentItems(CashierSdk.cashdeskInfo.payChannelInfo, true);
                                }
                            }
                        } else if ("CD0001".equals(code)) {
                            // CD0001 sets result code 108 and hands over to
                            // CashierUtils.handleSessionExpired; any other code is only reported.
                            if (CashierSdk.getInstance() != null) {
                                CashierSdk.getInstance().setResultCode(108);
                            }
                            CashierUtils.handleSessionExpired((Context) TTCJPayCheckoutCounterActivity.this);
                        }
                    } else {
                        TTCJPayCheckoutCounterActivity.this.reportTradeCreateResult(false, null,
                                response.optString("log_id"));
                    }
                } else {
                    TTCJPayCheckoutCounterActivity.this.reportTradeCreateResult(false, null,
                            response.optString("log_id"));
                }
            }
        });
    }

    /**
     * Closes the counter. It stops the confirm countdown and tells the given page to leave its
     * loading state, then after 300 ms finishes the activity, clears CashierSdk.isPaying and runs
     * callbackResult.
     */
    public final void closeCounter(Fragment fragment) {
        PaymentConfirmFragment confirm = confirmFragment;
        if (confirm != null) {
            confirm.countdownDisabled = true;
        }
        // A null fragment skips the leave notice and the -1 page report but still finishes.
        if (fragment != null) {
            ((BaseFragment) fragment).onLoadStateChanged(true, false);
            reportEvent("#4D000000", -1, getPayUrl(), 0);
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = TTCJPayCheckoutCounterActivity.this;
                // If another path has already finished the activity, neither finish nor
                // callbackResult runs again.
                if (activity != null && !activity.isFinishing()) {
                    TTCJPayCheckoutCounterActivity.this.finish();
                    CashierSdk sdk = CashierSdk.getInstance();
                    sdk.isPaying = false;
                    sdk.callbackResult();
                }
            }
        }, 300L);
    }

    /**
     * Returns the position of type in visitedPayTypes (its first occurrence), or -1 for an empty
     * type, an empty list or a type not found.
     */
    @Override
    public int parseChannelCode(String type) {
        if (!TextUtils.isEmpty(type)) {
            ArrayList<String> types = this.visitedPayTypes;
            if (types != null && types.size() != 0 && this.visitedPayTypes.contains(type)) {
                return this.visitedPayTypes.indexOf(type);
            }
        }
        return -1;
    }

    /**
     * Posts a new trade-create request for the current CashierSdk params to "/cd-trade-create"
     * under method tp.cashdesk.trade_create. Both callbacks go to handleCreateResult.
     */
    public final void requestTradeCreate(String enableLogicType) {
        CreatePayRequest request = new CreatePayRequest();
        request.params = CashierSdk.getInstance().params;
        if (!TextUtils.isEmpty(enableLogicType)) {
            // enableLogicType is sent only when non-empty; onNewIntent passes
            // "force_quickpay_default" or null.
            request.enableLogicType = enableLogicType;
        }
        String url = CashierUtils.getServerUrl(true, "/cd-trade-create");
        JsonCallback callback = new JsonCallback() {
            @Override
            public void onSuccess(JSONObject requestResult) {
                TTCJPayCheckoutCounterActivity.this.handleCreateResult(requestResult);
            }

            @Override
            public void onError(JSONObject requestResult) {
                TTCJPayCheckoutCounterActivity.this.handleCreateResult(requestResult);
            }
        };
        // requestStartTime is set just before the request is sent.
        requestStartTime = System.currentTimeMillis();
        // The call is kept so that onDestroy can cancel it.
        httpCall = HttpClient.post(url,
                CashierUtils.buildRequestParams("tp.cashdesk.trade_create", request.toJsonString(), (String) null),
                CashierUtils.buildHeaders(url, "tp.cashdesk.trade_create"), callback);
        System.currentTimeMillis();
    }

    /**
     * True only when the page is one of the six types checked below and reports isLoading. The
     * method, discount and verification error pages never block back presses.
     */
    public final boolean isBlockingFragment(Fragment fragment) {
        return fragment != null && (fragment instanceof PasswordFragment && ((PasswordFragment) fragment).isLoading()
                || fragment instanceof PaymentCompleteFragment && ((PaymentCompleteFragment) fragment).isLoading()
                || fragment instanceof PaymentConfirmFragment && ((PaymentConfirmFragment) fragment).isLoading()
                || fragment instanceof VerificationCodeFragment && ((VerificationCodeFragment) fragment).isLoading()
                || fragment instanceof AgreementListFragment && ((AgreementListFragment) fragment).isLoading()
                || fragment instanceof AgreementDetailFragment && ((AgreementDetailFragment) fragment).isLoading());
    }

    /**
     * Opens a new pay-method page from sourcePage. It first records the current item's code in
     * visitedPayTypes, then sets the title key, adds the page, and marks page 2 and the password
     * page as current.
     */
    @Override
    public void setPayMode(final int sourcePage) {
        if (getPayInfo() != null) {
            addVisitedPayType(getPayInfo().code);
        }
        // sessionKey becomes "bankCard" only when TTCJPayUtils has an instance and
        // CashierSdk.bankCardOnly is set; otherwise it is "balanceAndBankCard".
        setCounterTitle(TTCJPayUtils.getInstance() != null && CashierSdk.getInstance().bankCardOnly ? "bankCard"
                : "balanceAndBankCard");
        // A new method page is created every time, replacing the field even if one existed.
        methodFragment = new PaymentMethodFragment();
        PaymentMethodFragment method = methodFragment;
        method.paymentType = sessionKey;
        method.pageMode = sourcePage;
        addFragment(method, true);
        setPageIndex(2);
        onFragmentReady(passwordFragment);
        // When coming from the SMS page 4, that page is removed after 300 ms and the password page
        // is shown again.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = TTCJPayCheckoutCounterActivity.this;
                if (activity != null && !activity.isFinishing() && sourcePage == 4) {
                    TTCJPayCheckoutCounterActivity.this.setFlag(4, false);
                    TTCJPayCheckoutCounterActivity counter = TTCJPayCheckoutCounterActivity.this;
                    counter.showFragment(counter.passwordFragment, true);
                }
            }
        }, 300L);
    }

    /**
     * Returns from fromPage to the confirm page 0 and clears every other page field. In display
     * style 1 it first hides the confirm layer and signals the page being left, then switches
     * after 300 ms without animation. Otherwise it switches at once with animation. Example: style
     * 0 and fromPage 2 run updateProgress(2, 0, true), which removes the password page.
     */
    @Override
    public void setResultCode(final int fromPage) {
        CashDeskInfo info = CashierSdk.cashdeskInfo;
        BaseFragment fragment = null;
        if (info != null && info.confirmInfo.showStyle == 1) {
            PaymentConfirmFragment confirm = confirmFragment;
            if (confirm != null) {
                PaymentConfirmFragment current = confirmFragment;
                View view = current.confirmLayer;
                // A panel that is already hidden is not
                // animated again.
                if (view != null && view.getVisibility() == View.VISIBLE) {
                    ViewUtils.animateView(current.confirmLayer, false, current.getActivity(), null);
                }
            }
            // Only pages 1, 2 and 4 get the leave signal; other values signal nothing.
            if (fromPage != 1) {
                if (fromPage != 2) {
                    if (fromPage == 4) {
                        fragment = verificationCodeFragment;
                    }
                } else {
                    fragment = passwordFragment;
                }
            } else {
                fragment = methodFragment;
            }
            if (fragment != null) {
                fragment.onLoadStateChanged(true, false);
            }
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Activity activity = TTCJPayCheckoutCounterActivity.this;
                    if (activity != null && !activity.isFinishing()) {
                        // updateProgress removes the fromPage fragment before the fields are
                        // nulled, so that page does not stay in the fragment manager.
                        TTCJPayCheckoutCounterActivity.this.updateProgress(fromPage, 0, false);
                        TTCJPayCheckoutCounterActivity counter = TTCJPayCheckoutCounterActivity.this;
                        counter.methodFragment = null;
                        counter.passwordFragment = null;
                        counter.completeFragment = null;
                        counter.verificationCodeFragment = null;
                        counter.discountFragment = null;
                        counter.agreementListFragment = null;
                        counter.agreementDetailFragment = null;
                        counter.verificationErrorFragment = null;
                    }
                }
            }, 300L);
        } else {
            // Runs with animation and no delay, since no layer needs hiding here.
            updateProgress(fromPage, 0, true);
            methodFragment = null;
            passwordFragment = null;
            completeFragment = null;
            verificationCodeFragment = null;
            discountFragment = null;
            agreementListFragment = null;
            agreementDetailFragment = null;
            verificationErrorFragment = null;
        }
    }

    /**
     * A confirm page re-lays itself out. A completion page updates its window only when it is in
     * dialog mode and its dialog is showing; other pages are left alone.
     */
    @Override
    public void onOrientationChanged(int orientation) {
        Fragment fragment = this.currentFragment;
        if (fragment != null && fragment instanceof PaymentConfirmFragment) {
            ((PaymentConfirmFragment) fragment).adjustLayoutForConfig((Configuration) null);
        } else {
            Fragment current = this.currentFragment;
            if (current != null && current instanceof PaymentCompleteFragment) {
                PaymentCompleteFragment complete = (PaymentCompleteFragment) current;
                if (complete.isDialogMode()) {
                    Dialog dialog = complete.commonDialog;
                    if (dialog != null && dialog.isShowing()) {
                        complete.updateWindowLayout((Configuration) null);
                    }
                }
            }
        }
    }

    /**
     * Stores payType and a display label in CashierSdk.cashdeskInfo.payTypeName. The whole call is
     * ignored while cashdeskInfo is null, so payType keeps its old value.
     */
    public void setPayType(String payType) {
        if (CashierSdk.cashdeskInfo != null) {
            this.payType = payType;
            String type = this.payType;
            String info;
            // quickpay, balance and addcard each get their own label; every other type, including
            // wx and alipay, gets the generic one.
            switch (type) {
                case "quickpay":
                    info = "\u534f\u8bae\u652f\u4ed8";
                    break;
                case "balance":
                    info = "\u4f59\u989d\u652f\u4ed8";
                    break;
                case "addcard":
                    info = "\u7b7e\u7ea6\u5e76\u652f\u4ed8";
                    break;
                default:
                    info = "\u5176\u5b83";
                    break;
            }
            CashierSdk.cashdeskInfo.payTypeName = info;
        }
    }

    /**
     * Window setup runs before super.onCreate. The six receivers and the EventBus registration
     * made here are released in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.ttcjpayactivity.TTCJPayCheckoutCounterActivity", "onCreate", true);
        ViewUtils.initWindow(this);
        super.onCreate(savedInstanceState);
        // Each receiver is tied to one action string, and its onReceive checks the same string
        // again.
        LocalBroadcastManager.getInstance(this).registerReceiver(pwdChangeReceiver,
                new IntentFilter("com.android.ttcjpaysdk.ttcjpayactivity.pwd.change.action"));
        LocalBroadcastManager.getInstance(this).registerReceiver(liveDetectionReceiver,
                new IntentFilter("com.android.ttcjpaysdk.ttcjpayactivity.live.detection.succeed.action"));
        LocalBroadcastManager.getInstance(this).registerReceiver(hideFragmentReceiver,
                new IntentFilter("com.android.ttcjpaysdk.ttcjpayactivity.hide.fragment.action"));
        LocalBroadcastManager.getInstance(this).registerReceiver(createDoneReceiver,
                new IntentFilter("com.android.ttcjpaysdk.ttcjpayactivity.notify.create.interface.execute.done.action"));
        LocalBroadcastManager.getInstance(this).registerReceiver(cardNoUpdateReceiver,
                new IntentFilter("com.android.ttcjpaysdk.ttcjpayactivity.front.cashier.card.no.update.action"));
        LocalBroadcastManager.getInstance(this).registerReceiver(closeCounterReceiver,
                new IntentFilter("com.android.ttcjpaysdk.ttcjpayactivity.close.counter.action"));
        EventBus.INSTANCE.register(this);
        ActivityAgent.onTrace("com.android.ttcjpaysdk.ttcjpayactivity.TTCJPayCheckoutCounterActivity", "onCreate",
                false);
    }

    /**
     * Returns true when the given type cannot be used, and as a side effect sets payType to the
     * type actually chosen. Without desk info, or with an empty channel list, every type is
     * blocked.
     */
    public boolean isPayTypeBlocked(String type) {
        CashDeskInfo info = CashierSdk.cashdeskInfo;
        if (info != null && info.payChannelInfo.payChannels.size() > 0) {
            if (isThirdPartyOnly()) {
                // Balance and bank card payments are not offered here, fall back to another pay type
                if ("balance".equals(type) || "quickpay".equals(type) || "addcard".equals(type)
                        || "addspecificcard".equals(type) || "addnormalcard".equals(type)) {
                    // Takes the first channel that is neither balance nor quickpay: channels
                    // [quickpay, wx, alipay] with type "balance" set payType to "wx".
                    for (String candidate : CashierSdk.cashdeskInfo.payChannelInfo.payChannels) {
                        if (!"balance".equals(candidate) && !"quickpay".equals(candidate)) {
                            payType = candidate;
                            break;
                        }
                    }
                    // If no such channel exists, payType keeps its previous value and counts as
                    // blocked only when that value is empty.
                    if (TextUtils.isEmpty(payType)) {
                        return true;
                    }
                    return false;
                }
                // Third-party types, and any type outside third-party-only mode, are used as
                // given.
                payType = type;
            } else {
                payType = type;
            }
            return false;
        }
        return true;
    }

    /**
     * Builds the item for adding a specific card. The title is bank name followed directly by card
     * type name, each skipped when empty: "A" and "B" give "AB". Pay type is "addspecificcard",
     * and the card's kind-4 default campaign is attached with its label.
     */
    @Override
    public BankCardInfo buildCardItem(BankCard bankCard) {
        BankCardInfo info = new BankCardInfo();
        info.iconUrl = bankCard.iconUrl;
        info.status = String.valueOf(bankCard.status);
        info.title = "";
        if (!TextUtils.isEmpty(bankCard.bankName)) {
            info.title = info.title + bankCard.bankName;
        }
        if (!TextUtils.isEmpty(bankCard.cardTypeName)) {
            info.title = info.title + bankCard.cardTypeName;
        }
        info.subTitle = bankCard.subTitle;
        info.cardCampaign = CashierUtils.getDefaultCampaign(bankCard, 4);
        CampaignInfo campaign = info.cardCampaign;
        if (campaign != null && !TextUtils.isEmpty(campaign.label)) {
            info.cardCampaignLabel = info.cardCampaign.label;
        }
        info.selected = false;
        info.payType = "addspecificcard";
        info.bankCard = bankCard;
        return info;
    }

    /**
     * Finds the card whose bankCardId equals CashierSdk.preferredCardId and applies it as the
     * current quick pay item. When updatePage is true it also switches to page 2, 4 or 0. Returns
     * the card, or null without changes when there is no desk info, no card or no preferred id.
     */
    public final BankCard resolveBankCard(boolean updatePage) {
        CashDeskInfo info = CashierSdk.cashdeskInfo;
        if (info != null && info.payChannelInfo.quickPay.cards.size() != 0
                && !TextUtils.isEmpty(CashierSdk.getInstance().preferredCardId)) {
            for (int i = 0; i < CashierSdk.cashdeskInfo.payChannelInfo.quickPay.cards.size(); i++) {
                BankCard card = CashierSdk.cashdeskInfo.payChannelInfo.quickPay.cards.get(i);
                if (CashierSdk.getInstance().preferredCardId.equals(card.bankCardId)) {
                    applyPayInfo(buildQuickPayItem(CashierSdk.cashdeskInfo.payChannelInfo, card, true, false, -1));
                    // Password wins over SMS: a card needing both goes to page 2 and sets
                    // isWaitingResult.
                    if ("1".equals(card.needPwd)) {
                        CashierSdk.getInstance().isWaitingResult = true;
                        if (updatePage) {
                            switchToPage(2);
                        }
                    } else if ("1".equals(card.needSms)) {
                        if (updatePage) {
                            switchToPage(4);
                        }
                    } else if (updatePage) {
                        switchToPage(0);
                    }
                    return card;
                }
            }
        }
        return null;
    }

    /**
     * Opens the bind H5 page for an existing card number with service=17; buildPayParams(false,
     * null) sends the current item's campaign. It then moves the current page to quick pay and
     * reports the visit. Does nothing for an empty cardNo, a rejected click, or a missing bindUrl
     * or merchant info.
     */
    @Override
    public void setButtonText(String cardNo) {
        if (!TextUtils.isEmpty(cardNo) && ViewUtils.isClickValid()) {
            CashDeskInfo info = CashierSdk.cashdeskInfo;
            if (info != null) {
                BalanceInfo userInfo = info.amountInfo;
                if (userInfo != null && !TextUtils.isEmpty(userInfo.bindUrl)
                        && CashierSdk.cashdeskInfo.merchantInfo != null) {
                    long currentTimeMillis = System.currentTimeMillis();
                    String eventId = CashierSdk.cashdeskInfo.merchantInfo.merchantId
                            + CashierSdk.cashdeskInfo.amountInfo.uid + currentTimeMillis;
                    startActivity(H5Activity.createIntent(this,
                            CashierSdk.cashdeskInfo.amountInfo.bindUrl + buildPayParams(false, null)
                                    + "&service=17&cardNo=" + cardNo + "&event_id=" + eventId,
                            "", true, "0", "#ffffff"));
                    CashierUtils.executeActivityAnimation(this);
                    Fragment fragment = this.currentFragment;
                    if (fragment instanceof PaymentConfirmFragment) {
                        ((PaymentConfirmFragment) fragment).updatePayType("quickpay");
                    } else if (fragment instanceof PaymentMethodFragment) {
                        ((PaymentMethodFragment) fragment).updatePayTypeRank("quickpay");
                    }
                    reportPageVisit("cjpay_cashdesk_activecard", currentTimeMillis, "sdk_cashdesk_active", eventId);
                }
            }
        }
    }

    /**
     * Handles two extras. TTCJPayKeyFragmentShowType equal to 3 opens the completion page. A
     * param_checkout_counter bundle with service "12" maps its code to the next step. Any other
     * intent only updates the intent through super.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.hasExtra("TTCJPayKeyFragmentShowType")) {
            if (intent.getIntExtra("TTCJPayKeyFragmentShowType", -1) == 3) {
                showResultPage();
            }
        } else if (intent != null && intent.hasExtra("param_checkout_counter")) {
            Bundle bundle = intent.getBundleExtra("param_checkout_counter");
            if (bundle != null) {
                String service = bundle.getString("service");
                String code = bundle.getString("code");
                if ("12".equals(service) && !TextUtils.isEmpty(code)) {
                    int result;
                    // Codes "0" to "3" map to 0 to 3, and anything else maps to -1, which is
                    // ignored.
                    switch (code) {
                        case "0":
                            result = 0;
                            break;
                        case "1":
                            result = 1;
                            break;
                        case "2":
                            result = 2;
                            break;
                        case "3":
                            result = 3;
                            break;
                        default:
                            result = -1;
                            break;
                    }
                    // Code 1 returns to page 0 and starts a new trade create; code 2 does the same
                    // with "force_quickpay_default"; code 3 only returns to page 0. Example: code
                    // "2" gives setResultCode(1), then
                    // requestTradeCreate("force_quickpay_default").
                    if (result != 0) {
                        if (result != 1) {
                            if (result != 2) {
                                if (result == 3) {
                                    setResultCode(1);
                                }
                            } else {
                                setResultCode(1);
                                requestTradeCreate("force_quickpay_default");
                            }
                        } else {
                            setResultCode(1);
                            requestTradeCreate(null);
                        }
                    } else {
                        // Code 0 sets pay type quickpay and shows the completion page 3 with
                        // animation.
                        setPayType("quickpay");
                        updateDisplay(-1, 3, true, true);
                    }
                }
            }
        }
    }

    /**
     * Builds the wx item from typeInfo.wxPayInfo, which must be non-null. It is selected when
     * checked is true, or else when the pay type is "wx". The card-specific fields are set to
     * empty strings.
     */
    @Override
    public BankCardInfo buildWxPayItem(PayChannelInfo typeInfo, boolean checked) {
        BankCardInfo info = new BankCardInfo();
        OrderDetail wxPay = typeInfo.wxPayInfo;
        info.iconUrl = wxPay.iconUrl;
        info.status = wxPay.status;
        info.title = wxPay.title;
        info.subTitle = wxPay.subTitle;
        info.description = wxPay.msg;
        info.code = "wx";
        if (checked) {
            info.selected = true;
        } else {
            info.selected = "wx".equals(getPayUrl());
        }
        info.payType = "wx";
        info.needPwd = typeInfo.wxPayInfo.needPwd;
        info.needSms = "";
        info.mobileMask = "";
        info.idType = "";
        info.idNo = "";
        info.cardName = "";
        info.reservePhone = "";
        return info;
    }

    /**
     * Same as the wx item but from aliPayInfo with code and pay type "alipay"; aliPayInfo must be
     * non-null.
     */
    @Override
    public BankCardInfo buildAliPayItem(PayChannelInfo typeInfo, boolean checked) {
        BankCardInfo info = new BankCardInfo();
        AliPayInfo aliPay = typeInfo.aliPayInfo;
        info.iconUrl = aliPay.iconUrl;
        info.status = aliPay.status;
        info.title = aliPay.title;
        info.subTitle = aliPay.subTitle;
        info.description = aliPay.msg;
        info.code = "alipay";
        if (checked) {
            info.selected = true;
        } else {
            info.selected = "alipay".equals(getPayUrl());
        }
        info.payType = "alipay";
        info.needPwd = typeInfo.aliPayInfo.needPwd;
        info.needSms = "";
        info.mobileMask = "";
        info.idType = "";
        info.idNo = "";
        info.cardName = "";
        info.reservePhone = "";
        return info;
    }

    /**
     * Builds the balance item from typeInfo.balance, including identity and phone fields. It is
     * selected when checked is true; otherwise, with balanceOnly, only for pay type "balance", and
     * without balanceOnly for "quickpay" or "balance". It also attaches the kind-1 default
     * campaign with its label.
     */
    @Override
    public BankCardInfo buildBalanceItem(PayChannelInfo typeInfo, boolean checked, boolean balanceOnly) {
        BankCardInfo info = new BankCardInfo();
        CardInfo balance = typeInfo.balance;
        info.iconUrl = balance.iconUrl;
        info.status = balance.status;
        info.title = balance.title;
        info.subTitle = balance.subTitle;
        info.cardCampaignLabel = "";
        info.description = balance.msg;
        info.code = "balance";
        if (checked) {
            info.selected = true;
        } else if (balanceOnly) {
            info.selected = "balance".equals(getPayUrl());
        } else {
            info.selected = "quickpay".equals(getPayUrl()) || "balance".equals(getPayUrl());
        }
        info.payType = "balance";
        CardInfo balanceInfo = typeInfo.balance;
        info.needPwd = balanceInfo.needPwd;
        info.needSms = "";
        info.mobileMask = balanceInfo.mobileMask;
        info.idType = balanceInfo.idType;
        info.idNo = balanceInfo.idNumber;
        info.cardName = balanceInfo.realName;
        info.reservePhone = balanceInfo.mobile;
        info.campaignInfo = CashierUtils.getDefaultCampaign((BankCard) null, 1);
        CampaignInfo campaign = info.campaignInfo;
        if (campaign != null && !TextUtils.isEmpty(campaign.label)) {
            info.campaignLabel = info.campaignInfo.label;
        }
        return info;
    }

    /**
     * Builds the item for an existing quick pay card. The title is bank name, card type and last
     * four digits: "A", "B" and card number "6222001234" give "AB(1234)". The code is the
     * bankCardId. Identity and phone fields come from the shared quickPay block, and campaigns
     * from CashierUtils defaults.
     */
    @Override
    public BankCardInfo buildQuickPayItem(PayChannelInfo typeInfo, BankCard bankCard, boolean checked,
            boolean keepSelection, int index) {
        BankCardInfo info = new BankCardInfo();
        info.iconUrl = bankCard.iconUrl;
        info.status = String.valueOf(bankCard.status);
        info.title = "";
        if (!TextUtils.isEmpty(bankCard.bankName)) {
            info.title = info.title + bankCard.bankName;
        }
        if (!TextUtils.isEmpty(bankCard.cardTypeName)) {
            info.title = info.title + bankCard.cardTypeName;
        }
        // Append the last four digits of the card number
        if (!TextUtils.isEmpty(bankCard.cardNo) && bankCard.cardNo.length() > 3) {
            String title = info.title;
            String cardNo = bankCard.cardNo;
            info.title = title + "(" + cardNo.substring(cardNo.length() - 4, bankCard.cardNo.length()) + ")";
        }
        info.subTitle = bankCard.subTitle;
        // The code is the bankCardId, which the keepSelection branch compares with the current
        // item's code.
        info.code = bankCard.bankCardId;
        if (checked) {
            info.selected = true;
        } else {
            // With keepSelection, only the current card stays checked, and only if it needs a
            // password or an SMS. When the pay type is not "quickpay", checked keeps the
            // BankCardInfo default.
            if (keepSelection) {
                if ("quickpay".equals(getPayUrl())) {
                    if (getPayInfo() != null && info.code.equals(getPayInfo().code)
                            && (info.isPwdRequired() || info.isSmsRequired())) {
                        info.selected = true;
                    } else {
                        info.selected = false;
                    }
                }
            } else if (CashierSdk.getInstance().bankCardOnly) {
                // In bank-card-only mode, only pay type "quickpay" selects the card; otherwise
                // "balance" does too.
                info.selected = "quickpay".equals(getPayUrl());
            } else {
                info.selected = "quickpay".equals(getPayUrl()) || "balance".equals(getPayUrl());
            }
        }
        info.payType = "quickpay";
        info.needPwd = bankCard.needPwd;
        info.needSms = bankCard.needSms;
        info.mobileMask = bankCard.mobileMask;
        CardList quickPay = typeInfo.quickPay;
        info.idNo = quickPay.idNumber;
        info.idType = quickPay.idType;
        info.cardName = quickPay.realName;
        info.reservePhone = quickPay.mobile;
        info.extraInfo = quickPay.quickPayTip;
        // The card gets its own kind-2 campaign, while campaignInfo holds the shared kind-1
        // campaign also used by the balance item.
        info.cardCampaign = CashierUtils.getDefaultCampaign(bankCard, 2);
        info.campaignInfo = CashierUtils.getDefaultCampaign((BankCard) null, 1);
        info.cardCampaignLabel = "";
        // cardStatus 2 shows the local inactivated text, in place of any server message.
        if (2 == bankCard.cardStatus) {
            info.description = getResources().getString(com.ss.android.tutoring.R.string.tt_cj_pay_bank_card_inactivated);
        } else if (!TextUtils.isEmpty(bankCard.message)) {
            info.description = bankCard.message;
        }
        CampaignInfo campaign = info.campaignInfo;
        if (campaign != null && !TextUtils.isEmpty(campaign.label)) {
            info.campaignLabel = info.campaignInfo.label;
        }
        info.bankCard = bankCard;
        // The list is cleared before the copy, so the item ends with exactly the card's
        // agreements; back handling on page 7 checks whether that size is 1.
        info.agreements.clear();
        info.agreements.addAll(bankCard.agreements);
        info.bankName = bankCard.bankName;
        info.cardNo = bankCard.cardNo;
        return info;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.ttcjpayactivity.TTCJPayCheckoutCounterActivity",
                "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Finishes without a transition animation, skipping closeCounter's delay and result callback.
     */
    public class CloseCounterReceiver extends BroadcastReceiver {
        public CloseCounterReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.android.ttcjpaysdk.ttcjpayactivity.close.counter.action".equals(intent.getAction())) {
                TTCJPayCheckoutCounterActivity.this.finish();
                TTCJPayCheckoutCounterActivity.this.overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Applies the preferred card again through resolveBankCard. The page switches only when
     * tt_cj_pay_is_switch_silently is present and true.
     */
    public class CardNoUpdateReceiver extends BroadcastReceiver {
        public CardNoUpdateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.android.ttcjpaysdk.ttcjpayactivity.front.cashier.card.no.update.action".equals(intent.getAction())) {
                boolean isSwitchSilently = intent.hasExtra("tt_cj_pay_is_switch_silently")
                        ? intent.getBooleanExtra("tt_cj_pay_is_switch_silently", false) : false;
                TTCJPayCheckoutCounterActivity.this.resolveBankCard(isSwitchSilently);
            }
        }
    }

    /**
     * Asks a confirm page to retry its payment if it is loading; other pages ignore the broadcast.
     */
    public class CreateDoneReceiver extends BroadcastReceiver {
        public CreateDoneReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.android.ttcjpaysdk.ttcjpayactivity.notify.create.interface.execute.done.action"
                    .equals(intent.getAction())) {
                Fragment fragment = TTCJPayCheckoutCounterActivity.this.currentFragment;
                if (fragment != null && fragment instanceof PaymentConfirmFragment) {
                    ((PaymentConfirmFragment) fragment).retryPayIfLoading();
                }
            }
        }
    }

    /**
     * Each of the three page types gets its own close call with both flags false; other pages
     * ignore the broadcast.
     */
    public class HideFragmentReceiver extends BroadcastReceiver {
        public HideFragmentReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.android.ttcjpaysdk.ttcjpayactivity.hide.fragment.action".equals(intent.getAction())) {
                Fragment fragment = TTCJPayCheckoutCounterActivity.this.currentFragment;
                if (fragment != null) {
                    if (fragment instanceof PasswordFragment) {
                        ((PasswordFragment) fragment).showResult(false, false);
                    } else if (fragment instanceof PaymentConfirmFragment) {
                        ((PaymentConfirmFragment) fragment).closePage(false, false);
                    } else if (fragment instanceof VerificationCodeFragment) {
                        ((VerificationCodeFragment) fragment).finishPayFlow(false, false);
                    }
                }
            }
        }
    }

    /**
     * Stores the live-detection token (empty when the extra is missing) before the current page
     * resubmits. The password page resubmits with the trade number and pay type, the confirm page
     * with the pay type, and the SMS page with its own submit.
     */
    public class LiveDetectionReceiver extends BroadcastReceiver {
        public LiveDetectionReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.android.ttcjpaysdk.ttcjpayactivity.live.detection.succeed.action".equals(intent.getAction())) {
                String token = intent.hasExtra("tt_cj_pay_live_detection_succeed_token")
                        ? intent.getStringExtra("tt_cj_pay_live_detection_succeed_token") : "";
                TTCJPayCheckoutCounterActivity.this.setLiveDetectionToken(token);
                TTCJPayCheckoutCounterActivity activity = TTCJPayCheckoutCounterActivity.this;
                Fragment fragment = activity.currentFragment;
                if (fragment != null) {
                    if (fragment instanceof PasswordFragment) {
                        ((PasswordFragment) fragment).confirmPayment(activity.getTradeNo(),
                                TTCJPayCheckoutCounterActivity.this.getPayUrl());
                    } else if (fragment instanceof PaymentConfirmFragment) {
                        ((PaymentConfirmFragment) fragment).requestTradeConfirm(activity.getPayUrl());
                    } else if (fragment instanceof VerificationCodeFragment) {
                        ((VerificationCodeFragment) fragment).submitVerification();
                    }
                }
            }
        }
    }

    /**
     * Clears the typed password on the password page if it exists, whether or not it is the
     * current page.
     */
    public class PwdChangeReceiver extends BroadcastReceiver {
        public PwdChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.android.ttcjpaysdk.ttcjpayactivity.pwd.change.action".equals(intent.getAction())) {
                PasswordFragment password = TTCJPayCheckoutCounterActivity.this.passwordFragment;
                if (password != null) {
                    password.clearPassword();
                }
            }
        }
    }
}
