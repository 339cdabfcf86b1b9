/*
 * Plain holder for the account details: number, name, bank, type, icon, notice and a flag.
 */
package app.pay.request;

public class PayAccountInfo {
    public String notice;
    public String accountNo;

    public String accountName;

    public String accountBank;

    public String accountType;

    public String accountIcon;

    public String enabledFlag;
}
