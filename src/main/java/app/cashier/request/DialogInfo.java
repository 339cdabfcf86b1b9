/*
 * Holds the fields of one dialog, and creates its DialogParams up front so params starts non-null.
 */
package app.cashier.request;

import app.pay.request.DialogParams;

public class DialogInfo {
    public String title;
    public boolean cancelable;
    public String subtitle;
    public String type;
    public String content;
    public int style;
    public DialogParams params = new DialogParams();
}
