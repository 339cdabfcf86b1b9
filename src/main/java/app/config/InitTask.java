package app.config;

import android.content.Context;

import org.json.JSONObject;

/**
 * Finishes a monitor's initialisation (AppRegistry.init posts it with a delay): the monitor takes
 * the application context and the header, then the callback is told.
 */
public class InitTask implements Runnable {
    private final AppConfig appConfig;
    private final Context context;
    private final JSONObject headerInfo;
    private final AppConfig.InitCallback callback;

    public InitTask(AppConfig appConfig, Context context, JSONObject headerInfo, AppConfig.InitCallback callback) {
        this.appConfig = appConfig;
        this.context = context;
        this.headerInfo = headerInfo;
        this.callback = callback;
    }

    @Override
    public void run() {
        appConfig.context = context.getApplicationContext();
        appConfig.headerInfo = headerInfo;
        if (callback != null) {
            callback.onInitFinished(appConfig);
        }
    }
}
