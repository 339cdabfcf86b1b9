// Stand-in for the share SDK's debug state and toast helper: when debugging is on, share errors
// show as toasts.
package share.util;

import android.content.Context;
import android.widget.Toast;

public class ShareState {
    public static boolean enabled = false;

    public static void showToast(Context context, String text) {
        if (context != null && text != null) Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        if (context != null) Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showErrorToast(Context context, String text) {
        if (enabled) showToast(context, text);
    }

    /** The SDK's error toast with its icon (the icon is not drawn): always shown. */
    public static void showErrorToast(Context context, int iconRes, int textRes) {
        showToast(context, textRes);
    }
}
