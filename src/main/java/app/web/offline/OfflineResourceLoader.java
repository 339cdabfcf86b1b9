/*
 * Answers WebView requests from offline packages unpacked under the web-data folder of external
 * cache storage instead of the network. interceptRequest checks the URL against three pattern maps
 * read through CashierUtils.getStringMap in fixed order (static resources, then ajax exclusions,
 * then html pages) and maps a hit to a local file path. createResponse turns that path into a
 * WebResourceResponse with a type from getMimeType and a fixed header set, or returns null,
 * reporting a monitor event when the file is missing. A null result means the request is not
 * served locally.
 */
package app.web.offline;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.cashier.CashierSdk;
import app.pay.contract.FlagCallback;
import cashier.flow.CashierUtils;

public class OfflineResourceLoader {

    /**
     * 获取本地资源文件后缀类型
     *
     * @param url url
     */
    public final String getMimeType(String url) {
        // Common web extensions are mapped by hand; any other extension falls back to the platform
        // MimeTypeMap, and a null result later leaves the response without a Content-Type header.
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            if (extension.equals("js")) {
                return "text/javascript";
            } else if (extension.equals("css")) {
                return "text/css";
            } else if (extension.equals("html")) {
                return "text/html";
            } else if (extension.equals("ico")) {//ico
                return "image/x-icon";
            } else if (extension.equals("jpeg") || extension.equals("jpg")) {
                return "image/jpeg";
            } else if (extension.equals("jepg")) {
                return "image/jepg";
            } else if (extension.equals("png")) {
                return "image/png";
            } else if (extension.equals("gif")) {
                return "image/gif";
            } else if (extension.equals("woff")) {
                return "application/font-woff";
            } else if (extension.equals("woff2")) {
                return "application/font-woff2";
            } else if (extension.equals("ttf")) {
                return "application/x-font-ttf";
            } else if (extension.equals("eot")) {
                return "application/vnd.ms-fontobject";
            } else if (extension.equals("svg")) {
                return "image/svg+xml";
            } else if (extension.equals("json")) {
                return "application/json";
            } else if (extension.equals("otf")) {
                return "application/vnd.ms-opentype";
            } else {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
        }
        return type;
    }


    /**
     * 拦截请求，读取本地缓存资源
     */
    public synchronized WebResourceResponse interceptRequest(Context context, String url) {
        // Returns null for an empty URL or missing context and when no pattern applies; being
        // synchronized, concurrent intercepts on the shared loader run one at a time.
        if (TextUtils.isEmpty(url) || context == null) {
            return null;
        }

        // Each map is keyed by a URL fragment; its value goes to CashierUtils.getFolderName to
        // pick the package folder.
        Map<String, String> staticResourceMatchPattern = CashierUtils.getStringMap("tt_cj_pay_web_offline_static_resource_match_pattern");
        Map<String, String> ajaxMatchPattern = CashierUtils.getStringMap("tt_cj_pay_web_offline_ajax_match_pattern");
        Map<String, String> htmlResourceMatchPattern = CashierUtils.getStringMap("tt_cj_pay_web_offline_html_resource_match_pattern");
        //静态文件
        if (staticResourceMatchPattern != null && staticResourceMatchPattern.size() > 0) {
            for (Map.Entry<String, String> entry : staticResourceMatchPattern.entrySet()) {
                // Static patterns win over ajax ones because they are checked first; the first
                // usable match returns, even when its file later turns out to be missing.
                if (url.contains(entry.getKey())) {
                    String folderName = CashierUtils.getFolderName(entry.getValue());
                    String[] array = url.split(entry.getKey());
                    if (array != null && array.length > 0 && !TextUtils.isEmpty(folderName) && context != null && context.getExternalCacheDir() != null) {
                        String path = context.getExternalCacheDir().getPath() + "/ttcjpayWebData/" + folderName + "/" + array[array.length - 1];
                        if (!TextUtils.isEmpty(path)) {
                            return loadLocalResponse(url, path, context);
                        }
                    }
                }
            }
        }

        //Ajax请求不用拦截
        if (ajaxMatchPattern != null && ajaxMatchPattern.size() > 0) {
            // An ajax match returns null before html patterns are tried, so such URLs go to the
            // network unless a static pattern matched first.
            for (Map.Entry<String, String> entry : ajaxMatchPattern.entrySet()) {
                if (url.contains(entry.getKey())) {
                    return null;
                }
            }
        }

        //H5页面文件
        if (htmlResourceMatchPattern != null && htmlResourceMatchPattern.size() > 0) {
            for (Map.Entry<String, String> entry : htmlResourceMatchPattern.entrySet()) {
                if (url.contains(entry.getKey())) {
                    if (context != null && context.getExternalCacheDir() != null) {
                        String folderName = CashierUtils.getFolderName(entry.getValue());
                        String value = entry.getValue();
                        String fileName = "";
                        if (!TextUtils.isEmpty(value)) {
                            // The page file name is the second semicolon-separated part of the
                            // value, e.g. folder;index.html gives index.html; with fewer parts the
                            // name stays empty.
                            String[] array = value.split(";");
                            if (array != null && array.length > 1) {
                                fileName = array[1];
                            }
                        }
                        // Every URL containing the key resolves to this one file, whatever path or
                        // query follows the key.
                        String path = context.getExternalCacheDir().getPath() + "/ttcjpayWebData/" + folderName + "/" + fileName;
                        if (!TextUtils.isEmpty(path)) {
                            return loadLocalResponse(url, path, context);
                        }
                    }
                }
            }
        }
        return null;
    }


    /**
     * 读取本地离线包
     */
    public final synchronized WebResourceResponse loadLocalResponse(String url, String path, Context context) {
        // The MIME type is guessed from the local path, not the URL, and the encoding is always
        // UTF-8.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return null;
        }
        return createResponse(getMimeType(path), "UTF-8", path, context);
    }


    /**
     * 链接资源 -> WebResourceResponse
     */
    public final WebResourceResponse createResponse(String mimeType, String encoding, String path, Context context) {
        File file = new File(path);
        // A missing file sends a cjpay_offline_asset_error monitor event carrying the absent path,
        // then returns null.
        if (!file.exists()) {
            // 打点
            if(!TextUtils.isEmpty(path)){
                JSONObject params;
                long now = System.currentTimeMillis();
                String timeStamp = String.valueOf(now);
                String trace_id;
                if (CashierSdk.cashdeskInfo != null) {
                    // With a cashdesk session the trace id joins merchant id, trade number and
                    // current millis, e.g. M1, T9 and 1000 give M1T91000; otherwise it is the
                    // millis alone.
                    trace_id = CashierSdk.cashdeskInfo.merchantInfo.merchantId + CashierSdk.cashdeskInfo.tradeNo + now;
                }else {
                    trace_id = timeStamp;
                }
                params = CashierUtils.buildMonitorParams(context, "cjpay_offline_asset_error", "event", now, trace_id);
                if (params != null) {
                    try {
                        params.put("un_exists_path", path);
                        if (CashierSdk.getInstance().observer != null) {
                            CashierSdk.getInstance().observer.onMonitor("cj_pay_error", 0, params);
                        }
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }
            }
            return null;
        }

        try {
            // The open stream is handed to the returned response and is not closed here.
            FileInputStream localCopy = new FileInputStream(file);
            Map<String, String> responseHeaders = new HashMap<>();
            responseHeaders.put("Access-Control-Allow-Origin", "*");
            responseHeaders.put("Accept-Ranges", "bytes");
            responseHeaders.put("Access-Control-Allow-Origin", "*");
            responseHeaders.put("Connection", "keep-alive");
            responseHeaders.put("Content-Length", String.valueOf(file.length()));
            if (mimeType != null) {
                // Added only when a type was found, e.g. text/javascript; charset=UTF-8.
                responseHeaders.put("Content-Type", mimeType + "; charset=" + encoding);
            }
            responseHeaders.put("Strict-Transport-Security", "max-age=15552000; includeSubDomains");
            responseHeaders.put("X-Content-Type-Options", "nosniff");
            responseHeaders.put("X-DNS-Prefetch-Control", "off");
            responseHeaders.put("X-Download-Options", "noopen");
            responseHeaders.put("X-Frame-Options", "SAMEORIGIN");
            responseHeaders.put("X-XSS-Protection", "1; mode=block");
            if (path.endsWith(".js")) {
                if (context != null) {
                    // The context must implement FlagCallback; otherwise the ClassCastException is
                    // caught below and null is returned. For .js files, setResultVisible(true) is
                    // called when isPaying() is false.
                    FlagCallback cb = (FlagCallback) context;
                    if (!cb.isPaying()) {
                        cb.setResultVisible(true);
                    }
                }
            }
            return new WebResourceResponse(mimeType, encoding, 200, "7.1", responseHeaders, localCopy);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when opening the file or building the response fails; unlike a missing file, no
        // monitor event is sent.
        return null;
    }


    /**
     * Holds the one shared loader, built on first use of this holder; the private constructor
     * below blocks other instances.
     */
    public static class SingletonHolder {
        public static OfflineResourceLoader instance = new OfflineResourceLoader();
    }

    private OfflineResourceLoader() {

    }

}
