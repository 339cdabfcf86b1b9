/*
 * Implements HttpExecutor by turning map-based requests into NetService calls. Each call is passed
 * through CommonUtils.toTask to get an ApiResponse, and only its String body is handed back.
 * Per-call timeouts come from a loose config map via createRequestConfig and travel as the extra
 * config object. Every execute method reports a null response as the fixed text "request error"
 * rather than throwing. The two exception helpers turn transport failures into integer codes for
 * the caller.
 */
package com.ss.android.bytedcert.adapter.network;

import app.ui.theme.HttpExecutor;
import app.common.util.CommonUtils;
import app.net.client.ApiResponse;
import app.net.client.mime.ByteRequestBody;
import app.net.client.mime.RequestPart;
import app.net.client.mime.StringRequestBody;
import app.net.config.request.RequestConfig;
import app.net.transport.base.network.error.http.status.HttpStatusException;
import app.net.transport.base.network.error.io.ConnectionException;
import app.net.transport.base.network.error.io.ResponseException;

import android.text.TextUtils;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

public class NetWorkAdapter implements HttpExecutor {

    /**
     * Sorts a failure into fixed codes: ConnectionException gives -105, ResponseException gives
     * -106, and anything else gives 0, including null, since instanceof is false for null.
     */
    @Override
    public int checkResponseException(Throwable throwable) {
        if (throwable instanceof ConnectionException) {
            return -105;
        }
        if (throwable instanceof ResponseException) {
            return -106;
        }
        return 0;
    }

    /**
     * Reads the number carried by the exception itself: the code field of a ConnectionException or
     * the statusCode of an HttpStatusException. Any other throwable, or null, gives 0.
     */
    @Override
    public int getExceptionStatusCode(Throwable throwable) {
        if (throwable instanceof ConnectionException) {
            return ((ConnectionException)throwable).code;
        } else if(throwable instanceof HttpStatusException) {
            return ((HttpStatusException)throwable).statusCode;
        } else {
            return 0;
        }
    }

    /**
     * Starts from a fresh RequestConfig and copies only the timeout keys that are present; a null
     * map keeps the defaults. Values are cast to Long, so an Integer 5000 would throw
     * ClassCastException, while 5000L under timeout_read sets only readTimeout.
     */
    public final RequestConfig createRequestConfig(Map<String, Object> config) {
        RequestConfig requestConfig = new RequestConfig();
        if (config != null) {
            if (config.containsKey("timeout_connect")) {
                requestConfig.connectTimeout = (Long)config.get("timeout_connect");
            }
            if (config.containsKey("timeout_read")) {
                requestConfig.readTimeout = (Long)config.get("timeout_read");
            }
            if (config.containsKey("timeout_write")) {
                requestConfig.writeTimeout = (Long)config.get("timeout_write");
            }
        }
        return requestConfig;
    }

    @Override
    public String executePostFile(String url, Map<String, String> postData,
                                  Map<String, Pair<String, byte[]>> fileData) throws Exception {
        // Form fields and files share one HashMap of parts, so a file entry replaces a form field
        // with the same key. For example, postData {"a":"x"} plus fileData {"a":("f.jpg",bytes)}
        // sends only the file.
        Map<String, RequestPart> uploadData = new HashMap<>();
        for (Map.Entry<String, String> entry : postData.entrySet()) {
            String ky = entry.getKey();
            String val = entry.getValue();
            // Entries with a null or empty key or value are dropped silently. postData itself must
            // be non-null because it is iterated without a check.
            if (TextUtils.isEmpty(ky) || TextUtils.isEmpty(val)) continue;
            uploadData.put(ky, new StringRequestBody(val));
        }

        if (fileData != null && fileData.size() != 0) {
            for (Map.Entry<String, Pair<String, byte[]>> entry : fileData.entrySet()) {
                String fk = entry.getKey();
                Pair<String, byte[]> value = entry.getValue();
                if (TextUtils.isEmpty(fk) || value == null) continue;
                String filename = value.first;
                byte[] data = value.second;
                if (TextUtils.isEmpty(filename) || data == null) continue;
                // File parts are always labelled application/octet-stream under the supplied
                // filename, whatever the bytes contain.
                uploadData.put(fk, new ByteRequestBody("application/octet-stream", data, filename));
            }
        }

        // Asks for common params and passes retry count -1, with no query map and no extra
        // headers.
        ApiResponse<String> resp = CommonUtils.toTask(
                CommonUtils.getNetService().postMultiPart(true, -1, url, null , uploadData , null)
        );

        // A null response comes back as this literal text, so callers receive it as if it were a
        // response body.
        if (resp == null) {
            return "request error";
        }

        return resp.body;
    }

    @Override
    public String executeGet(String url, Map<String, String> reqHeader,
                             Map<String, String> urlParams, Map<String, Object> config) throws Exception {
        // Request headers are converted to a name-value list, and the timeouts ride in the extra
        // config slot.
        RequestConfig requestConfig = createRequestConfig(config);
        ApiResponse<String> resp = CommonUtils.toTask(
                CommonUtils.getNetService().doGet(true, url, urlParams, CommonUtils.toNameValueList(reqHeader), requestConfig)
        );

        if (resp == null) {
            return "request error";
        }

        return resp.body;
    }

    /**
     * Sends the JSON string as the raw body. The urlParams map is converted with toNameValueList
     * and passed in postBody's headers slot.
     */
    @Override
    public String executePost(String url, Map<String, String> urlParams,
                              String json,Map<String, Object> config) throws Exception {
        RequestConfig requestConfig = createRequestConfig(config);
        ApiResponse<String> resp = CommonUtils.toTask(
                CommonUtils.getNetService().postBody(true, url, CommonUtils.toNameValueList(urlParams), new StringRequestBody(json), requestConfig)
        );

        if (resp == null) {
            return "request error";
        }
        return resp.body;
    }

    /**
     * Form-encoded variant: postData becomes the form fields, and urlParams again goes in the
     * headers slot.
     */
    @Override
    public String executePost(String url, Map<String, String> urlParams,
                              Map<String, String> postData, Map<String, Object> config) throws Exception {
        RequestConfig requestConfig = createRequestConfig(config);
        ApiResponse<String> resp = CommonUtils.toTask(
                CommonUtils.getNetService().doPost(true, url, CommonUtils.toNameValueList(urlParams), postData, requestConfig)
        );

        if (resp == null) {
            return "request error";
        }

        return resp.body;
    }

}
