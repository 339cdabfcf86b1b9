// Stand-in for the network SDK's plain GET helper: fetches the URL with OkHttp and gives the body
// as text (at most maxLength characters), or throws on a failed exchange or a non-2xx answer.
package app.network;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class HttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private HttpUtils() {
    }

    public static String executeGet(int maxLength, String url) throws IOException {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).get().build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            String text = body.string();
            return maxLength > 0 && text.length() > maxLength ? text.substring(0, maxLength) : text;
        }
    }
}
