package app.pay.request;

/**
 * Agreement name and link. dialogParams starts non-null, and the strings start null.
 */
public class AgreementInfo {
    public DialogParams dialogParams;

    public String name;

    public String url;

    public AgreementInfo() {
        this.dialogParams = new DialogParams();
    }
}
