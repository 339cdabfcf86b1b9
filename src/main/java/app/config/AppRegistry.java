/*
 * Keeps one AppConfig per app id in static concurrent maps and initializes each config at most
 * once. Callers may stage page lists for an id before init through the put methods. Init moves
 * those lists into the config, marks it initialized and schedules an InitTask to run 5000 ms
 * later. Every synchronized method here locks on the AppRegistry class, the same lock getInstance
 * takes when it creates a config.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import app.core.infra.util.Router;
import app.core.kit.agent.common.thread.executor.delay.DelayedTaskRunner;

public class AppRegistry {
    /**
     * Staged lists keyed by app id; init removes an id's entries, and lists put after a successful
     * init are never consumed by it.
     */
    public static ConcurrentHashMap<String, List<String>> pendingBlackLists = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String, List<String>> pendingWhiteLists = new ConcurrentHashMap<>();
    /**
     * One config per app id, created by getInstance or by init.
     */
    public static ConcurrentHashMap<String, AppConfig> instances = new ConcurrentHashMap<>();

    public static AppConfig getInstance(String aid) {
        if (TextUtils.isEmpty(aid)) {
            throw new IllegalArgumentException("param 'aid' is not allowed to assigned empty string");
        }
        // create lazily with double-checked locking
        if (instances.get(aid) == null) {
            // The unlocked read skips locking once the id exists; the second read inside the lock
            // stops two threads from both creating a config for one id.
            synchronized (AppRegistry.class) {
                if (instances.get(aid) == null) {
                    AppConfig appConfig = new AppConfig(aid);
                    instances.put(aid, appConfig);
                }
            }
        }
        return instances.get(aid);
    }

    /**
     * A later call for the same id replaces the earlier list; an empty id or list is ignored and
     * keeps any list already staged.
     */
    public static synchronized void putPendingWhiteList(String aid, List<String> notCollectPageList) {
        if (TextUtils.isEmpty(aid) || Router.isEmpty(notCollectPageList)) {
            return;
        }
        pendingWhiteLists.put(aid, notCollectPageList);
    }

    public static synchronized void putPendingBlackList(String aid, List<String> emptyViewPath) {
        if (TextUtils.isEmpty(aid) || Router.isEmpty(emptyViewPath)) {
            return;
        }
        pendingBlackLists.put(aid, emptyViewPath);
    }


    /**
     * A null context returns without effect, while an empty id or null header throws.
     */
    public static synchronized void init(final Context context, final String aid, final JSONObject headerInfo, final AppConfig.InitCallback callback) {
        if (context == null) {
            return;
        }
        // required: appId
        if (TextUtils.isEmpty(aid)) {
            throw new IllegalArgumentException("param 'aid' is not allowed to assigned empty string");
        }


        // required
        if (headerInfo == null) {
            throw new IllegalArgumentException("param 'headerInfo' is not allowed to be null");
        }

        // app has already been initialized
        AppConfig oldAppConfig = instances.get(aid);
        // Repeat calls for an initialized id return here, so staged lists and the callback are not
        // applied again.
        if (instances.get(aid) != null && oldAppConfig.initialized) {
            return;
        }

        AppConfig appConfig = instances.get(aid);
        if (appConfig == null) {
            appConfig = new AppConfig(aid);
            instances.put(aid, appConfig);
        }
        // A present, non-empty staged list replaces the config's current contents rather than
        // adding to them.
        List<String> notCollectPageList = pendingWhiteLists.remove(aid);
        if (notCollectPageList != null && !Router.isEmpty(notCollectPageList)) {
            appConfig.notCollectPages.clear();
            appConfig.notCollectPages.addAll(notCollectPageList);
        }
        List<String> emptyViewPathList = pendingBlackLists.remove(aid);
        if (emptyViewPathList != null && !Router.isEmpty(emptyViewPathList)) {
            appConfig.emptyViewPaths.clear();
            appConfig.emptyViewPaths.addAll(emptyViewPathList);
        }
        // Setting the flag before the delayed task runs makes a repeat init within the 5000 ms
        // window return early too.
        appConfig.initialized = true;
        DelayedTaskRunner.postDelayed(new InitTask(appConfig, context, headerInfo, callback), 5000L);
    }
}
