/*
 * Runs one version check at a time by wiring a request, a parser and a listener into an
 * AppUpdater. checkUpdate gates on downloadStatus and isChecking, then collects device and version
 * values. It places them in a RequestSpec, with CheckVersionRequester as the task class and
 * UpdateInfoParser as the source, and hands the updater to UpdateManager. CheckVersionRequester
 * clears isChecking once its request finishes, which reopens the gate. appUpdater is kept so that
 * a later call can stop it.
 */
package app.update.director

import android.content.Context
import app.base.BaseApplication
import app.log.AppConfig
import app.platform.rpc.BackendSettings
import app.support.Compression
import app.update.AppUpdater
import app.update.manager.DefaultOptions
import app.update.manager.UpdateManager
import app.update.model.RequestSpec
import app.update2.AppUpdaterDirector as CheckUpdateListener
import app.update2.DefaultUpdateOptions
import app.env.MetaReader
import com.bytedance.common.utility.Logger
import com.ss.android.common.applog.AppLog

internal object AppUpdaterDirector {
    private var appUpdater: AppUpdater? = null
    @Volatile
    private var isChecking = false
    @Volatile
    private var downloadStatus = DownloadStatus.Free

    fun setChecking(checking: Boolean) {
        isChecking = checking
    }

    fun checkUpdate(context: Context, autoCheck: Boolean) {

        Logger.i(
            "AppUpdaterDirector",
            "AppUpdaterDirector checkUpdate autoCheck : $autoCheck"
        )
        Logger.i(
            "AppUpdaterDirector",
            "AppUpdaterDirector checkCondition downloadStatus: $downloadStatus isChecking : $isChecking"
        )
        // A foreground download blocks any check. A background download is stopped and the check
        // continues. Otherwise the call proceeds only when no check is already running, and it
        // marks one as running.
        val checkCondition: Boolean = when {
            downloadStatus == DownloadStatus.Downloading -> false
            else -> {
                // 后台下载中时先停止当前的更新任务
                if (downloadStatus == DownloadStatus.DownloadingBackground && appUpdater != null) {
                    UpdateManager.getInstance().stop(appUpdater!!)
                }
                if (isChecking) {
                    false
                } else {
                    isChecking = true
                    true
                }
            }
        }

        if (!checkCondition) {
            return
        }

        if (autoCheck) {
            // 自动检测版本
            Compression.onAutoCheck(BaseApplication.instance)
        }
        // These values travel as URL query parameters, because CheckVersionRequester appends
        // spec.headers to the URL rather than sending them as HTTP headers.
        val headers = LinkedHashMap<String, String>()
        val iid: String = AppLog.getInstallId()
        headers["iid"] = iid
        val device_id: String = AppLog.getServerDeviceId()
        headers["device_id"] = device_id
        val channel: String = MetaReader.from(context).getString("meta_umeng_channel", "")
        Logger.d("ChannelUtil", "getChannel channel: $channel")
        headers["channel"] = channel
        headers["aid"] = AppLog.getAppId().toString()
        headers["app_name"] = "大力问问"
        // The application context must implement AppConfig, or each of these casts throws
        // ClassCastException.
        headers["version_code"] = (BaseApplication.instance.appContext as AppConfig).getVersionCode().toString()
        val version_name: String = (BaseApplication.instance.appContext as AppConfig).getVersionName()
        headers["version_name"] = version_name
        headers["manifest_version_code"] =
            (BaseApplication.instance.appContext as AppConfig).getInstalledVersionCode().toString()
        headers["update_version_code"] = (BaseApplication.instance.appContext as AppConfig).getUpdateVersionCode().toString()
        headers["device_platform"] = "android"
        val callback = DefaultUpdateOptions()

        val innerListener = CheckUpdateListener(context, !autoCheck)

        val newOptions = DefaultOptions()
        val builder = AppUpdater.Builder(context).apply {

            this.callback =  callback

            val spec = RequestSpec().apply {
                // The back-end setting points the host elsewhere (the stand-in on this machine).
                url = BackendSettings.resolve(context, "https://update.app.example/") + "check_version/v6/"
                this.headers = headers
            }

            request = spec
            taskClass = CheckVersionRequester::class.java
            listener = innerListener
            source = UpdateInfoParser
            options = newOptions
        }
        // Stored before sending, so a later checkUpdate during a background download can stop this
        // updater.
        appUpdater = AppUpdater(builder)
        // 发送版本更新请求
        appUpdater?.let { UpdateManager.getInstance().update(it) }
    }

    fun onUpdateMessage(content: String?) {
    }
}
