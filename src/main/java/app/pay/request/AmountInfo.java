/*
 * Holds the total and payable amounts, each as integer cents and as text.
 */
package app.pay.request;

public class AmountInfo {
    public int totalAmountCent;

    public String totalAmount;

    public int payAmountCent;

    public String payAmount;
}
