// Stand-in for the push SDK's alias manager: keeps the alias set for each push channel in
// SharedPreferences (the push server that would receive it is not there).
package push.core;

import android.content.Context;

import com.bytedance.common.utility.Logger;

import push.core.api.AliasStore;

public class AliasManager implements AliasStore {
    static final String PREFS = "push_alias";

    public void register(Context context) {
        Logger.d("BDPush", "alias manager registered");
    }

    public void setAlias(Context context, String alias, int pushType) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(String.valueOf(pushType), alias).apply();
    }

    public String getAlias(Context context, int pushType) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(String.valueOf(pushType), null);
    }
}
