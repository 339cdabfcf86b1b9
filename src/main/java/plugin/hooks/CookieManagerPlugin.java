/*
 * Plugin that, when started, can use reflection to write the application given to init into the
 * mInitialApplication field of the framework's ActivityThread. init must run before start, because
 * start throws if no application is stored. start only logs and returns unless needsHook is true.
 * init resets needsHook to false, so the flag has to be set after init for the hook to run.
 */
package plugin.hooks;

import app.sdk.plugin.core.util.Logger;
import app.sdk.plugin.core.util.ActivityThreadHolder;
import app.sdk.plugin.core.base.Plugin;
import app.sdk.plugin.core.base.Stage;

import android.app.Application;

import java.lang.reflect.Field;

public class CookieManagerPlugin extends Plugin {

  public boolean needsHook;
  public Application mApplication;

  @Override
  public void start() {
    Stage stage = Stage.STARTED;
    if (mApplication == null) {
      throw new RuntimeException("mApplication must not null!!!");
    }
    Logger.log("CookieManagerPlugin", "start");
    if (!needsHook) {
      return;
    }
    hook(mApplication);
  }

  @Override
  public void init(Application application) {
    Stage stage = Stage.INITIALIZED;
    mApplication = application;
    needsHook = false;
  }

  @Override
  public String getName() {
    return "CookieManagerPlugin";
  }

  /**
   * Any reflection failure is caught and logged rather than thrown, so the field is not written in
   * that case.
   */
  private static void hook(Application application) {
    try {
      Class<?> clz = Class.forName("android.app.ActivityThread");
      Field field = clz.getDeclaredField("mInitialApplication");
      field.setAccessible(true);

      // 设置为我们自定义值
      field.set(ActivityThreadHolder.getActivityThread(), application);
    } catch (Exception e) {
      Logger.log("HookActivityThreadSetInitialApplication", "WebView hook fix ANR fail.");
    }
  }

}
