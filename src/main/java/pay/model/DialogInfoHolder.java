/*
 * Pairs dialog parameters with two texts. dialogInfo is never null on a new instance.
 */
package pay.model;

import app.pay.request.DialogParams;

public class DialogInfoHolder {
    public DialogParams dialogInfo;
    public String firstText;
    public String secondText;

    public DialogInfoHolder() {
        dialogInfo = new DialogParams();
    }
}
