package app.pay.request;

import java.util.ArrayList;

/** Pay gateway model: the fields the cashier pages read and fill. */
public class BindCardRequest implements java.io.Serializable {
    public String mobile;
    public String phoneNumber;
    public String userName;
    public String cardNo;
    public String idType;
    public String bankName;
    public String idCode;
    public String bankMobileNo;
    public String idNo;
    public String bankCode;
    public String cardIcon;
    public String cardNumber;
    public String idNumber;
    public String cardRegion;
    public String realName;
    /** The kinds of identity document a card holder can give; the order is the id type list's order. */
    public enum CardRegion {
        MAINLAND("ID_CARD", com.ss.android.tutoring.R.string.tt_cj_pay_id_type_mainland),
        HK_MACAU("HKMPASS", com.ss.android.tutoring.R.string.tt_cj_pay_id_type_hk_macau),
        TAIWAN("TAIWANPASS", com.ss.android.tutoring.R.string.tt_cj_pay_id_type_taiwan);

        /** The id type code the pay gateway takes. */
        public final String code;
        public final int nameRes;

        CardRegion(String code, int nameRes) {
            this.code = code;
            this.nameRes = nameRes;
        }

        /** The region of a gateway id type code; mainland when the code is unknown. */
        public static CardRegion fromId(String code) {
            for (CardRegion region : values()) {
                if (region.code.equals(code)) {
                    return region;
                }
            }
            return MAINLAND;
        }

        /** The region whose display name the page shows; mainland when none matches. */
        public static CardRegion fromLabel(android.content.Context context, String label) {
            for (CardRegion region : values()) {
                if (context != null && context.getString(region.nameRes).equals(label)) {
                    return region;
                }
            }
            return MAINLAND;
        }

        public static String getDisplayName(android.content.Context context, CardRegion region) {
            return context == null || region == null ? "" : context.getString(region.nameRes);
        }
    }
}
