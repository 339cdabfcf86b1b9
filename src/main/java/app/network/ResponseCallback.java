package app.network;

import java.io.IOException;

import u0.a0;
import u0.b0;
import u0.e;
import u0.e0;
import u0.f;

/**
 * Turns raw success and failure results into onSuccess and onError, each given the originating
 * Request when one can be recovered.
 */
public abstract class ResponseCallback implements f {

    /**
     * Returns null for a null message or when the stored object is not a Request, so
     * implementations must accept a null request.
     */
    public Request extractRequest(b0 message) {
        if (null == message)
            return null;
        Request request = null;
        Object rawTag = message.e;
        if (rawTag instanceof Request) {
            request = (Request) rawTag;
        }
        return request;
    }

    @Override
    public void onFailure(e call, IOException e) {
        e.printStackTrace();
        b0 request = ((a0)call).d;
        onError(extractRequest(request));
    }

    @Override
    public void onResponse(e call, e0 response) throws IOException {
        onSuccess(response.g.q(), extractRequest(response.a_5));
    }

    public abstract void onSuccess(String body, Request request);
    public abstract void onError(Request request);
}
