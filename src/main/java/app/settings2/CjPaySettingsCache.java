/*
 * Caches remote payment settings in private SharedPreferences and serves them to the rest of the
 * SDK. fetchSettings builds a query URL from device and app details and sends it through
 * HttpClient. On success, it hands the response to saveSettings on a new thread, which copies each
 * known setting into preferences. The getters read those keys back, returning empty, false or
 * built-in defaults when nothing is stored. The preferences are opened only inside the first
 * getInstance call, so if no app context is set at that moment, prefs stays null and every getter
 * returns its default.
 */
package app.settings2;

import app.cashier.CashierSdk;
import app.network.callback.HttpClient;
import app.network.callback.JsonCallback;
import cashier.flow.ViewUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CjPaySettingsCache {
    public static volatile CjPaySettingsCache instance;
    /**
     * Shared across the process; it is null when the first getInstance call had no app context or
     * opening the preferences failed.
     */
    public static SharedPreferences prefs;

    public static CjPaySettingsCache getInstance(){
        if(instance == null){
            synchronized (CjPaySettingsCache.class){
                if(instance == null){
                    instance = new CjPaySettingsCache();
                    if(CashierSdk.getInstance().appContext != null){
                        try{
                            prefs = CashierSdk.getInstance().appContext.getSharedPreferences(
                                    "ttcjpay_new_settings", Context.MODE_PRIVATE);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return instance;
    }

    public String getThemeInfo(){
        // Returns the theme JSON stored by saveSettings, or an empty string, which CjPayPageConfig
        // treats as having no theme.
        String res = "";
        if(prefs != null){
            res = prefs.getString("theme_info", "");
        }

        return res;
    }

    public String getFixedTransparentIssueModel(){
        // Returns the raw JSON array text written by saveSettings, not a parsed list.
        String res = "";
        if(prefs != null){
            res = prefs.getString("fixed_transparent_issue_model", "");
        }

        return res;
    }

    public List<String> getLoadingPath(){
        String loading_path = "";
        if(prefs != null){
            loading_path = prefs.getString("loading_path", "");
        }
        List<String> temp = new ArrayList<>();
        // A missing or empty value gives an empty list. Malformed JSON also gives an empty list,
        // or only the entries read before getString failed.
        if(loading_path != null && !loading_path.isEmpty()){
            try{
                JSONArray loading_path_array = new JSONArray(loading_path);
                for(int i=0; i < loading_path_array.length(); i++){
                    temp.add(loading_path_array.getString(i));
                }
            }catch (Exception e){
            }
        }

        return temp;
    }

    public List<String> getSecDomainList(){
        String sec_domain = "";
        if(prefs != null){
            sec_domain = prefs.getString("sec_domain", "");
        }
        List<String> defaultList = new ArrayList<>();
        defaultList.add(".sdk-api.example");
        defaultList.add(".pay-partner.example");
        defaultList.add(".loan-partner.example");
        defaultList.add(".insure-partner.example");
        defaultList.add(".corp-net.example");
        defaultList.add(".corp-org.example");
        defaultList.add(".news-app.example");
        defaultList.add("203.0.113.46");
        defaultList.add("203.0.113.43");

        // Stored entries come first, followed by all the defaults, with no de-duplication: a
        // stored array of two names yields those two plus the nine defaults.
        List<String> temp = new ArrayList<>();
        if(!TextUtils.isEmpty(sec_domain)){
            try{
                JSONArray secDomainArray = new JSONArray(sec_domain);
                for(int i=0; i < secDomainArray.length(); i++){
                    temp.add(secDomainArray.getString(i));
                }
            }catch (Exception e){
                // Any parse failure discards the entries already read and returns only the
                // defaults.
                return defaultList;
            }

            temp.addAll(defaultList);
        }else{
            return defaultList;
        }

        return temp;
    }

    public boolean isPreTrade() {
        boolean res = false;
        if(prefs != null){
            res = prefs.getBoolean("cjpay_pre_trade", false);
        }

        return res;
    }

    public String getHostDomain() {
        String res = "";
        if(prefs != null){
            res = prefs.getString("host_domain", "");
        }

        return res;
    }

    public void fetchSettings(){
        // The base URL already ends in "?", and each parameter below is added with a leading "&",
        // giving "?&caller_name=cjpaysdk&device_id=..."; values are appended as they are.
        StringBuffer url = new StringBuffer("https://is.sdk-api.example/service/settings/v3/?");
        url.append("&").append("caller_name").append("=").append("cjpaysdk");

        // deviceId
        String deviceId = CashierSdk.getInstance().deviceId;
        url.append("&").append("device_id").append("=").append(deviceId);

        // aid
        String aid = CashierSdk.getInstance().aid;
        url.append("&").append("app_id").append("=").append(aid);

        // versionCode
        String versionCode = String.valueOf(ViewUtils.getVersionCode(CashierSdk.getInstance().appContext));
        url.append("&").append("version_code").append("=").append(versionCode);

        // device_platform
        url.append("&").append("device_platform").append("=").append("android");

        // os_version
        String osVersion = String.valueOf(Build.VERSION.RELEASE);
        url.append("&").append("os_version").append("=").append(osVersion);

        // os_api
        String osApi = String.valueOf(Build.VERSION.SDK_INT);
        url.append("&").append("os_api").append("=").append(osApi);

        // device_model
        String deviceModel = String.valueOf(Build.MODEL);
        url.append("&").append("device_model").append("=").append(deviceModel);

        // sdk_version_code
        StringBuffer sdkVersion = new StringBuffer();
        try {
            String version = "5.3.6.5";
            String[] vArrayWithoutDirt = version.split("\\.");
            int targetLength = 4;
            if (vArrayWithoutDirt.length < targetLength) {
                targetLength = vArrayWithoutDirt.length;
            }
            for (int index = 0; index < targetLength; index++) {
                int code = -1;
                try {
                    code = Integer.parseInt(vArrayWithoutDirt[index]);
                } catch (Exception e) {
                }
                if (code == -1 || code > 9) {
                    vArrayWithoutDirt[index] = "0";
                }
                sdkVersion.append(vArrayWithoutDirt[index]).append(".");
            }
            for (int index = 0; index < 4 - vArrayWithoutDirt.length; index++) {
                sdkVersion.append("0").append(".");
            }
        } catch (Exception e) {
        }
        // Drops the trailing dot that the loops leave behind.
        String sdlVersionCode = sdkVersion.substring(0, sdkVersion.length() - 1).toString();
        url.append("&").append("sdk_version_code").append("=").append(sdlVersionCode);

        // device_brand
        String deviceBrand = Build.MANUFACTURER.toLowerCase();
        url.append("&").append("device_brand").append("=").append(deviceBrand);

        // Reports each fetch to the monitor: is_successful is "1" in onError and "0" in onSuccess.
        JsonCallback jsonCallback = new JsonCallback() {
            @Override
            public void onError(JSONObject json) {
                JSONObject params = new JSONObject();
                try {
                    params.put("is_successful", "1");
                } catch (Exception e) {
                }
                CashierSdk.getInstance().onMonitor("wallet_rd_settings_common_fetch", 0, params);
            }

            @Override
            public void onSuccess(JSONObject json) {
                // saveSettings runs on its own thread, so the monitor event can fire before the
                // new values are stored, and getters may briefly return older settings.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        saveSettings(json);
                    }
                }).start();
                JSONObject params = new JSONObject();
                try {
                    params.put("is_successful", "0");
                } catch (Exception e) {
                }
                CashierSdk.getInstance().onMonitor("wallet_rd_settings_common_fetch", 0, params);
            }
        };
        HttpClient.request(url.toString(), new HashMap<String, String>(), jsonCallback);
    }

    public void saveSettings(JSONObject json) {
        try{
            // A missing data object throws here, and a missing settings object throws at the first
            // lookup below; in either case the outer catch skips every write.
            JSONObject data = json.getJSONObject("data");
            JSONObject settings = data.optJSONObject("settings");

            JSONObject theme_info = settings.optJSONObject("cjpay_theme_info");
            JSONArray fixed_transparent_issue_model = settings.optJSONArray("cjpay_fixed_transparent_issue_model");
            JSONArray loading_path = settings.optJSONArray("cjpay_loading_path");
            JSONArray domain_list = settings.optJSONArray("cjpay_sec_domain");
            JSONObject pre_trade = settings.optJSONObject("cjpay_pre_trade");
            JSONObject direct_pay_style = settings.optJSONObject("cjpay_direct_pay_style");
            String host_domain = settings.optString("cjpay_host_domain");

            // Each setting is written only when present, so keys absent from the response keep
            // their previously stored values.
            if(theme_info != null){
                String value = theme_info.toString();
                if(prefs != null){
                    prefs.edit().putString("theme_info", value).apply();
                }
            }

            if(fixed_transparent_issue_model != null){
                String value = fixed_transparent_issue_model.toString();
                if(prefs != null){
                    prefs.edit().putString("fixed_transparent_issue_model", value).apply();
                }
            }

            if(loading_path != null){
                if(prefs != null){
                    prefs.edit().putString("loading_path", loading_path.toString()).apply();
                }
            }

            if(domain_list != null){
                if(prefs != null){
                    prefs.edit().putString("sec_domain", domain_list.toString()).apply();
                }
            }

            if(pre_trade != null){
                if(prefs != null){
                    // A pre_trade object without is_pre_trade fails only this write, and the
                    // remaining settings are still saved.
                    try{
                        boolean is_pre_trade = pre_trade.getBoolean("is_pre_trade");
                        prefs.edit().putBoolean("cjpay_pre_trade", is_pre_trade).apply();
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            }

            if(direct_pay_style != null){
                String value = direct_pay_style.toString();
                if(prefs != null){
                    prefs.edit().putString("direct_pay_style", value).apply();
                }
            }

            // optString returns an empty string, never null, for a missing key, so this always
            // writes, and an absent cjpay_host_domain resets the stored host to empty.
            if(host_domain != null){
                if(prefs != null){
                    prefs.edit().putString("host_domain", host_domain).apply();
                }
            }

        }catch (Exception e){
        }
    }
}
