package app.cashier.request;

public class ItemInfo {
    public String title;
    public String subtitle;
    public String url;
    public String icon;
    public float weight;
    public String tag;
}
