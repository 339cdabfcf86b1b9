package app.pay.contract;

import app.pay.request.BankCard;
import app.pay.request.BankCardInfo;
import app.pay.request.CampaignInfo;
import app.pay.request.DialogParams;
import app.pay.request.PayChannelInfo;

/**
 * Operations the checkout counter page offers to the payment flow.
 */
public interface CheckoutCounterView {

    int getRetryCount();

    BankCardInfo getPayInfo();

    void dismissLoading();

    void showLoading();

    String getTradeNo();

    String getPayUrl();

    boolean isOpenedFromWeb();

    void applyPayInfo(BankCardInfo info);

    void setPayState(int state);

    /** The page the counter shows (0 confirm ... 8 verification error). */
    int getStatusCode();

    String getOrderNo();

    void showError();

    BankCardInfo getDefaultChannel();

    void setButtonText(String text);

    void setHint(String hint);

    void setNotice(String notice);

    void setVerifying(boolean verifying);

    void setResultCode(int code);

    void setBackEnabled(boolean enabled);

    void setLoading(boolean loading);

    String getMerchantId();

    String getSessionKey();

    void setCounterTitle(String title);

    void showToast(String msg);

    boolean isInstallmentEnabled();

    boolean isCardBound();

    void setPayMode(int mode);

    void setFlag(int type, boolean enabled);

    void setErrorMessage(String msg);

    void setCancelable(boolean cancelable);

    void handleAction(DialogParams params);

    void setShowBack(boolean show);

    /**
     * fromTop and refresh are independent switches, passed alongside the display and index values.
     */
    void updateDisplay(int display, int index, boolean fromTop, boolean refresh);

    void openUrl(String url);

    void finishPayment();

    int parseChannelCode(String code);

    void updateProgress(int progress, int max, boolean fromTop);

    void reportEvent(String tag, int action, String callback, int result);

    /** The rows of the method list, built from the cashdesk's pay types. */
    BankCardInfo buildWxPayItem(PayChannelInfo info, boolean checked);

    BankCardInfo buildAliPayItem(PayChannelInfo info, boolean checked);

    BankCardInfo buildBalanceItem(PayChannelInfo info, boolean checked, boolean balanceOnly);

    BankCardInfo buildQuickPayItem(PayChannelInfo info, BankCard card, boolean checked, boolean keepSelection, int index);

    /** A row for a card of another bank the user may add. */
    BankCardInfo buildCardItem(BankCard card);

    boolean isThirdPartyOnly();

    void onForgetPassword();

    /** Opens card binding from the given page, for a campaign if one is named. */
    void startBindCard(int fromPage, CampaignInfo campaign);
}
