// Stand-in for the push SDK's vendor adapter interface (HWPushAdapter, VvPushAdapter implement it).
package push.core.adapter;

import android.content.Context;

public interface PushAdapter {
    boolean checkThirdPushConfig(String tag, Context context) throws Exception;

    boolean isPushAvailable(Context context, int pushType);

    void registerPush(Context context, int pushType);

    void unregisterPush(Context context, int pushType);

    void setAlias(Context context, String alias, int pushType);

    void trackPush(Context context, int pushType, Object body);
}
