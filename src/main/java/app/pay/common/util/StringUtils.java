package app.pay.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import app.cashier.CashierSdk;

/**
 * Small string, text-colour and result helpers of the pay pages. The pay code reached this one
 * class under several package names; they all point here.
 */
public class StringUtils {
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start == null ? "" : start);
    }

    public static String concat(String first, String second) {
        return (first == null ? "" : first) + (second == null ? "" : second);
    }

    public static String join(String first, String second, String third) {
        return concat(concat(first, second), third);
    }

    public static String joinNonEmpty(String first, String second, String third) {
        return join(first, second, third);
    }

    public static String prefix(String value) {
        return value == null ? "" : value;
    }

    /** Appends a value and a separator to a builder's text. */
    public static String joinValue(StringBuilder builder, String value, String separator) {
        return builder.append(value == null ? "" : value).append(separator == null ? "" : separator).toString();
    }

    /** The text followed by the separator. */
    public static String appendSeparator(String text, String separator) {
        return concat(text, separator);
    }

    /** The cache key of a pre-cashdesk answer. */
    public static String buildKey(String merchantId, String appId) {
        return (merchantId == null ? "" : merchantId) + "_" + (appId == null ? "" : appId);
    }

    public static Map<String, String> buildMap(String key1, String value1, String key2, String value2) {
        Map<String, String> map = new HashMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }

    public static void setTextColorRes(Context context, int colorRes, TextView view) {
        if (context != null && view != null) {
            view.setTextColor(context.getResources().getColor(colorRes));
        }
    }

    public static void setTextColor(Context context, int colorRes, TextView view) {
        setTextColorRes(context, colorRes, view);
    }

    public static void setColorRes(Context context, int colorRes, TextView view) {
        setTextColorRes(context, colorRes, view);
    }

    /** The checkout's page scaling: dp measured on a 375-wide design, against the given side. */
    public static int scale(Object page, float dp, int side) {
        return (int) (side - dp * side / 375f);
    }

    public static void setMarginsScaled(Object page, float dp, ViewGroup.MarginLayoutParams params, int left, int top, int right) {
        if (params != null) {
            params.setMargins(left, top, right, params.bottomMargin);
        }
    }

    /** Stores the result code of the flow and hands the result to the host's observer. */
    public static void notifyResult(int code) {
        CashierSdk.getInstance().setResultCode(code).callbackResult();
    }

    public static void notifyPayResult(int code) {
        notifyResult(code);
    }

    /** Stores the result code; it reaches the host when the flow closes. */
    public static void reportCode(int code) {
        CashierSdk.getInstance().setResultCode(code);
    }

    public static void updateResultCode(int code) {
        reportCode(code);
    }

    public static void reportStatus(int code) {
        reportCode(code);
    }

    /** Logs a result code of the flow without setting it. */
    public static void logError(int code) {
        android.util.Log.w("CJPay", "result code " + code);
    }

    public static String getString(androidx.fragment.app.Fragment fragment, int resId) {
        return fragment.getString(resId);
    }

    public static void applyTextColor(Context context, int colorRes, TextView view) {
        setTextColorRes(context, colorRes, view);
    }

    public static void setTextColorFromRes(Context context, int colorRes, TextView view) {
        setTextColorRes(context, colorRes, view);
    }

    public static void reportResultCode(int code) {
        reportCode(code);
    }

    public static void logCode(int code) {
        reportCode(code);
    }

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }
}
