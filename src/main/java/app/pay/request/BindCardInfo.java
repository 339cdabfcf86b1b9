/*
 * Serializable data holder for a paged list of bound cards, with banners and a query object. It
 * has no behavior. The list and query fields start as empty instances rather than null.
 */
package app.pay.request;

import java.io.Serializable;
import java.util.ArrayList;

public class BindCardInfo implements Serializable {
    public ArrayList<AgreementItem> banners = new ArrayList<>();
    public int wxAlipayWhite;
    public int signMode;
    public int otherPayWhite;
    public String code;
    public String title;
    public String subtitle;
    public String description;
    public int total;
    public int count;
    public int pageNo;
    public int pageSize;
    public AgreementList query = new AgreementList();
    public ArrayList<BindCardInfo.BindCardItem> items = new ArrayList<>();

    /**
     * One bound card entry; it is serializable like its container, so the whole list can be
     * serialized together.
     */
    public static class BindCardItem implements Serializable {
        public String bankName;
        public String cardNo;
        public int cardType;
        public String bankCode;
    }
}
