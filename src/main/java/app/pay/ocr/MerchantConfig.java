package app.pay.ocr;

/**
 * The merchant the card scan is made for; the bind-card flow sets it before the scan opens.
 */
public class MerchantConfig {
    private static final MerchantConfig INSTANCE = new MerchantConfig();

    public String merchantId = "";
    public String appId = "";
    public String apiKey = "";

    public static MerchantConfig getInstance() {
        return INSTANCE;
    }
}
