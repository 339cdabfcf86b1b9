/*
 * Supplies the crash library with session, device and user identifiers taken from AppLog and its
 * listeners, and with a map of common request parameters plus the release_build meta value. Patch
 * and plugin info are returned as null.
 */
package app.crash;

import android.content.Context;
import android.text.TextUtils;

import app.base.BaseApplication;
import app.log.AppLogListeners;
import app.env.MetaReader;
import app.lib.crash.ICommonParams;

import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.NetUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DeviceInfoProvider implements ICommonParams {
    @Override
    public String getSessionId() {
        return AppLogListeners.INSTANCE.getLastSession();
    }

    @Override
    public String getDeviceId() {
        return AppLog.getServerDeviceId();
    }

    @Override
    public long getUserId() {
        return Long.valueOf(AppLog.getUserId());
    }

    @Override
    public List<String> getPatchInfo() {
        return null;
    }

    @Override
    public Map<String, Integer> getPluginInfo() {
        return null;
    }

    @Override
    public Map<String, Object> getCommonParams() {
        final Map<String, Object> map = new HashMap<>();
        final Map<String, String> commonParams = new HashMap<>();
        // NetUtil fills a temporary map first; only entries whose key and value are both non-empty
        // are copied into the result.
        NetUtil.putCommonParams(commonParams, true);

        for (final String key : commonParams.keySet()) {
            final String value = commonParams.get(key);
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                map.put(key, value);
            }
        }

        Context context = BaseApplication.getInstance();
        // release_build is always put into the map, taking the reader's default when the meta
        // value is missing.
        String releaseBuild = MetaReader.getInstance(context).getString("release_build", "");
        map.put("release_build", releaseBuild);

        return map;
    }
}
