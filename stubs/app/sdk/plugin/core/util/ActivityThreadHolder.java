package app.sdk.plugin.core.util;

import java.lang.reflect.Method;

/** Stand-in for the hook SDK's ActivityThread access: the process's ActivityThread, by reflection. */
public final class ActivityThreadHolder {

    private ActivityThreadHolder() {
    }

    public static Object getActivityThread() {
        try {
            Method current = Class.forName("android.app.ActivityThread").getDeclaredMethod("currentActivityThread");
            current.setAccessible(true);
            return current.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
