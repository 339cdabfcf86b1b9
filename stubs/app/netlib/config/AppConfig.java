package app.netlib.config;

import android.content.Context;

/**
 * Stand-in for the TTNet SDK's network config: whether the Cronet engine is on. The engine is a
 * native library not on this host, so it is off.
 */
public class AppConfig {

    private static volatile AppConfig instance;

    public static AppConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    public boolean isCronetEnabled() {
        return false;
    }
}
