// Stand-in for the TTVideoEngine SDK's network client base (com.ss.ttvideoengine.net.TTVNetClient), not served:
// the engine asks it for the video model JSON of a video id.
package com.ss.ttvideoengine.net;

import java.util.Map;
import org.json.JSONObject;

public abstract class TTVNetClient {
    public interface CompletionListener {
        void onCompletion(JSONObject json, com.ss.ttvideoengine.utils.Error error);
    }

    public abstract void startTask(String url, Map<String, String> headers, CompletionListener listener);

    public void cancel() {}
}
