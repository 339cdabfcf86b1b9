/*
 * Decides whether a payment URL opens as a native page, and applies the payment theme to
 * activities. A lazily created singleton parses the theme settings JSON from CjPaySettingsCache
 * into a ThemeConfig and reuses it once a parse has succeeded. isNativePage matches a URL's path
 * against the fixed nativePaths list and any extra paths the theme adds. applyThemeStyle and
 * applyStatusBarStyle choose Android styles and status bar padding from the theme type, falling
 * back to the light variant. The header background read in applyStatusBarStyle comes from a theme
 * attribute, so it reflects the styles applyThemeStyle has already applied.
 */
package app.page;

import app.device.DeviceUtils;
import app.settings2.CjPaySettingsCache;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.ss.android.tutoring.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CjPayPageConfig {

    /**
     * Holds the one shared object; volatile so that the double-checked locking in getInstance
     * publishes a fully built instance to other threads.
     */
    public static volatile CjPayPageConfig instance;

    /**
     * Paths are matched exactly against Uri.getPath() in isNativePage, so query strings and
     * fragments play no part, and a trailing slash makes a different path. The list is mutable and
     * shared by every caller.
     */
    public static List<String> nativePaths = new ArrayList<String>() {
        {
            add("/usercenter/paymng");
            add("/usercenter/member/info");
            add("/cardbind/personal/info");
            add("/usercenter/paymng/mobilepass");
            add("/usercenter/cards");
            add("/usercenter/cards/detail");
            add("/usercenter/help/walletFaq");
            add("/activity/protocol/usercenter/help/protocol");
            add("/activity/protocol/year");
            add("/activity/protocol/account");
            add("/activity/protocol/cancelAccount");
            add("/activity/protocol/privacy");
            add("/activity/protocol/psbc");
            add("/activity/protocol/quickpay");
            add("/activity/protocol/auth");
            add("/activity/protocol/CMB");
            add("/activity/protocol/hzAccount");
            add("/activity/protocol/sms");
            add("/cashdesk_withdraw");
            add("/cashdesk_withdraw/error");
            add("/cashdesk_withdraw/orderStatus");
            add("/cashdesk_withdraw/alipaybind");
            add("/cashdesk_withdraw/faq");
            add("/cashdesk_withdraw/recordList");
            add("/usercenter/balance/detail");
            add("/usercenter/balance/list");
            add("/usercenter/paymng/protocol");
            add("/cashdesk_withdraw/balance");
            add("/usercenter/bindphone/relationInfo");
            add("/usercenter/bindphone/confirmIdentity");
            add("/cashdesk_talent/error");
            add("/cashdesk_talent/upgrade");
            add("/cashdesk_talent/upgrade/result");
            add("/cashdesk_talent/upgrade/identity");
            add("/cashdesk_talent/upgrade/collection");
            add("/cashdesk_talent/upgrade/guide");
            add("/cashdesk_talent/upgrade/status");
            add("/cashdesk_talent/upgrade/TaxPDF");
            add("/cashdesk_talent/talentWithdraw");
            add("/cashdesk_talent/talentWithdraw/cardAdd");
            add("/cashdesk_talent/talentWithdraw/alipayAdd");
            add("/cashdesk_talent/talentWithdraw/result");
            add("/cashdesk_talent/talentWithdraw/unbindAlipay");
            add("/cashdesk_withdraw/yue_recordList");
            add("/cashdesk_talent");
        }
    };

    /**
     * The first check avoids locking once the object exists; the second check, under the lock,
     * stops two threads that both saw null from each creating an object.
     */
    public static CjPayPageConfig getInstance(){
        if(instance == null){
            synchronized (CjPayPageConfig.class){
                if(instance == null){
                    instance = new CjPayPageConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Parsed form of the theme_info setting. multipleH5Paths stays null when the JSON array is
     * missing or empty.
     */
    public class ThemeConfig{
        public String themeType;
        public ButtonStyle buttonStyle;
        public CheckboxStyle checkboxStyle;
        public LinkTextStyle linkTextStyle;
        public AgreementTextStyle agreementTextStyle;

        public List<String> multipleH5Paths;
        public ColorConfig colorConfig;
    }

    /**
     * The style fields default to empty strings and are overwritten through optString, which also
     * yields an empty string for a missing key.
     */
    public static class ColorConfig{
        public String themeColor = "";
    }

    public static class ButtonStyle{
        public String startBgColor = "";
        public String endBgColor = "";
        public String disableStartColor = "";
        public String disableBgColor = "";
        public String textColor = "";
        public String corner = "";
    }

    public static class CheckboxStyle{
        public String bgColor = "";
    }

    public static class LinkTextStyle{
        public String textColor = "";
    }

    public static class AgreementTextStyle{
        public String textColor = "";
    }

    /**
     * Cached parse result. It is null until a parse succeeds, so while it is null every
     * getThemeConfig call re-reads and re-parses the setting.
     */
    public ThemeConfig themeConfig;

    public ThemeConfig getThemeConfig(){
        if(themeConfig == null){
            String themeJsonStr = CjPaySettingsCache.getInstance().getThemeInfo();
            // An empty or missing setting leaves the cache null, and the method returns null.
            if(themeJsonStr != null && !themeJsonStr.isEmpty()){
                try{
                    ThemeConfig theme = new ThemeConfig();
                    JSONObject themeJson = new JSONObject(themeJsonStr);
                    theme.themeType = themeJson.optString("theme_type");
                    // optJSONObject returns null for a missing section, and the optString call
                    // that follows then throws. The catch drops the half-built theme, so
                    // button_info, checkbox_info, link_text_info and agreement_text_info must all
                    // be present for a theme to be cached.
                    JSONObject buttonJson = themeJson.optJSONObject("button_info");
                    ButtonStyle buttonStyle = new ButtonStyle();
                    buttonStyle.startBgColor = buttonJson.optString("start_bg_color");
                    buttonStyle.endBgColor = buttonJson.optString("end_bg_color");
                    buttonStyle.disableStartColor =  buttonJson.optString("disable_start_color");
                    // Falls back to the disable start color: with disable_start_color "#aaaaaa"
                    // and no disable_end_color, both fields become "#aaaaaa".
                    buttonStyle.disableBgColor = buttonJson.optString("disable_end_color", buttonStyle.disableStartColor);
                    buttonStyle.textColor =   buttonJson.optString("text_color");
                    buttonStyle.corner =   buttonJson.optString("corner");
                    buttonJson.optDouble("disable_alpha");
                    theme.buttonStyle = buttonStyle;


                    JSONObject checkboxJson = themeJson.optJSONObject("checkbox_info");
                    CheckboxStyle checkboxStyle = new CheckboxStyle();
                    checkboxStyle.bgColor = checkboxJson.optString("bg_color");
                    theme.checkboxStyle = checkboxStyle;


                    JSONObject linkTextJson = themeJson.optJSONObject("link_text_info");
                    LinkTextStyle linkTextStyle = new LinkTextStyle();
                    linkTextStyle.textColor = linkTextJson.optString("text_color");
                    theme.linkTextStyle = linkTextStyle;


                    JSONObject agreementTextJson = themeJson.optJSONObject("agreement_text_info");
                    AgreementTextStyle agreementTextStyle = new AgreementTextStyle();
                    agreementTextStyle.textColor = agreementTextJson.optString("text_color");
                    theme.agreementTextStyle = agreementTextStyle;

                    JSONArray h5PathsJson = themeJson.optJSONArray("is_support_multiple_h5_path");

                    // A missing or empty array leaves multipleH5Paths null, which isNativePage
                    // treats as no extra paths.
                    if(h5PathsJson != null && h5PathsJson.length() > 0){
                        List<String> h5Paths = new ArrayList<>();

                        for(int i=0; i<h5PathsJson.length(); i++){
                            h5Paths.add(h5PathsJson.getString(i));
                        }

                        theme.multipleH5Paths = h5Paths;
                    }

                    // Assigned only after every step has succeeded, so a failing parse never
                    // leaves a partial theme cached.
                    themeConfig = theme;
                }catch (Exception e){

                }

            }
        }

        return themeConfig;
    }

    public static boolean isNativePage(String url){
        // Example: a URL whose path is /usercenter/cards, with any query string, yields
        // "/usercenter/cards", which is in nativePaths, so the result is true.
        Uri uri = Uri.parse(url);
        String uriPath = uri.getPath();
        // Both branches reduce to one rule: the result is true when the path is in the theme's
        // extra paths or in nativePaths. Each getThemeConfig call here may re-parse the settings
        // while no theme is cached.
        if(CjPayPageConfig.getInstance().getThemeConfig() != null
            && CjPayPageConfig.getInstance().getThemeConfig().multipleH5Paths != null){
            if(CjPayPageConfig.getInstance().getThemeConfig().multipleH5Paths.contains(uriPath)){
                return true;
            }else {
                return nativePaths.contains(uriPath);
            }
        }

        return nativePaths.contains(uriPath);
    }


    public void applyThemeStyle(Activity activity, boolean transparentHeaderPage){
        // Only transparent-header pages take their base theme from themeType; every other page
        // gets the light theme.
        if(transparentHeaderPage){
            ThemeConfig themeConfig = getThemeConfig();
            if(themeConfig != null){
                String style = themeConfig.themeType;
                if("light".equals(style)){
                    // With force set to true, the style's attributes override values already
                    // present in the activity theme.
                    activity.getTheme().applyStyle(R.style.TT_CJ_Pay_Theme_Light, true);
                }else if("dark".equals(style)){
                    activity.getTheme().applyStyle(R.style.TT_CJ_Pay_Theme_Dark, true);
                }else if("lark".equals(style)){
                    activity.getTheme().applyStyle(R.style.TT_CJ_Pay_Theme_Lark, true);
                }else{
                    // An unknown or empty themeType falls back to light, while "lark" has its own
                    // style.
                    activity.getTheme().applyStyle(R.style.TT_CJ_Pay_Theme_Light, true);
                }
            }else{
                activity.getTheme().applyStyle(R.style.TT_CJ_Pay_Theme_Light, true);
            }
        }else{
            activity.getTheme().applyStyle(R.style.TT_CJ_Pay_Theme_Light, true);
        }

        // The cursor style follows themeType on every page, whether or not it has a transparent
        // header, and again defaults to light.
        ThemeConfig themeConfig = getThemeConfig();
        if(themeConfig != null){
            String style = themeConfig.themeType;
            if("light".equals(style)){
                activity.getTheme().applyStyle(R.style.TT_CJ_Pay_Cursor_Light, true);
            }else if("dark".equals(style)){
                activity.getTheme().applyStyle(R.style.TT_CJ_Pay_Cursor_Dark, true);
            }else if("lark".equals(style)){
                activity.getTheme().applyStyle(R.style.TT_CJ_Pay_Cursor_Lark, true);
            }else{
                activity.getTheme().applyStyle(R.style.TT_CJ_Pay_Cursor_Light, true);
            }
        }else{
            activity.getTheme().applyStyle(R.style.TT_CJ_Pay_Cursor_Light, true);
        }
    }

    public void applyStatusBarStyle(Activity activity, View view, boolean transparentHeaderPage){
        if(transparentHeaderPage){
            ThemeConfig themeConfig = getThemeConfig();
            if(themeConfig != null){
                String style = themeConfig.themeType;
                // The boolean passed to DeviceUtils is false only for the dark theme; light, lark,
                // unknown and absent themes all pass true.
                if("light".equals(style)){
                    DeviceUtils.applyStatusBarPadding(activity, view, true);
                }else if("dark".equals(style)){
                    DeviceUtils.applyStatusBarPadding(activity, view, false);
                }else if("lark".equals(style)){
                    DeviceUtils.applyStatusBarPadding(activity, view, true);
                }else{
                    DeviceUtils.applyStatusBarPadding(activity, view, true);
                }
            }else{
                DeviceUtils.applyStatusBarPadding(activity, view, true);
            }
            // A null view skips the background, although padding was still requested with that
            // view. The color comes from a theme attribute, so it depends on the styles already
            // applied to the activity.
            if (view != null) {
                view.setBackgroundColor(DeviceUtils.getAttrColor((Context) activity, R.attr.tt_cj_pay_page_bg_color));
            }
        }else{
            DeviceUtils.applyStatusBarPadding(activity, view, true);
        }
    }
}
