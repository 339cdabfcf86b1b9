/* Stand-in for the Caijing pay SDK's facade singleton (com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils, not served).
 * The app's own CashierSdk does the work; this keeps the flags the checkout reads. */
package com.android.ttcjpaysdk.ttcjpayapi;

public class TTCJPayUtils {
    private static final TTCJPayUtils INSTANCE = new TTCJPayUtils();
    private volatile boolean createInterfaceExecuteDone;

    public static TTCJPayUtils getInstance() {
        return INSTANCE;
    }

    public TTCJPayUtils setIsCreateInterfaceExecuteDone(boolean done) {
        this.createInterfaceExecuteDone = done;
        return this;
    }

    public boolean isCreateInterfaceExecuteDone() {
        return createInterfaceExecuteDone;
    }
}
