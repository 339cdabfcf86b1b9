/*
 * Holds one titled value row, with colors, divider height and a link.
 */
package app.cashier.request;

public class ItemInfo {
    public String title;
    public String titleColor;
    public String valueColor;
    public String value;
    public float dividerHeight;
    public String linkUrl;
}
