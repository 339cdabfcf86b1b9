/*
 * Connects the app to the HMS push channel. registerPush initializes HMSAgent on the main looper
 * and compares the installed HMS services against a minimum version. It then either connects and
 * requests a token, or waits for a foreground activity that can resolve the problem. That wait
 * uses a lifecycle callback registered with ActivityLifecycleMonitor, and an AtomicBoolean lets
 * only the first qualifying activity start a connect. Each failing stage reports a numeric code to
 * the dispatcher (101 bad input, 104 connect or init failure, 102 token failure, 109 version too
 * low), while checkThirdPushConfig separately verifies the manifest entries the channel relies on.
 */
package com.hw;

import sdk.base.app.context.AppContextHolder;
import app.core.lifecycle.activity.ActivityLifecycleCallbacks;
import app.core.lifecycle.activity.ActivityLifecycleMonitor;
import push.core.PushComponents;
import push.core.PushRegistrar;
import push.core.query.AliasQueryHelper;
import push.core.adapter.PushAdapter;
import app.core.push.check.ComponentInfo;
import app.core.push.check.ComponentInfo.IntentFilterInfo;
import app.core.push.check.ManifestChecker;
import push.core.api.PushRegistry;
import app.core.push.registry.ResolutionChecker;
import app.util.StringUtils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.reflect.Reflect;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.ActivityMgr;
import com.huawei.android.hms.agent.common.ApiClientMgr;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.api.HuaweiMobileServicesUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class HWPushAdapter implements PushAdapter {
  /**
   * Cached channel id; -1 means it has not been looked up yet, and getHwPush fills it on first
   * use.
   */
  public static int HW_PUSH = -1;
  public static final String TAG = "HWPush";
  /**
   * Set by the first tryConnectHuaweiServer call and never cleared in this class, so later
   * resolutions cannot start a second connect.
   */
  public AtomicBoolean mTryConnectWhenHasActivity = new AtomicBoolean(false);
  /**
   * Bound to the main looper; registerPush posts through it so HMS initialization and the checks
   * that follow run on the main thread.
   */
  public Handler mHandler;
  /**
   * Created once and reused, so the instance that tryResolveError registers is the same one it
   * later unregisters.
   */
  public HuaweiActivityLifeCycleAdapter mHuaweiActivityLifeCycleAdapter;

  public HWPushAdapter() {
    this.mHandler = new WeakHandler(Looper.getMainLooper(), new WeakHandler.IHandler() {
      @Override
      public void handleMsg(Message msg) {
      }
    });
  }

  /**
   * Registers the lifecycle callback before checking, so if no suitable activity is found now, the
   * next resumed activity calls back here and retries. With a null argument it falls back to the
   * monitor's current activity. It connects only when the registrar's resolution checker accepts
   * the activity.
   */
  public void tryResolveError(Activity activity) {
    if (this.mHuaweiActivityLifeCycleAdapter == null) {
      this.mHuaweiActivityLifeCycleAdapter = new HuaweiActivityLifeCycleAdapter();
    }
    ActivityLifecycleMonitor.getInstance().register(mHuaweiActivityLifeCycleAdapter);
    if (activity == null) {
      WeakReference<Activity> currentActivity = ActivityLifecycleMonitor.getInstance().currentActivity;
      if (currentActivity != null)
        activity = currentActivity.get();
    }
    boolean resolvable = false;
    if (activity != null) {
      PushRegistry registry = PushComponents.getRegistrar();
      // Assumes the registry is a PushRegistrar; a missing resolutionChecker leaves resolvable
      // false, so the method keeps waiting.
      ResolutionChecker resolutionChecker = ((PushRegistrar) registry).config.resolutionChecker;
      resolvable = resolutionChecker != null ?
          resolutionChecker.isResolvable(activity) : false;
    }
    if (resolvable) {
      // Stops listening before connecting, so later resumes do not re-enter this path.
      ActivityLifecycleMonitor.getInstance().unregister(mHuaweiActivityLifeCycleAdapter);
      tryConnectHuaweiServer(activity);
    } else {
      PushComponents.getUtils().log(TAG, "目前没找到前台activity,waiting");
    }
  }

  private void tryConnectHuaweiServer(Activity activity) {
    // getAndSet lets exactly one caller through, even when several resumes race; every later call
    // returns here.
    if (mTryConnectWhenHasActivity.getAndSet(true)) {
      return;
    }
    //这里强制设一个currentActivity
    ActivityMgr.INST.onActivityResumed(activity);
    // autoResolve is false here, so a failed connect from this path reports the error without
    // looping back into tryResolveError.
    doConnect(activity, false);
  }

  /**
   * On success it goes straight on to tryGetToken. On failure it reports code 104 with the result
   * code, and it re-enters resolution only when autoResolve is set and the code is -1001 or -1007.
   * registerPush calls this with a null activity and autoResolve true.
   */
  public void doConnect(Activity activity, boolean autoResolve) {
    HMSAgent.connect(activity, new ConnectHandler() {
      @Override
      public void onConnect(int rst) {
        if (rst == HMSAgent.AgentResultCode.HMSAGENT_SUCCESS) {
          PushComponents.getUtils().log(TAG, "华为connect成功");
          tryGetToken();
        } else {
          PushComponents.getDispatcher().report(getHwPush(), 104, rst + "", " connect 失败");
          PushComponents.getUtils().log(TAG, "HMS connect 失败，errCode = " + rst + " 状态码解释: https://developer.huawei" +
              ".com/consumer/cn/service/hms/catalog/huaweipush_agent.html?page=hmssdk_huaweipush_api_reference_errorcode");
          // Any other failure code, or autoResolve false, ends the attempt after reporting.
          if (autoResolve && (rst == -1001 || rst == -1007)) {
            tryResolveError(null);
          }
        }
      }
    });
  }

  /**
   * Only the result code comes back through this handler, so the token value is not handled here;
   * a non-success code is reported as 102.
   */
  private void tryGetToken() {
    HMSAgent.Push.getToken(new GetTokenHandler() {
      @Override
      public void onResult(int rst) {
        if (rst == HMSAgent.AgentResultCode.HMSAGENT_SUCCESS) {
          PushComponents.getUtils().log(TAG, "华为获取token成功，如果发现下面还有一个getToken = xxx 的日志，说明注册成功");
        } else {
          PushComponents.getDispatcher().report(getHwPush(), 102, rst + "", "获取 token 失败");
          PushComponents.getUtils().log(TAG, "getToken 失败，errCode = " + rst + " 状态码解释: https://developer.huawei.com/consumer/cn/service/hms/catalog/huaweipush_agent.html?page=hmssdk_huaweipush_api_reference_errorcode");
        }
      }
    });
  }

  @Override
  public void registerPush(final Context context, int pushId) {
    // A null context or an id belonging to another channel is reported as 101 with a reason and
    // nothing is registered.
    if (context == null || pushId != getHwPush()) {
      PushComponents.getDispatcher().report(pushId, 101, "0", (context == null) ? "空 context" : (pushId != getHwPush()) ? "通道注册错误" : null);
      return;
    }

    if (PushComponents.getUtils().isDebugEnabled())
      PushComponents.getUtils().log(TAG, "registerHWPush");

    // Returns right after posting; all initialization results are reported asynchronously from the
    // main thread.
    this.mHandler.post(new Runnable() {
      public void run() {
        try {
          HMSAgent.init((Application) context.getApplicationContext());

          boolean frameworkMinimalVersion = false;
          try {
            HuaweiApiClient apiClient = ApiClientMgr.INST.getApiClient();
            if (apiClient != null) {
              // Default minimum version, replaced by the reflective call on the client when that
              // succeeds; any throwable there keeps the default.
              int minimalVersion = 20601000;
              try {
                minimalVersion = Reflect.on(apiClient).call("b").get();
              } catch (Throwable e) {
                e.printStackTrace();
              }
              int errorCode = HuaweiMobileServicesUtil.isHuaweiMobileServicesAvailable(context, minimalVersion);
              // Only a non-zero code that HMS marks user-resolvable counts as failing; for example
              // 0 passes, and so does a non-zero code that is not user-resolvable.
              boolean isError = errorCode != 0 && HuaweiApiAvailability.getInstance().
                  isUserResolvableError(errorCode);
              // Stays false when the client is null or the check throws, which routes to the
              // version-too-low branch below.
              frameworkMinimalVersion = !isError;
            }
          } catch (Exception exception) {
            exception.printStackTrace();
          }

          // Connects with no activity and autoResolve enabled, so certain connect failures can
          // still fall back to activity-based resolution.
          if (frameworkMinimalVersion) doConnect(null, true);
          else {
            // Starts waiting for a resolvable foreground activity and reports 109 alongside it.
            tryResolveError(null);
            PushComponents.getDispatcher().report(pushId, 109, "0", "华为HMS版本太低");
          }
        } catch (Throwable throwable) {
          throwable.printStackTrace();
          PushComponents.getDispatcher().report(pushId, 104, String.valueOf(throwable.getMessage()), "华为注册失败");
          PushComponents.getUtils().log(TAG, "华为注册失败");
        }

      }
    });
  }

  public boolean requestNotificationPermission(int pushId) {
    return false;
  }

  /**
   * Combines the metadata, permission, receiver, service and activity checks with
   * non-short-circuit operators. Every checker therefore runs and logs its own warnings even after
   * an earlier one fails. The result is true only when all of them pass.
   */
  @Override
  public boolean checkThirdPushConfig(String autoCheckTag, Context context) throws Exception {
    List<String> requiredKeys = Collections.singletonList("com.huawei.hms.client.appid");
    Bundle metaData = ManifestChecker.readMetaData(context);
    boolean hasKeys = true;
    // Missing or empty metadata fails at once, since the required key list is never empty.
    if (metaData == null || metaData.isEmpty()) {
      if (!requiredKeys.isEmpty()) {
        StringBuilder sb = new StringBuilder();
        sb.append(TAG);
        sb.append(" metadata is empty!!!");
        PushComponents.getUtils().warn(autoCheckTag, sb.toString());
        hasKeys = false;
      }
    } else {
      // Collects each required key absent from the metadata, so the warning names exactly what to
      // declare.
      List<String> missing = new ArrayList<>();
      for (String key : requiredKeys) {
        if (metaData != null && metaData.containsKey(key)) {
          continue;
        }
        missing.add(key);
      }
      if (missing.isEmpty()) {
        hasKeys = true & true;
      } else {
        PushComponents.getUtils().warn(autoCheckTag, TAG + ".You need to declare metadata {" + missing + "} in AndroidManifest.xml");
        hasKeys = false;
      }
    }

    String HUAWEI_PUSH = "HUAWEI Push 错误,";
    // The last permission is built from the app's package name plus the PROCESS_PUSH_MSG suffix.
    hasKeys &= ManifestChecker.checkPermissions(context, autoCheckTag, HUAWEI_PUSH, Arrays.asList(
        Manifest.permission.INTERNET,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.REQUEST_INSTALL_PACKAGES,
        StringUtils.appendToPackage(context, new StringBuilder(), ".permission.PROCESS_PUSH_MSG")));
    final ComponentInfo hwPushMessageHandlerInfo = new ComponentInfo("com.huawei.push.service" +
        ".receivers.HWPushMessageHandler");
    // The receiver is expected in the app's own package and guarded by that package-specific
    // permission.
    hwPushMessageHandlerInfo.packageName = context.getPackageName();
    hwPushMessageHandlerInfo.permission = StringUtils.appendToPackage(context, new StringBuilder(), ".permission.PROCESS_PUSH_MSG");
    {
      IntentFilterInfo huaweIntentFilterInfo = new IntentFilterInfo(Arrays.asList(
          "com.huawei.android.push.intent.REGISTRATION",
          "com.huawei.android.push.intent.RECEIVE",
          "com.huawei.intent.action.PUSH_DELAY_NOTIFY"), null);
      hwPushMessageHandlerInfo.filters.add(huaweIntentFilterInfo);
    }
    // Expects the receiver to handle the three listed actions.
    boolean receivers = ManifestChecker.checkReceivers(context, autoCheckTag, TAG, Arrays.asList(
        hwPushMessageHandlerInfo));

    final ComponentInfo greenPushHwServiceInfo = new ComponentInfo("com.huawei.hms.support.api.push.service" +
        ".HmsMsgService");
    // Unlike the other components, this service's packageName is the app package with
    // ":pushservice" appended.
    greenPushHwServiceInfo.packageName = StringUtils.appendToPackage(context, new StringBuilder(), ":pushservice");
    {
      IntentFilterInfo huaweiServiceFilter = new IntentFilterInfo(Arrays.asList(
          "com.huawei.push.msg.NOTIFY_MSG",
          "com.huawei.push.msg.PASSBY_MSG"), null);
      greenPushHwServiceInfo.filters.add(huaweiServiceFilter);
    }

    final ComponentInfo hwDownloadServiceInfo = new ComponentInfo("com.huawei.updatesdk.service.deamon.download" +
        ".DownloadService");
    hwDownloadServiceInfo.packageName = context.getPackageName();
    // Checks the message service and the download service together.
    boolean services = ManifestChecker.checkServices(context, autoCheckTag, TAG, Arrays.asList(
        greenPushHwServiceInfo,
        hwDownloadServiceInfo));

    final ComponentInfo hmsAgentActivityInfo = new ComponentInfo("com.huawei.android.hms.agent.common" +
        ".HMSAgentActivity");
    hmsAgentActivityInfo.packageName = context.getPackageName();

    final ComponentInfo activityInfo = new ComponentInfo("com.huawei.hms.activity.BridgeActivity");
    activityInfo.packageName = context.getPackageName();

    final ComponentInfo appUpdateActivityInfo = new ComponentInfo("com.huawei.updatesdk.service.otaupdate" +
        ".AppUpdateActivity");
    appUpdateActivityInfo.packageName = context.getPackageName();

    final ComponentInfo packageInstallerActivityInfo = new ComponentInfo("com.huawei.updatesdk.support.pm" +
        ".PackageInstallerActivity");
    packageInstallerActivityInfo.packageName = context.getPackageName();

    // All four activities are expected under the app's package name.
    boolean activities = ManifestChecker.checkActivities(context, autoCheckTag, TAG, Arrays.asList(
        hmsAgentActivityInfo,
        activityInfo,
        appUpdateActivityInfo,
        packageInstallerActivityInfo));

    return hasKeys & (services & receivers & activities);
  }

  @Override
  public boolean isPushAvailable(Context context, int pushId) {
    return true;
  }

  @Override
  public void trackPush(Context context, int pushId, Object body) {

  }

  @Override
  public void setAlias(Context context, String alias, int pushId) {
    // Calls with a null context or another channel's id return without logging.
    if (context == null || pushId != getHwPush()) {
      return;
    }
    if (PushComponents.getUtils()
        .isDebugEnabled()) {
      PushComponents.getUtils()
          .log(TAG, "setAlias");
    }
  }

  @Override
  public void unregisterPush(Context context, int pushId) {
    if (PushComponents.getUtils().isDebugEnabled()) PushComponents.getUtils().log(TAG, "unregisterPush");
    try {
      // Any throwable here, including a failed cast, is swallowed.
      PushRegistrar registrar = (PushRegistrar) PushComponents.getRegistrar();
      TextUtils.isEmpty(registrar.getChannelName(context, pushId));
    } catch (Throwable ignored) {
    }
  }

  /**
   * Inner class so it can reach the outer tryResolveError; each resumed activity triggers a retry
   * until a resolvable one is found and the callback is unregistered.
   */
  public class HuaweiActivityLifeCycleAdapter extends ActivityLifecycleCallbacks {

    @Override
    public void onActivityResumed(Activity activity) {
      tryResolveError(activity);
    }
  }

  /**
   * Looks up the id by this class's name on first use and caches it; if the lookup itself returns
   * -1, the next call queries again.
   */
  public static int getHwPush() {
    if (HW_PUSH == -1) {
      HW_PUSH = AliasQueryHelper.getInstance(AppContextHolder.context).queryAliasId(HWPushAdapter.class.getName());
    }
    return HW_PUSH;
  }
}
