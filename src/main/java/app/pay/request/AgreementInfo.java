/*
 * Plain holder for an agreement result; the constructor creates an empty DialogParams, so
 * dialogParams starts non-null.
 */
package app.pay.request;

public class AgreementInfo {
    public String extraInfo;
    public String code;
    public String msg;
    public String orderId;
    public String merchantId;
    public DialogParams dialogParams;

    public String name;

    public String url;

    public AgreementInfo() {
        this.dialogParams = new DialogParams();
    }
}
