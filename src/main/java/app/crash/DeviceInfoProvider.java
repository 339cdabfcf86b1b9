package app.crash;

import android.content.Context;
import android.text.TextUtils;

import app.base.BaseApplication;
import app.log.AppLogListeners;
import app.storage.MetaReader;

import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.NetUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DeviceInfoProvider implements a.c.i.e {
    @Override
    public String e() {
        return AppLogListeners.lastSession;
    }

    @Override
    public String b() {
        return AppLog.getServerDeviceId();
    }

    @Override
    public long f() {
        return Long.valueOf(AppLog.getUserId());
    }

    @Override
    public List<String> c() {
        return null;
    }

    @Override
    public Map<String, Integer> d() {
        return null;
    }

    @Override
    public Map<String, Object> a() {
        final Map<String, Object> map = new HashMap<>();
        final Map<String, String> commonParams = new HashMap<>();
        NetUtil.putCommonParams(commonParams, true);

        for (final String key : commonParams.keySet()) {
            final String value = commonParams.get(key);
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                map.put(key, value);
            }
        }

        Context context = BaseApplication.companion.getAppContext();
        String releaseBuild = MetaReader.getInstance(context).getString("release_build", "");
        map.put("release_build", releaseBuild);

        return map;
    }
}
