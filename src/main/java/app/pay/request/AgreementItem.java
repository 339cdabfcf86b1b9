package app.pay.request;

import java.util.ArrayList;

/** Pay gateway model: the fields the cashier pages read and fill. */
public class AgreementItem implements java.io.Serializable {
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

    public AgreementItem() {
    }

    /** An agreement as the gateway lists it. */
    public AgreementItem(org.json.JSONObject json) {
        if (json == null) {
            return;
        }
        this.title = json.optString("title");
        this.contentUrl = json.optString("content_url");
        this.url = this.contentUrl;
        this.defaultChoose = json.optString("default_choose");
        this.name = json.optString("name");
        this.type = json.optString("type");
    }
}
