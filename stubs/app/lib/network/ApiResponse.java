package app.lib.network;

/**
 * Stand-in for the network SDK: a call's answer (the raw HTTP answer and the body).
 */
public class ApiResponse<T> {
    public final RawResponse rawResponse;
    public final T body;

    public ApiResponse(RawResponse rawResponse, T body) {
        this.rawResponse = rawResponse;
        this.body = body;
    }

    public RawResponse getRawResponse() {
        return rawResponse;
    }

    public T getBody() {
        return body;
    }

    public static class RawResponse {
        public final int code;
        public final String url;

        public RawResponse(int code, String url) {
            this.code = code;
            this.url = url;
        }

        public int getCode() {
            return code;
        }
    }
}
