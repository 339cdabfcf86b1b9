package app.cashier.mobile;

/** The pay gateway's answer about the user's bound mobile number. */
public class MobileInfo {
    public String code;
    public String msg;
    public String mobileMask;
}
