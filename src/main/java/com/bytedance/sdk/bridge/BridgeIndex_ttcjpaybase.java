/*
 * Routes web-page bridge calls named "ttcjpay.*" to handler methods on H5Activity by building two
 * static lookup tables. One table maps each bridge name to the class that handles it. The other
 * maps that class to a SubscriberInfo holding, for each bridge name, the reflected Method, the
 * strings "protected" and "ASYNC", and a parameter description array. getSubscriberClassMap(Map)
 * reports which names exist, and getSubscriberInfoMap(Map, String) returns method details, filling
 * the name table on first use and then building the method table for the named class. Both tables
 * are static, so every instance of this index shares and refills the same maps.
 */
package com.bytedance.sdk.bridge;

import app.bridge.BridgeIndex;
import app.bridge.BridgeMethodInfo;
import app.bridge.BridgeParamInfo;
import app.bridge.SubscriberInfo;
import app.bridge.model.BridgeContext;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps the "ttcjpay.*" bridge names to the H5Activity methods that handle them.
 */
public class BridgeIndex_ttcjpaybase implements BridgeIndex {
    /**
     * Class-to-SubscriberInfo table, filled by putSubscriberInfo and copied out by
     * getSubscriberInfoMap. The code here only ever puts H5Activity into it, and the catch in
     * putSubscriberInfoMap can remove that entry again.
     */
    public static Map<Class<?>, SubscriberInfo> sSubscriberInfoMap = new HashMap<>();
    /**
     * Bridge-name-to-handler-class table in which every value is H5Activity. getSubscriberInfoMap
     * treats an empty map as not yet filled.
     */
    public static Map<String, Class<?>> sClassNameMap = new HashMap<>();

    /**
     * Reflects every bridge handler on the given class and records each one through
     * putSubscriberInfo. Any class other than H5Activity is ignored and leaves the tables
     * unchanged. getSubscriberInfoMap calls this only with a value read from sClassNameMap after
     * checking its key, so the argument is never null there; a null passed directly would fail on
     * equals.
     */
    public void putSubscriberInfoMap(Class<?> classType) {
        if (classType.equals(com.android.ttcjpaysdk.web.H5Activity.class)) {
            // One try covers all registrations, which run in order. If a later getDeclaredMethod
            // fails, the earlier handlers have already been written to sSubscriberInfoMap, so the
            // catch below has to undo them.
            try {
                // Each call pairs a Java method, found by name and exact parameter types, with its
                // bridge name. The BridgeParamInfo array has one entry per method parameter, in
                // the same order. A single-argument BridgeParamInfo(1) sits wherever the method
                // takes a BridgeContext, as here, where deviceInfo's only parameter is that
                // context.
                putSubscriberInfo(com.android.ttcjpaysdk.web.H5Activity.class, com.android.ttcjpaysdk.web.H5Activity.class.getDeclaredMethod("deviceInfo", BridgeContext.class), "ttcjpay.deviceInfo", "protected", "ASYNC", new BridgeParamInfo[]{ new BridgeParamInfo(1)});

                // The five-argument form gives a key string ("id" here), the Java type, and a
                // default value. Throughout this method the default is "" for String parameters
                // and 0 for int parameters.
                putSubscriberInfo(com.android.ttcjpaysdk.web.H5Activity.class, com.android.ttcjpaysdk.web.H5Activity.class.getDeclaredMethod("closeWebView", String.class), "ttcjpay.closeWebview", "protected", "ASYNC", new BridgeParamInfo[]{ new BridgeParamInfo(0, String.class, "id", "", false)});

                // Parameter types must line up with the info entries. openModalView takes String,
                // int, int, String, int, and the five entries declare url, enable_animation,
                // fullpage, background_color and show_loading with exactly those types. If a
                // signature change in H5Activity is not mirrored in the Class list,
                // getDeclaredMethod throws, and the catch below then drops every handler.
                putSubscriberInfo(com.android.ttcjpaysdk.web.H5Activity.class, com.android.ttcjpaysdk.web.H5Activity.class.getDeclaredMethod("openModalView", String.class, int.class, int.class, String.class, int.class), "ttcjpay.CJModalView", "protected", "ASYNC", new BridgeParamInfo[]{ new BridgeParamInfo(0, String.class, "url", "", false),  new BridgeParamInfo(0, int.class, "enable_animation", 0, false),  new BridgeParamInfo(0, int.class, "fullpage", 0, false),  new BridgeParamInfo(0, String.class, "background_color", "", false),  new BridgeParamInfo(0, int.class, "show_loading", 0, false)});

                putSubscriberInfo(com.android.ttcjpaysdk.web.H5Activity.class, com.android.ttcjpaysdk.web.H5Activity.class.getDeclaredMethod("openH5", String.class, String.class, String.class, String.class, String.class), "ttcjpay.goH5", "protected", "ASYNC", new BridgeParamInfo[]{ new BridgeParamInfo(0, String.class, "title", "", false),  new BridgeParamInfo(0, String.class, "url", "", false),  new BridgeParamInfo(0, String.class, "hide_status_bar", "", false),  new BridgeParamInfo(0, String.class, "background_color", "", false),  new BridgeParamInfo(0, String.class, "back_button_color", "", false)});

                putSubscriberInfo(com.android.ttcjpaysdk.web.H5Activity.class, com.android.ttcjpaysdk.web.H5Activity.class.getDeclaredMethod("setWebViewInfo", String.class), "ttcjpay.setWebviewInfo", "protected", "ASYNC", new BridgeParamInfo[]{ new BridgeParamInfo(0, String.class, "id", "", false)});

                putSubscriberInfo(com.android.ttcjpaysdk.web.H5Activity.class, com.android.ttcjpaysdk.web.H5Activity.class.getDeclaredMethod("switchDragBack", int.class), "ttcjpay.disableDragBack", "protected", "ASYNC", new BridgeParamInfo[]{ new BridgeParamInfo(0, int.class, "disable", 0, false)});

                putSubscriberInfo(com.android.ttcjpaysdk.web.H5Activity.class, com.android.ttcjpaysdk.web.H5Activity.class.getDeclaredMethod("gotoCJUIComponent", String.class, String.class, String.class, String.class, String.class), "ttcjpay.CJUIComponent", "protected", "ASYNC", new BridgeParamInfo[]{ new BridgeParamInfo(0, String.class, "id", "", false),  new BridgeParamInfo(0, String.class, "merchant_id", "", false),  new BridgeParamInfo(0, String.class, "app_id", "", false),  new BridgeParamInfo(0, String.class, "uid", "", false),  new BridgeParamInfo(0, String.class, "mid", "", false)});

                putSubscriberInfo(com.android.ttcjpaysdk.web.H5Activity.class, com.android.ttcjpaysdk.web.H5Activity.class.getDeclaredMethod("executeBackBlock", String.class, String.class, int.class, String.class, String.class), "ttcjpay.backBlock", "protected", "ASYNC", new BridgeParamInfo[]{ new BridgeParamInfo(0, String.class, "title", "", false),  new BridgeParamInfo(0, String.class, "context", "", false),  new BridgeParamInfo(0, int.class, "policy", 0, false),  new BridgeParamInfo(0, String.class, "confirm", "", false),  new BridgeParamInfo(0, String.class, "cancel", "", false)});

                // Handlers with no parameters are looked up with an empty Class array and
                // registered with an empty BridgeParamInfo array, so both arrays have length zero.
                putSubscriberInfo(com.android.ttcjpaysdk.web.H5Activity.class, com.android.ttcjpaysdk.web.H5Activity.class.getDeclaredMethod("notifyWebViewVisibility", new Class[0]), "ttcjpay.setVisible", "protected", "ASYNC", new BridgeParamInfo[0]);

                putSubscriberInfo(com.android.ttcjpaysdk.web.H5Activity.class, com.android.ttcjpaysdk.web.H5Activity.class.getDeclaredMethod("executeCloseAndCallback", String.class, String.class, String.class), "ttcjpay.closeCallback", "protected", "ASYNC", new BridgeParamInfo[]{ new BridgeParamInfo(0, String.class, "service", "", false),  new BridgeParamInfo(0, String.class, "code", "", false),  new BridgeParamInfo(0, String.class, "data", "", false)});

                // Mixed form: executePay takes (BridgeContext, String), so the array holds
                // BridgeParamInfo(1) first and then the "data" entry, in the same order.
                putSubscriberInfo(com.android.ttcjpaysdk.web.H5Activity.class, com.android.ttcjpaysdk.web.H5Activity.class.getDeclaredMethod("executePay", BridgeContext.class, String.class), "ttcjpay.pay", "protected", "ASYNC", new BridgeParamInfo[]{ new BridgeParamInfo(1),  new BridgeParamInfo(0, String.class, "data", "", false)});

                putSubscriberInfo(com.android.ttcjpaysdk.web.H5Activity.class, com.android.ttcjpaysdk.web.H5Activity.class.getDeclaredMethod("goMerchant", String.class, String.class, String.class, String.class, String.class), "ttcjpay.goMerchant", "protected", "ASYNC", new BridgeParamInfo[]{ new BridgeParamInfo(0, String.class, "service", "", false),  new BridgeParamInfo(0, String.class, "data", "", false),  new BridgeParamInfo(0, String.class, "response", "", false),  new BridgeParamInfo(0, String.class, "sign", "", false),  new BridgeParamInfo(0, String.class, "sign_type", "", false)});

                putSubscriberInfo(com.android.ttcjpaysdk.web.H5Activity.class, com.android.ttcjpaysdk.web.H5Activity.class.getDeclaredMethod("showLoading", new Class[0]), "ttcjpay.showLoading", "protected", "ASYNC", new BridgeParamInfo[0]);

                putSubscriberInfo(com.android.ttcjpaysdk.web.H5Activity.class, com.android.ttcjpaysdk.web.H5Activity.class.getDeclaredMethod("hideLoading", new Class[0]), "ttcjpay.hideLoading", "protected", "ASYNC", new BridgeParamInfo[0]);

                putSubscriberInfo(com.android.ttcjpaysdk.web.H5Activity.class, com.android.ttcjpaysdk.web.H5Activity.class.getDeclaredMethod("openPage", String.class, String.class), "ttcjpay.openPage", "protected", "ASYNC", new BridgeParamInfo[]{ new BridgeParamInfo(0, String.class, "goto_type", "", false),  new BridgeParamInfo(0, String.class, "url", "", false)});

                putSubscriberInfo(com.android.ttcjpaysdk.web.H5Activity.class, com.android.ttcjpaysdk.web.H5Activity.class.getDeclaredMethod("getAppIsInstalled", BridgeContext.class, String.class), "ttcjpay.isAppInstalled", "protected", "ASYNC", new BridgeParamInfo[]{ new BridgeParamInfo(1),  new BridgeParamInfo(0, String.class, "open_url", "", false)});

                putSubscriberInfo(com.android.ttcjpaysdk.web.H5Activity.class, com.android.ttcjpaysdk.web.H5Activity.class.getDeclaredMethod("setDisableHistory", new Class[0]), "ttcjpay.disableHistory", "protected", "ASYNC", new BridgeParamInfo[0]);

                putSubscriberInfo(com.android.ttcjpaysdk.web.H5Activity.class, com.android.ttcjpaysdk.web.H5Activity.class.getDeclaredMethod("executeSendNotification", String.class, String.class), "ttcjpay.sendNotification", "protected", "ASYNC", new BridgeParamInfo[]{ new BridgeParamInfo(0, String.class, "data", "", false),  new BridgeParamInfo(0, String.class, "type", "", false)});

                putSubscriberInfo(com.android.ttcjpaysdk.web.H5Activity.class, com.android.ttcjpaysdk.web.H5Activity.class.getDeclaredMethod("closeCurrentActivity", int.class), "ttcjpay.close", "protected", "ASYNC", new BridgeParamInfo[]{ new BridgeParamInfo(0, int.class, "disable_animation", 0, false)});

                // request is the widest handler here. It takes a context followed by five String
                // keys (url, method, dataType, params, header), so its info array has six entries.
                putSubscriberInfo(com.android.ttcjpaysdk.web.H5Activity.class, com.android.ttcjpaysdk.web.H5Activity.class.getDeclaredMethod("request", BridgeContext.class, String.class, String.class, String.class, String.class, String.class), "ttcjpay.request", "protected", "ASYNC", new BridgeParamInfo[]{ new BridgeParamInfo(1),  new BridgeParamInfo(0, String.class, "url", "", false),  new BridgeParamInfo(0, String.class, "method", "", false),  new BridgeParamInfo(0, String.class, "dataType", "", false),  new BridgeParamInfo(0, String.class, "params", "", false),  new BridgeParamInfo(0, String.class, "header", "", false)});

                putSubscriberInfo(com.android.ttcjpaysdk.web.H5Activity.class, com.android.ttcjpaysdk.web.H5Activity.class.getDeclaredMethod("callHostApp", BridgeContext.class, String.class, String.class), "ttcjpay.callHostApp", "protected", "ASYNC", new BridgeParamInfo[]{ new BridgeParamInfo(1),  new BridgeParamInfo(0, String.class, "method", "", false),  new BridgeParamInfo(0, String.class, "data", "", false)});

                putSubscriberInfo(com.android.ttcjpaysdk.web.H5Activity.class, com.android.ttcjpaysdk.web.H5Activity.class.getDeclaredMethod("notifyOrderResult", String.class, String.class, String.class, String.class, String.class), "ttcjpay.notifyOrderResult", "protected", "ASYNC", new BridgeParamInfo[]{ new BridgeParamInfo(0, String.class, "service", "", false),  new BridgeParamInfo(0, String.class, "data", "", false),  new BridgeParamInfo(0, String.class, "response", "", false),  new BridgeParamInfo(0, String.class, "sign", "", false),  new BridgeParamInfo(0, String.class, "sign_type", "", false)});

                putSubscriberInfo(com.android.ttcjpaysdk.web.H5Activity.class, com.android.ttcjpaysdk.web.H5Activity.class.getDeclaredMethod("executeEncrypt", BridgeContext.class, String.class), "ttcjpay.encrypt", "protected", "ASYNC", new BridgeParamInfo[]{ new BridgeParamInfo(1),  new BridgeParamInfo(0, String.class, "data", "", false)});

                putSubscriberInfo(com.android.ttcjpaysdk.web.H5Activity.class, com.android.ttcjpaysdk.web.H5Activity.class.getDeclaredMethod("executeDecrypt", BridgeContext.class, String.class), "ttcjpay.decrypt", "protected", "ASYNC", new BridgeParamInfo[]{ new BridgeParamInfo(1),  new BridgeParamInfo(0, String.class, "data", "", false)});

                putSubscriberInfo(com.android.ttcjpaysdk.web.H5Activity.class, com.android.ttcjpaysdk.web.H5Activity.class.getDeclaredMethod("loginFailure", BridgeContext.class), "ttcjpay.login", "protected", "ASYNC", new BridgeParamInfo[]{ new BridgeParamInfo(1)});

                putSubscriberInfo(com.android.ttcjpaysdk.web.H5Activity.class, com.android.ttcjpaysdk.web.H5Activity.class.getDeclaredMethod("payInfo", BridgeContext.class), "ttcjpay.payInfo", "protected", "ASYNC", new BridgeParamInfo[]{ new BridgeParamInfo(1)});

                putSubscriberInfo(com.android.ttcjpaysdk.web.H5Activity.class, com.android.ttcjpaysdk.web.H5Activity.class.getDeclaredMethod("updatePayTypeInfo", String.class, String.class, String.class, String.class), "ttcjpay.updatePayTypeInfo", "protected", "ASYNC", new BridgeParamInfo[]{ new BridgeParamInfo(0, String.class, "default_pay_channel", "", false),  new BridgeParamInfo(0, String.class, "pay_channels", "", false),  new BridgeParamInfo(0, String.class, "app_id", "", false),  new BridgeParamInfo(0, String.class, "merchant_id", "", false)});

                putSubscriberInfo(com.android.ttcjpaysdk.web.H5Activity.class, com.android.ttcjpaysdk.web.H5Activity.class.getDeclaredMethod("requestWXH5Payment", BridgeContext.class, String.class, String.class), "ttcjpay.requestWXH5Payment", "protected", "ASYNC", new BridgeParamInfo[]{ new BridgeParamInfo(1),  new BridgeParamInfo(0, String.class, "url", "", false),  new BridgeParamInfo(0, String.class, "referer", "", false)});

                putSubscriberInfo(com.android.ttcjpaysdk.web.H5Activity.class, com.android.ttcjpaysdk.web.H5Activity.class.getDeclaredMethod("supportFile", BridgeContext.class), "ttcjpay.supportFile", "protected", "ASYNC", new BridgeParamInfo[]{ new BridgeParamInfo(1)});

                putSubscriberInfo(com.android.ttcjpaysdk.web.H5Activity.class, com.android.ttcjpaysdk.web.H5Activity.class.getDeclaredMethod("setWebViewText", BridgeContext.class, String.class, String.class), "ttcjpay.setTitle", "protected", "ASYNC", new BridgeParamInfo[]{ new BridgeParamInfo(1),  new BridgeParamInfo(0, String.class, "title", "", false),  new BridgeParamInfo(0, String.class, "subTitle", "", false)});

                putSubscriberInfo(com.android.ttcjpaysdk.web.H5Activity.class, com.android.ttcjpaysdk.web.H5Activity.class.getDeclaredMethod("authAlipay", BridgeContext.class, String.class), "ttcjpay.authAlipay", "protected", "ASYNC", new BridgeParamInfo[]{ new BridgeParamInfo(1),  new BridgeParamInfo(0, String.class, "infoStr", "", false)});

                putSubscriberInfo(com.android.ttcjpaysdk.web.H5Activity.class, com.android.ttcjpaysdk.web.H5Activity.class.getDeclaredMethod("showToast", BridgeContext.class, String.class), "ttcjpay.showToast", "protected", "ASYNC", new BridgeParamInfo[]{ new BridgeParamInfo(1),  new BridgeParamInfo(0, String.class, "message", "", false)});

                putSubscriberInfo(com.android.ttcjpaysdk.web.H5Activity.class, com.android.ttcjpaysdk.web.H5Activity.class.getDeclaredMethod("doOCR", BridgeContext.class, String.class, String.class, String.class, String.class, String.class), "ttcjpay.ocr", "protected", "ASYNC", new BridgeParamInfo[]{ new BridgeParamInfo(1),  new BridgeParamInfo(0, String.class, "type", "", false),  new BridgeParamInfo(0, String.class, "merchant_id", "", false),  new BridgeParamInfo(0, String.class, "app_id", "", false),  new BridgeParamInfo(0, String.class, "rule", "", false),  new BridgeParamInfo(0, String.class, "track_base_param", "", false)});

                putSubscriberInfo(com.android.ttcjpaysdk.web.H5Activity.class, com.android.ttcjpaysdk.web.H5Activity.class.getDeclaredMethod("sendLog", BridgeContext.class, String.class, String.class), "ttcjpay.sendLog", "protected", "ASYNC", new BridgeParamInfo[]{ new BridgeParamInfo(1),  new BridgeParamInfo(0, String.class, "event", "", false),  new BridgeParamInfo(0, String.class, "params", "", false)});

                putSubscriberInfo(com.android.ttcjpaysdk.web.H5Activity.class, com.android.ttcjpaysdk.web.H5Activity.class.getDeclaredMethod("sendMonitor", BridgeContext.class, String.class, String.class, String.class, String.class), "ttcjpay.sendMonitor", "protected", "ASYNC", new BridgeParamInfo[]{ new BridgeParamInfo(1),  new BridgeParamInfo(0, String.class, "event", "", false),  new BridgeParamInfo(0, String.class, "params", "", false),  new BridgeParamInfo(0, String.class, "category", "", false),  new BridgeParamInfo(0, String.class, "metric", "", false)});

            } catch (NoSuchMethodException e) {
                // The failure is only printed. The caller sees no exception and gets whatever
                // sSubscriberInfoMap holds after the removal.
                e.printStackTrace();
                // Removes the whole H5Activity entry, including handlers registered earlier in
                // this call or in earlier calls, so no half-filled SubscriberInfo is handed out.
                // Afterwards the bridge names still resolve to H5Activity in sClassNameMap but
                // have no method info.
                sSubscriberInfoMap.remove(com.android.ttcjpaysdk.web.H5Activity.class);
            }
        }
    }

    /**
     * Fills sClassNameMap with 35 bridge names, each mapped to H5Activity. These names match, in
     * the same order, the bridge names passed to putSubscriberInfo above. Running it again writes
     * the same keys with the same value, so the map's content does not change.
     */
    private void getSubscriberClassMap() {
        // Keep this list in step with putSubscriberInfoMap. A name listed here but not registered
        // there resolves to H5Activity yet has no entry in that class's SubscriberInfo.
        try {
            sClassNameMap.put("ttcjpay.deviceInfo", com.android.ttcjpaysdk.web.H5Activity.class);
            sClassNameMap.put("ttcjpay.closeWebview", com.android.ttcjpaysdk.web.H5Activity.class);
            sClassNameMap.put("ttcjpay.CJModalView", com.android.ttcjpaysdk.web.H5Activity.class);
            sClassNameMap.put("ttcjpay.goH5", com.android.ttcjpaysdk.web.H5Activity.class);
            sClassNameMap.put("ttcjpay.setWebviewInfo", com.android.ttcjpaysdk.web.H5Activity.class);
            sClassNameMap.put("ttcjpay.disableDragBack", com.android.ttcjpaysdk.web.H5Activity.class);
            sClassNameMap.put("ttcjpay.CJUIComponent", com.android.ttcjpaysdk.web.H5Activity.class);
            sClassNameMap.put("ttcjpay.backBlock", com.android.ttcjpaysdk.web.H5Activity.class);
            sClassNameMap.put("ttcjpay.setVisible", com.android.ttcjpaysdk.web.H5Activity.class);
            sClassNameMap.put("ttcjpay.closeCallback", com.android.ttcjpaysdk.web.H5Activity.class);
            sClassNameMap.put("ttcjpay.pay", com.android.ttcjpaysdk.web.H5Activity.class);
            sClassNameMap.put("ttcjpay.goMerchant", com.android.ttcjpaysdk.web.H5Activity.class);
            sClassNameMap.put("ttcjpay.showLoading", com.android.ttcjpaysdk.web.H5Activity.class);
            sClassNameMap.put("ttcjpay.hideLoading", com.android.ttcjpaysdk.web.H5Activity.class);
            sClassNameMap.put("ttcjpay.openPage", com.android.ttcjpaysdk.web.H5Activity.class);
            sClassNameMap.put("ttcjpay.isAppInstalled", com.android.ttcjpaysdk.web.H5Activity.class);
            sClassNameMap.put("ttcjpay.disableHistory", com.android.ttcjpaysdk.web.H5Activity.class);
            sClassNameMap.put("ttcjpay.sendNotification", com.android.ttcjpaysdk.web.H5Activity.class);
            sClassNameMap.put("ttcjpay.close", com.android.ttcjpaysdk.web.H5Activity.class);
            sClassNameMap.put("ttcjpay.request", com.android.ttcjpaysdk.web.H5Activity.class);
            sClassNameMap.put("ttcjpay.callHostApp", com.android.ttcjpaysdk.web.H5Activity.class);
            sClassNameMap.put("ttcjpay.notifyOrderResult", com.android.ttcjpaysdk.web.H5Activity.class);
            sClassNameMap.put("ttcjpay.encrypt", com.android.ttcjpaysdk.web.H5Activity.class);
            sClassNameMap.put("ttcjpay.decrypt", com.android.ttcjpaysdk.web.H5Activity.class);
            sClassNameMap.put("ttcjpay.login", com.android.ttcjpaysdk.web.H5Activity.class);
            sClassNameMap.put("ttcjpay.payInfo", com.android.ttcjpaysdk.web.H5Activity.class);
            sClassNameMap.put("ttcjpay.updatePayTypeInfo", com.android.ttcjpaysdk.web.H5Activity.class);
            sClassNameMap.put("ttcjpay.requestWXH5Payment", com.android.ttcjpaysdk.web.H5Activity.class);
            sClassNameMap.put("ttcjpay.supportFile", com.android.ttcjpaysdk.web.H5Activity.class);
            sClassNameMap.put("ttcjpay.setTitle", com.android.ttcjpaysdk.web.H5Activity.class);
            sClassNameMap.put("ttcjpay.authAlipay", com.android.ttcjpaysdk.web.H5Activity.class);
            sClassNameMap.put("ttcjpay.showToast", com.android.ttcjpaysdk.web.H5Activity.class);
            sClassNameMap.put("ttcjpay.ocr", com.android.ttcjpaysdk.web.H5Activity.class);
            sClassNameMap.put("ttcjpay.sendLog", com.android.ttcjpaysdk.web.H5Activity.class);
            sClassNameMap.put("ttcjpay.sendMonitor", com.android.ttcjpaysdk.web.H5Activity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the caller every bridge name this index serves. It always refills the static name
     * table first, so it works whether or not getSubscriberInfoMap ran before, and then copies all
     * 35 entries.
     */
    @Override
    public void getSubscriberClassMap(Map<String, Class<?>> map) {
        getSubscriberClassMap();
        // putAll adds to the caller's map without clearing it. Existing entries stay, except that
        // any key equal to one of these names is overwritten with H5Activity.
        map.putAll(sClassNameMap);
    }

    /**
     * Resolves method info for one bridge name. Trace for "ttcjpay.pay": on first use the name
     * table is empty, so it is filled. The name maps to H5Activity, so putSubscriberInfoMap
     * reflects all 35 handlers of that class, not just pay. The caller's map then gets one entry,
     * H5Activity to its SubscriberInfo. For a name not in the table nothing is built, and the
     * caller gets whatever sSubscriberInfoMap already holds, possibly nothing.
     */
    @Override
    public void getSubscriberInfoMap(Map<Class<?>, SubscriberInfo> map, String name) {
        // The lazy fill means this method does not depend on getSubscriberClassMap(Map) having
        // been called first.
        if (sClassNameMap.isEmpty()) {
            getSubscriberClassMap();
        }
        if (sClassNameMap.containsKey(name)) {
            // Rebuilds every handler entry of the class on each call, even when the entries
            // already exist. Because putSubscriberInfo reuses the existing SubscriberInfo, the
            // work repeats but the class keeps a single SubscriberInfo.
            putSubscriberInfoMap(sClassNameMap.get(name));
        }

        // Copies the whole static table, not only the requested class, so the caller may also get
        // entries built by earlier calls.
        map.putAll(sSubscriberInfoMap);
    }

    /**
     * Records one bridge handler by getting or creating the SubscriberInfo for clazz and storing a
     * BridgeMethodInfo under bridgeName in its methodInfoMap. The method is static and writes to
     * the shared sSubscriberInfoMap.
     */
    public static void putSubscriberInfo(Class<?> clazz, Method method, String bridgeName, String type,
                                  String threadMode, BridgeParamInfo[] callbackMethodInfoParams) {
        // Turns off Java language access checks on this Method object, so later reflective calls
        // succeed even when the handler is not public. getDeclaredMethod finds methods of any
        // access level.
        method.setAccessible(true);
        SubscriberInfo subscriberInfo;
        // Reusing the existing SubscriberInfo keeps all handlers of one class together. Creating a
        // fresh one each time would replace the map entry and lose the names registered before it.
        if (sSubscriberInfoMap.containsKey(clazz)) {
            subscriberInfo = sSubscriberInfoMap.get(clazz);
        } else {
            subscriberInfo = new SubscriberInfo();
            sSubscriberInfoMap.put(clazz, subscriberInfo);
        }

        // The BridgeMethodInfo bundles the Method with its bridge name, the type and thread-mode
        // strings, and the parameter array, exactly as passed in.
        BridgeMethodInfo callbackMethod =
                new BridgeMethodInfo(method, bridgeName, type, threadMode, callbackMethodInfoParams);
        // Stored under the bridge name, so each name points to one handler within the class's
        // SubscriberInfo.
        subscriberInfo.methodInfoMap.put(bridgeName, callbackMethod);
    }
}
