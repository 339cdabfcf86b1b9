// Stand-in for the push SDK's registry interface, which the app's PushRegistrar implements.
package push.core.api;

import android.app.Service;
import android.content.Context;
import android.util.Pair;

import org.json.JSONObject;

public interface PushRegistry {
    boolean checkProcess(Context context);

    Pair<String, String> getTokenPair(int pushType);

    void onRegisterFailed(int pushType, String errorId, String msg);

    void onPassThrough(Context context, String text, JSONObject json);

    void hackJobHandler(Service jobService);

    JSONObject decompressJson(byte[] bytes, boolean reverse) throws java.util.zip.DataFormatException, java.io.IOException;

    void setAliasAfterRegister(Context context, int pushType, String token);
}
