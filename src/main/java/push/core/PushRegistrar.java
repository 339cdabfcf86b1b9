/*
 * Implements the push registry callbacks and delegates token lookup, payload decompression and
 * channel naming to helper classes. After a registration, setAliasAfterRegister queues an alias
 * task in the main process. Unless online settings forbid it, it then binds the current user id as
 * the alias through the alias manager. hackJobHandler uses reflection on a JobService to wrap its
 * handler's callback. Failures and status go to the shared utilities log, the alias reporter or
 * the debug logger.
 */
package push.core;

import android.app.Service;
import android.app.job.JobService;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.reflect.Reflect;
import com.bytedance.push.settings.PushOnlineSettings;

import java.io.IOException;
import java.util.zip.DataFormatException;

import org.json.JSONObject;

import app.lib.thread.pool.submit.TaskSubmitter;
import push.core.alias.AliasRunnable;
import push.core.api.AliasStore;
import push.core.api.PushRegistry;
import push.core.api.SessionProvider;
import push.core.query.AliasCallback;
import push.core.query.AliasQueryHelper;
import push.core.support.SettingsManager;
import app.push.util.AliasReporter;
import app.push.util.HandlerCallbackHook;
import push.data.codec.Router;
import sdk.base.app.account.info.UserInfoProvider;
import sdk.base.app.context.AppContextHolder;
import common.process.ProcessUtils;

public class PushRegistrar implements PushRegistry {
    public final AliasStore aliasStore;
    public final PushConfig config;
    public final SessionProvider sessionProvider;

    public PushRegistrar(AliasStore aliasStore, SessionProvider sessionProvider, PushConfig config) {
        this.aliasStore = aliasStore;
        this.sessionProvider = sessionProvider;
        this.config = config;
    }

    @Override // push.core.api.PushRegistry
    public boolean checkProcess(Context context) {
        return ProcessUtils.isMainProcess(context);
    }

    @Override // push.core.api.PushRegistry
    public Pair<String, String> getTokenPair(int pushType) {
        // Queries with the application-wide context held by AppContextHolder, not a
        // caller-supplied one.
        return AliasQueryHelper.getInstance(AppContextHolder.context).query(pushType, this.config);
    }

    @Override // push.core.api.PushRegistry
    public void onRegisterFailed(int pushType, String errorId, String msg) {
        PushComponents.getUtils().log("registerSenderFailed: pushType=" + pushType + " ," + "errorId=" + errorId + " ," + "msg=" + msg);
    }

    @Override // push.core.api.PushRegistry
    public void onPassThrough(Context context, String text, JSONObject json) {
    }

    @Override // push.core.api.PushRegistry
    public void hackJobHandler(Service jobService) {
        try {
            if (jobService instanceof JobService) {
                JobService service = (JobService) jobService;
                // The JobHandler callback is wrapped only outside the main process and below Android O.
                if (!ProcessUtils.isMainProcess(service)) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        Reflect base = Reflect.on(service);
                        if (base != null) {
                            // Called first so that mHandler exists before it is read by
                            // reflection.
                            base.call("ensureHandler");
                            Handler handler = (Handler) base.field("mHandler", Class.forName("android.app.job.JobService$JobHandler")).get();
                            if (handler != null) {
                                Reflect inst = Reflect.on(handler);
                                // The wrapper receives the handler and its existing callback, then
                                // replaces that callback in the handler's mCallback field.
                                inst.set("mCallback", new HandlerCallbackHook(handler, (Handler.Callback) inst.field("mCallback", Handler.Callback.class).get()));
                                if (Logger.debug()) {
                                    Logger.d("PushJobService", "tryHackJobHandler success");
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable th) {
            // Any reflection failure, such as a missing class or field, is printed and swallowed,
            // so this method never throws to the caller.
            th.printStackTrace();
        }
    }

    @Override // push.core.api.PushRegistry
    public JSONObject decompressJson(byte[] bytes, boolean reverse) throws DataFormatException, IOException {
        return Router.decompress(bytes, reverse);
    }

    @Override // push.core.api.PushRegistry
    public void setAliasAfterRegister(Context context, int pushType, String token) {
        // Submitting does not end the method, so in the main process both the queued task and the
        // alias step below can run.
        if (ProcessUtils.isMainProcess(context)) {
            AliasCallback callback = new AliasCallback() {
            };
            ((PushRegistrar) PushComponents.getRegistrar()).submitTask(context, callback);
        }
        // When g() on the online settings returns a positive number, the alias is not set and the
        // pushType and token are reported instead. By then the task above has already been queued.
        if (SettingsManager.getSettings(AppContextHolder.context, PushOnlineSettings.class).g() > 0) {
            AliasReporter.report("", "forbid set alias. pushType = " + pushType + ", token = " + token);
            return;
        }
        Context appContext = AppContextHolder.context;
        String UUID = UserInfoProvider.getUserInfo().getUserId();
        // A null or empty user id skips alias binding, and otherwise the cast requires the store
        // to be an AliasManager, which is what PushComponents supplies.
        if (!TextUtils.isEmpty(UUID)) {
            ((AliasManager) this.aliasStore).setAlias(appContext.getApplicationContext(), UUID, pushType);
        }
    }

    public String getChannelName(Context context, int pushType) {
        return AliasRunnable.getChannelName(context, pushType);
    }

    public void submitTask(Context context, AliasCallback callback) {
        TaskSubmitter.submitRunnable(new AliasRunnable(context, callback));
    }
}
