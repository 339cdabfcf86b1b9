package app.pay.request;

import java.io.Serializable;
import java.util.ArrayList;

/** Pay gateway model: the fields the cashier pages read and fill. */
public class BalanceInfo implements Serializable {
    public String h5Url;
    public String url;
    public String mobile;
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
    /** Whether the balance covers the trade ("1"), as the cashdesk's user info says. */
    public String enabled;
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
    public String authorized;

    /** The account's state toward binding a card (pay_id_state 1 to 4). */
    public enum PayIdState {
        PAY_ID_STATE_UNKNOWN, PAY_ID_STATE_ONE, PAY_ID_STATE_TWO, PAY_ID_STATE_THREE, PAY_ID_STATE_FOUR
    }

    /** Whether a pay password is set ("1"), not set ("0"), or not told. */
    public enum PwdStatus {
        PWD_STATUS_UNKNOWN, PWD_STATUS_POSITIVE, PWD_STATUS_NEGATIVE
    }

    public PwdStatus getPwdStatusType() {
        if ("1".equals(pwdStatus)) {
            return PwdStatus.PWD_STATUS_POSITIVE;
        }
        if ("0".equals(pwdStatus)) {
            return PwdStatus.PWD_STATUS_NEGATIVE;
        }
        return PwdStatus.PWD_STATUS_UNKNOWN;
    }
}
