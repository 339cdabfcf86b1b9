/*
 * Declares the HTTP operations a caller needs: GET and POST with parameter maps, POST with a raw
 * string body, and multipart file upload. Each request method returns the response as a String and
 * may throw. Two further methods turn a thrown error into an integer code.
 */
package app.ui.theme;

import android.util.Pair;

import java.util.Map;

/**
 * HTTP 请求执行接口。
 */
public interface HttpExecutor {

    /**
     * 执行 GET 请求
     */
    String executeGet(String url, Map<String, String> params,
                      Map<String, String> headers,
                      Map<String, Object> userInfoHash) throws Exception;

    /**
     * 执行 POST 请求。
     */
    String executePost(String url, Map<String, String> params,
                       Map<String, String> headers,
                       Map<String, Object> userInfoHash) throws Exception;

    /**
     * 执行 POST 请求，请求体为字符串。
     */
    String executePost(String url, Map<String, String> headers, String postJson,
                       Map<String, Object> userInfoHash) throws Exception;

    /**
     * 以 MultiType 格式，POST 实体文件。
     */
    String executePostFile(String url, Map<String, String> params,
                           Map<String, Pair<String, byte[]>> headers) throws Exception;

    /**
     * Both error methods accept any Throwable, so the exception caught from a request method above
     * can be passed straight in.
     */
    int checkResponseException(Throwable throwable);

    int getExceptionStatusCode(Throwable e);
}
