package app.pay.request;

import java.util.ArrayList;

/** Pay gateway model: the fields the cashier pages read and fill. */
public class BindCardRequest {
    public String mobile;
    public String phoneNumber;
    public String userName;
    public String cardNo;
    public String idType;
    public String bankName;
    public String idCode;
    public String bankMobileNo;
    public String idNo;
    public String bankCode;
    public String cardIcon;
    public String cardNumber;
    public String idNumber;
    public String cardRegion;
    public String realName;
    public static class CardRegion {
    }
}
