package app.pay.request;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/** The trade query answer the result page shows: trade state, pay lines, discounts, result-page offers. */
public class CashierResult {
    public TradeInfo aggregateInfo = new TradeInfo();
    public ResultPage bindCardInfo;
    public ArrayList<PayMethodItem> payMethods = new ArrayList<>();
    public DialogParams dialogInfo;
    public String code;
    public ArrayList<DiscountItem> discounts = new ArrayList<>();

    /** The trade: its state (SUCCESS, FAIL, TIMEOUT, PROCESSING), amounts in cents and the tip shown while processing. */
    public static class TradeInfo {
        public String tradeNo;
        public String status;
        public int amount;
        public int originalAmount;
        public String tip;

        /** The trade as the host's callback info carries it. */
        public String toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("trade_no", tradeNo);
                json.put("trade_status", status);
                json.put("amount", amount);
                json.put("original_amount", originalAmount);
            } catch (JSONException ignored) {
            }
            return json.toString();
        }
    }

    /** One line of the pay details: its type ("paytype", "reduce"...), left and right titles, highlight "1". */
    public static class PayMethodItem {
        public String type;
        public String text;
        public String leftTitle;
        public String rightTitle;
        public String highlight;
        public String value;

        public String getValue() {
            return value;
        }
    }

    /** The result page's offers: banners (image, link), a bottom tip with its link, and a merchant to follow. */
    public static class ResultPage {
        public String title;
        public String bankName;
        public ArrayList<Banner> items = new ArrayList<>();
        public FocusList query;
    }

    public static class Banner {
        public String bankCode;
        public String bankName;
    }

    public static class FocusList {
        public ArrayList<Focus> items = new ArrayList<>();
    }

    public static class Focus {
        public String imageUrl;
        public String title;
        public String subtitle;
        public String merchantId;
    }
}
