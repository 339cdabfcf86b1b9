/*
 * Plain holder for a status title, message, subtitle and code, plus merchant, app, user, device
 * and order identifiers.
 */
package app.pay.request;

public class StatusInfo {

    public String statusTitle;

    public String statusMessage;


    public String statusSubTitle;

    public int status;
    public String merchantId;
    public String appId;
    public String token;
    public String orderId;
    public String deviceToken;
    public String uid;
    public String tradeNo;
    public String orderNo;
}
