/*
 * Plain request holder for card binding; method defaults to a fixed API name and the other fields
 * start null.
 */
package app.pay.request;

public class CardBindRequest {
    public String merchantId;
    public String appId;
    public String method = "cashdesk.sdk.card.cardbind";
    public RiskInfo riskInfo;
    public ProcessInfo processInfo;
    public ProcessInfo2 paySettings;
    public CardHolderInfo cardHolder;
}
