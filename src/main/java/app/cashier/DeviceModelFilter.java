/*
 * Tells whether the device model needs special handling: one hard-coded model matches first,
 * otherwise the model must appear in a JSON array from the settings cache, parsed into a static
 * list.
 */
package app.cashier;

import android.os.Build;

import app.settings2.CjPaySettingsCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DeviceModelFilter {
    public static final List<String> models = new ArrayList<>();

    // True for "V1821A" and for models listed in the settings as a JSON array.
    public static boolean isSpecialDevice() {
        String str = "V1821A";
        if (str.equals(Build.MODEL)) {
            return true;
        }
        // Loaded only while empty, so a missing, empty or unparsable setting is re-read on each
        // call; a failure midway through the array keeps the elements read before it.
        if (models.isEmpty()) {
            List<String> list = models;
            ArrayList<String> parsed = new ArrayList<>();
            String fixedTransparentIssueModel = CjPaySettingsCache.getInstance().getFixedTransparentIssueModel();
            if (!(fixedTransparentIssueModel == null || fixedTransparentIssueModel.isEmpty())) {
                try {
                    JSONArray array = new JSONArray(fixedTransparentIssueModel);
                    for (int i = 0; i < array.length(); i++) {
                        parsed.add(array.getString(i));
                    }
                } catch (Exception unused) {
                }
            }
            list.addAll(parsed);
        }
        if (models.contains(Build.MODEL)) {
            return true;
        }
        return false;
    }
}
