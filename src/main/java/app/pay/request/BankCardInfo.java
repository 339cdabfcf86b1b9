package app.pay.request;

import java.util.ArrayList;

/** Pay gateway model: the fields the cashier pages read and fill. */
public class BankCardInfo {
    public String accountType;
    public String iconUrl;
    public ArrayList<AgreementItem> agreements = new ArrayList<>();
    public String cardNo;
    public String type;
    public boolean selected;
    public String payType;
    public String channelType;
    public String bankName;
    public String title;
    public String recommendText;
    public String code;
    public ExpandStatus expandStatus = ExpandStatus.INIT_STATUS;
    public ArrayList<AgreementItem> agreementList = new ArrayList<>();
    public String subTitle;
    public BankCard bankCard;
    public String subTitleIcon;
    public String channelCode;
    public String campaign;
    public String reservePhone;
    public String mergeIconUrl;
    public String mergeRecommendText;
    public CampaignInfo campaignInfo;
    public CampaignInfo cardCampaign;
    public CampaignInfo mergeCampaignInfo;
    public String accountHint;
    public String paymentType;
    public String status;
    public String method;
    public String bankLogo;
    public String campaignLabel;
    public String mergeTitle;
    public String mergeSubTitle;
    public String mergeSubTitleIcon;
    public String redirectUrl;
    public String cardSuffix;
    public String needVerify;
    public String needSign;
    public String paymentMethod;
    public String description;
    public String cardItemAdded;
    public String promotionText;
    public String promotionTitle;
    public String promotionIcon;
    public String promotionUrl;
    public String promotionType;
    public String cardCampaignLabel;
    public boolean guideHidden;
    public boolean expandable;
    public String payMethod;
    public String cardName;
    public String idNo;
    public String forgetPasswordUrl;
    public String bindStatus;
    public String bankCardId;
    public String cardNoMask;
    public String bankCode;
    public String cardType;
    public String mobileMask;
    public String extraInfo;
    public String bankCardNo;
    public String needPwd;
    public String needSms;
    public String idType;

    /** Whether a merged row's details are still to be laid out, shown or folded away. */
    public enum ExpandStatus {
        INIT_STATUS, EXPAND_STATUS, COLLAPSE_STATUS
    }

    /** A row that asks for the pay password ("1"). */
    public boolean isPwdRequired() {
        return "1".equals(needPwd);
    }

    /** A row that asks for an SMS code ("1"). */
    public boolean isSmsRequired() {
        return "1".equals(needSms);
    }

    /** The gateway marks a method it offers now with status "1". */
    public boolean isAvailable() {
        return "1".equals(status);
    }

    /** Whether the row may be chosen: it is on offer (status "1"). */
    public boolean hasDiscount() {
        return isAvailable();
    }

    /** Whether a campaign with a label goes with this method. */
    public boolean hasCampaign() {
        return cardCampaign != null && !android.text.TextUtils.isEmpty(cardCampaign.label);
    }

    /** A bound card that must be activated before it can pay (card status 2). */
    public boolean needsCardAction() {
        return bankCard != null && bankCard.cardStatus == 2;
    }
}
