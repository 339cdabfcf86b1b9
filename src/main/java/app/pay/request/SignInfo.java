/*
 * Serializable signing state; signDetail starts as an empty SignDetail rather than null.
 */
package app.pay.request;

import java.io.Serializable;

public class SignInfo implements Serializable {
    public boolean needUnionPass;
    public SignDetail signDetail = new SignDetail();
    public boolean signed;
    public String signMessage;
}
