/*
 * Used when a request has no callback: failures are ignored and each response is closed so its
 * connection is freed.
 */
package app.network;

import java.io.IOException;


public class NoOpCallback implements okhttp3.Callback {
    @Override
    public void onFailure(okhttp3.Call call, IOException e) {

    }

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
        response.close();
    }
}
