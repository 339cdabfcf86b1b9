package app.pay.request;

/** The withdraw page's tip for each way of payout (Alipay, fast arrival, bank card). */
public class MethodTips {
    public String alipayTip;
    public String quickTip;
    public String quickPayTip;
}
