package app.pay.request;

import java.util.ArrayList;

/** Pay gateway model: the fields the cashier pages read and fill. */
public class BankCard {
    public int status;
    public String cardNo;
    public String bankName;
    public String iconUrl;
    public String cardType;
    public String cardNumber;
    public String cardTypeName;
    public String title;
    public String typeText;
    public boolean unable;
    public String bankCode;
    public String needPwd;
    public String needSms;
    public int cardStatus;
    public int dailyLimit;
    public int singleLimit;
    public String quickPayment;
    public String activated;
    public String colorStart;
    public String bankCardId;
    public ArrayList<AgreementItem> agreements = new ArrayList<>();
    public String mobile;
    public String subTitle;
    public boolean cardId;
    public String message;
    public String colorEnd;
    public String displayType;
    public String idType;
    public String idCode;
    public boolean frozen;
    public String mobileMask;
}
