/*
 * Holds the URL, header, form, query and JSON data of one request plus its completion callback,
 * and sends itself through the shared OkHttpNetworkService.execute as a POST.
 */
package app.network;

import java.util.Map;

import org.json.JSONObject;


/**
 * execute sends the params map as HTTP headers and the headers map as form fields; queryParams is
 * read only by OkHttpNetworkService.send.
 */
public class HttpRequest implements Request {
    /**
     * 表单字段，以application/x-www-form-urlencoded的形式提交
     */
    public Map<String, String> headers;
    /**
     * 请求头
     */
    public Map<String, String> params;
    /**
     * URL查询字符串
     */
    public Map<String, String> queryParams;
    /**
     * 请求URL
     */
    public String url;
    /**
     * 以Json形式提交表单
     */
    public JSONObject jsonBody;
    /**
     * 该请求对应的回调，完成时调用
     */
    public ResponseCallback callback;

    /**
     * Set by execute to the OkHttp Call it built, so holders of this request can reach it, for
     * example to cancel it.
     */
    public okhttp3.Call call;

    /**
     *
     * @param isSync true为同步执行，false为异步执行
     * @param useJson true以Json形式提交表单，false以application/x-www-form-urlencoded的形式提交表单
     */
    public void send(boolean isSync, boolean useJson) {
        OkHttpNetworkService.ClientHolder.instance.execute(this, isSync, useJson);
    }
}
