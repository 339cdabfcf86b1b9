/*
 * Plain holder for merchant display data; the promotion and channel lists start empty, so callers
 * can add entries without null checks.
 */
package app.pay.request;

import java.util.ArrayList;

public class MerchantInfo {
    public String merchantName;
    public String merchantTitle;
    public String merchantUrl;
    public String merchantIcon;
    public ArrayList<String> promotionNames = new ArrayList<>();
    public ArrayList<String> supportedChannels = new ArrayList<>();
    public String merchantDesc;
    public String merchantId;
}
