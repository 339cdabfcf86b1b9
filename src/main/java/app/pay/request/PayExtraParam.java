/*
 * Plain payment parameter holder; implementing PayParam lets it be passed as that type.
 */
package app.pay.request;

import app.pay.marker.PayParam;

public class PayExtraParam implements PayParam {
    public String payData;
    public String tradeType;
    public String scene;
    public String channel;
    public String token;
}
