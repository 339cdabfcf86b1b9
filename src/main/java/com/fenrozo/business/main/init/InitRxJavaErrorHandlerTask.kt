/*
 * Installs a global RxJava error handler unless the channel read from manifest metadata marks a
 * debug or performance build. Both channel checks cache their results in GlobalFlags, which
 * InitWsTask reads and fills the same way.
 */
package com.fenrozo.business.main.init

import app.base.BaseApplication
import app.env.MetaReader
import app.base.ui.GlobalFlags
import app.lib.startup.task.base.BaseTask
import app.share.support.ShareUtils
import com.bytedance.common.utility.Logger
import io.reactivex.functions.Consumer
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins

class InitRxJavaErrorHandlerTask : BaseTask() {
  override fun run() {
    val application = BaseApplication.instance
    // The channel check runs once and is cached.
    if (!GlobalFlags.haveChecked) {
      val channel = MetaReader.from(application).getMetaValue("meta_umeng_channel")
      // Channel "local_test" or "automation" sets isInitialized; any other value leaves it false.
      GlobalFlags.isInitialized = "local_test" == channel || "automation" == channel
      GlobalFlags.haveChecked = true
    }
    Logger.d("ChannelUtil", "isDebugEnable: " + GlobalFlags.isInitialized)
    if (!GlobalFlags.isInitialized) {
      val application2 = BaseApplication.instance
      // The performance-channel check is cached separately under isBgInit and runs only for
      // channels outside the two debug ones.
      if (!GlobalFlags.isBgInit) {
        GlobalFlags.isServerBoe =
          "performance" == MetaReader.from(application2).getMetaValue("meta_umeng_channel")
        GlobalFlags.isBgInit = true
      }
      // The handler is installed only when neither flag is set; otherwise the error handler keeps its
      // previous value.
      if (!GlobalFlags.isServerBoe) {
        RxJavaPlugins.setErrorHandler(Consumer<Throwable> {
          var throwable: Throwable? = it

          // Report the wrapped error instead of the RxJava wrapper.
          if (throwable is UndeliverableException || throwable is OnErrorNotImplementedException) {
            // An UndeliverableException wrapping an IOException is logged and reported as that
            // IOException; a null cause is logged as "null" and not reported.
            throwable = throwable.cause
          }

          Logger.e("RxJava-Error-Handler", throwable?.message.toString())
          if (throwable != null) {
            ShareUtils.ensureFailed(throwable, "rxjava global error handler")
          }
        })
      }
    }
  }
}
