package app.network;

import java.io.IOException;

import u0.e;
import u0.e0;
import u0.f;

/**
 * Used when a request has no callback; both outcomes are dropped and failures are not logged.
 */
public class NoOpCallback implements f {
    @Override
    public void onFailure(e call, IOException e) {

    }

    @Override
    public void onResponse(e call, e0 response) throws IOException {

    }
}
