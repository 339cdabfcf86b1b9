package app.pay.request;

import java.util.ArrayList;

/** Pay gateway model: the fields the cashier pages read and fill. */
public class AgreementItem {
    public String title;
    public String url;
    public String contentUrl;
    public String name;
    public boolean checked;
    public String imageUrl;
    public String subtitle;
    public String merchantId;
    public String defaultChoose;
    public String type;
}
