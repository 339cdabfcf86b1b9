// Stand-in for the push SDK's channel table: each vendor adapter class has a channel id (its
// place in the table), and each channel's token is kept in SharedPreferences.
package push.core.query;

import android.content.Context;
import android.util.Pair;

import java.util.Arrays;
import java.util.List;

import push.core.PushConfig;

public class AliasQueryHelper {
    static final List<String> ADAPTERS = Arrays.asList("com.hw.HWPushAdapter", "com.vv.VvPushAdapter");
    private static volatile AliasQueryHelper instance;
    private final Context context;

    private AliasQueryHelper(Context context) {
        this.context = context;
    }

    public static AliasQueryHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AliasQueryHelper.class) {
                if (instance == null) {
                    instance = new AliasQueryHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** The channel id of a vendor adapter class; -1 when it is not in the table. */
    public int queryAliasId(String adapterClassName) {
        int index = ADAPTERS.indexOf(adapterClassName);
        return index < 0 ? -1 : index + 1;
    }

    /** The channel's name and its stored token (null when none was stored). */
    public Pair<String, String> query(int pushType, PushConfig config) {
        String name = pushType >= 1 && pushType <= ADAPTERS.size() ? ADAPTERS.get(pushType - 1) : null;
        String token = context.getSharedPreferences("push_token", Context.MODE_PRIVATE).getString(String.valueOf(pushType), null);
        return new Pair<>(name, token);
    }

    public void saveToken(int pushType, String token) {
        context.getSharedPreferences("push_token", Context.MODE_PRIVATE).edit().putString(String.valueOf(pushType), token).apply();
    }
}
