/*
 * Adapts a device-vendor push client to the shared PushAdapter contract so the common push
 * framework can check support, register, bind aliases and turn the channel off. Registration turns
 * the client on, reads the resulting registration id and posts it to the main thread, where
 * sendToken hands it to the shared registrar under this adapter's alias id. That alias id is
 * looked up once from AliasQueryHelper and cached in a static field shared by all instances.
 */
package com.vv;

import sdk.base.app.context.AppContextHolder;
import push.impl.device.Router;
import push.core.query.AliasQueryHelper;
import push.core.PushComponents;
import push.core.PushRegistrar;
import push.core.adapter.PushAdapter;
import app.util.StringUtils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;

public class VvPushAdapter implements PushAdapter {

    public static final String TAG = "VivoPush";
    /**
     * Cached alias id; -1 means not yet looked up, so if the query itself returns -1 the lookup
     * repeats on every call.
     */
    public static int VV_PUSH = -1;
    public final Handler mHandler = new Handler(Looper.getMainLooper());

    public static int getVvPush() {
        if (VV_PUSH == -1) {
            VV_PUSH = AliasQueryHelper.getInstance(AppContextHolder.context).queryAliasId(VvPushAdapter.class.getName());
        }
        return VV_PUSH;
    }

    @Override
    public void trackPush(Context context, int alias, Object body) {

    }

    public static void sendToken(Context context, String vvToken) {

        if (context == null) {
            return;
        }
        // A non-empty token is bound to the alias through the registrar; an empty token only
        // produces a status report, and only when the registrar's process check passes.
        if (!TextUtils.isEmpty(vvToken)) {
                ((PushRegistrar) PushComponents.getRegistrar()).setAliasAfterRegister(context, getVvPush(), vvToken);
        } else if (((PushRegistrar) PushComponents.getRegistrar()).checkProcess(context)) {
            PushComponents.getDispatcher().reportStatus(getVvPush(), 102, "0", "token is empty");
        }
    }

    @Override
    public boolean checkThirdPushConfig(String pushName, Context context) throws Exception {
        try {
            PushClient.getInstance(context).checkManifest();
            return true;
        } catch (VivoPushException e) {
            // Only a VivoPushException turns into false here; any other exception thrown by the
            // check propagates to the caller.
            Logger.e(pushName, "VivoPush " + "Errcode = " + e.getCode() + " " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isPushAvailable(Context context, int alias) {
        // All three conditions must hold: API level 23 or higher, router support, and support
        // reported by the push client.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Router.isPushSupported() && PushClient.getInstance(context.getApplicationContext()).isSupport()) {
            return true;
        }
        return false;
    }

    @Override
    public void registerPush(final Context context, final int alias) {
        try {

            PushComponents.getUtils().logInfo(TAG, "registerVivoPush");
            // A failing manifest check throws, which skips initialization and lands in the catch
            // below, reporting status 104.
            if (PushComponents.getUtils().isCheckManifest()) {
                PushClient.getInstance(context).checkManifest();
            }
            PushClient.getInstance(context.getApplicationContext()).initialize();
            PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    // State 0 counts as success; any other value is reported with the state as its
                    // code, yet the registration id is still read afterwards.
                    if (state != 0) {
                        String error = StringUtils.format("打开push异常[", state, "] ，请查看解决方案> https://dev.vivo.com.cn/documentCenter/doc/226");
                        PushComponents.getDispatcher().reportStatus(alias, 104, String.valueOf(state), "vivo 通道注册失败");
                        PushComponents.getUtils().logError(TAG, error);
                    } else {
                        PushComponents.getUtils().logInfo(TAG, "打开push成功");
                    }
                    final String regId = PushClient.getInstance(context).getRegId();
                    PushComponents.getUtils().logDebug(TAG, "token = " + regId);
                    if (!TextUtils.isEmpty(regId)) {
                        // The token is handed over on the main looper, so sendToken always runs on
                        // the main thread whichever thread delivers this callback.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                sendToken(context, regId);
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // String.valueOf turns a null message into the text "null" instead of failing.
            PushComponents.getDispatcher().reportStatus(alias, 104, String.valueOf(e.getMessage()), "vivo 通道注册失败");
            PushComponents.getUtils().logError(TAG, "registerVivoPush error: " + e.getMessage());
        }
    }

    @Override
    public void setAlias(Context context, final String alias, final int flag) {

        try {
            PushComponents.getUtils().logInfo(TAG, "setAlias alias = " + alias);
            // The bind result is only logged, so callers get no success or failure signal.
            PushClient.getInstance(context).bindAlias(alias, new IPushActionListener() {
                @Override
                public void onStateChanged(int i) {
                    Logger.d(TAG, "onStateChanged() called with: i = [" + i + "]");
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unregisterPush(final Context context, int alias) {

        try {
            // Any throwable is caught silently, so the log line below runs only if turnOffPush
            // returns normally.
            PushClient.getInstance(context).turnOffPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int i) {
                    Logger.d(TAG, "onStateChanged() called with: i = [" + i + "]");
                }
            });
            PushComponents.getUtils().logInfo(TAG, "unregisterPush");
        } catch (Throwable e) {
        }
    }

    public boolean requestNotificationPermission(int alias) {
        return false;
    }
}
