package app.pay.request;

import java.util.ArrayList;

/** Pay gateway model: the fields the cashier pages read and fill. */
public class BalanceInfo {
    public String h5Url;
    public String url;
    public String mobile;
    public String PayIdState;
    public String h5AwardUrl;
    public String cardIcon;
    public String uid;
    public int payIdState;
    public String userName;
    public String identifyFlag;
    public String status;
    public String authStatus;
    public String pwdStatus;
    public SignInfo signInfo = new SignInfo();
    public String PwdStatus;
    public String needPwd;
    public String preOpenUrl;
    public String eventKey;
    public String unionPassInfo;
    public String forgetPwdUrl;
    public String userId;
    public String needIdentify;
    public String hasPassword;
    public String hasPass;
    public String cardNo;
    public String compareKey;
    public boolean enabled;
    public String forgetUrl;
    public String merchantId;
    public String userIdentity;
    public String mid;
    public String authUrl;
    public String certificateNum;
    public String certificateType;
    public String mName;
    public int uidType;
    public String findPwdUrl;
    public String bindUrl;
    public String decliveUrl;
    public String iconUrl;
    public String title;
    public String subTitle;
    public String message;
    public String mobileMask;
    public String idType;
    public String idNumber;
    public String realName;
    public String openType;
    public boolean needRedirectBind;
}
