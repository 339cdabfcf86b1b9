/*
 * Works out the app's version name, version code, update version code and channel once, in the
 * constructor, and serves them through AppContext and plain getters. Each value is read first from
 * manifest meta-data through the helper utilities. If that is missing, it falls back to the
 * installed package's PackageInfo, and then to fixed defaults. Every read is wrapped in a try, so
 * a failed read keeps the value already held. In the main process it also stores the update
 * version code in the default_sp Keva repository.
 */
package app.log

import android.content.Context
import android.content.pm.PackageInfo
import app.env.MetaReader
import app.util.keva.KevaManager
import com.ss.android.common.applog.AppLog
import app.base.AppContext
import common.process.ProcessUtils
import common.util.MetaDataUtils

class AppConfig(
    private val mContext: Context,
    private val appId: Int,
    val appName: String,
    mFeedbackKey: String
) : AppContext {

    private var versionName: String = ""
    private var versionCode = -1
    /**
     * Default kept when the channel meta-data is null, empty or throws.
     */
    private var channel = "local_test"

    /**
     * Stays -1 if reading UPDATE_VERSION_CODE throws.
     */
    private var updateVersionCode = -1
    /**
     * Stays -1 when no PackageInfo could be loaded.
     */
    private var installedVersionCode = -1

    var channelName = ""
        private set

    /**
     * App id
     */
    override fun getAppId(): Int = appId

    override val context: Context
        get() = mContext

    /**
     * 产品App name
     */
    override fun getProductName(): String = "dali_solutions"

    /**
     * AppLog统计的设备id
     */
    override fun getDeviceId(): String = AppLog.getServerDeviceId()

    override fun getVersionName(): String = versionName

    override fun getVersionCode(): Int = versionCode

    override fun getInstalledVersionCode(): Int = installedVersionCode

    override fun getUpdateVersionCode(): Int = updateVersionCode

    fun getChannel(): String = channel

    init {
        // Stays null if the package manager is null or the lookup throws; every later fallback
        // checks for that.
        var packageInfo: PackageInfo? = null
        try {
            packageInfo =
                mContext.packageManager?.getPackageInfo(mContext.packageName, 0)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        //内部版本号
        try {
            val obj = MetaDataUtils.getMetaData(mContext, "H_IN_VERSION_NAME")
            if (obj is String) {
                versionName = obj ?: ""
            }
        } catch (_: Exception) {
        }
        // If MetaDataUtils reports the H_IN_VERSION_NAME value empty, the package's own
        // versionName is used instead.
        if (MetaDataUtils.isEmpty(versionName)) {
            if (packageInfo != null) {
                versionName = packageInfo.versionName
            }
        }
        try {
            // 内部的versionCode
            versionCode = MetaDataUtils.getMetaInt(mContext, "H_IN_VERSION_CODE")
        } catch (_: Exception) {
        }

        // Both 0 and -1 count as unset. For example, meta-data 0 with a package versionCode of 42
        // gives 42, and with no PackageInfo gives 1.
        if (versionCode == -1 || versionCode == 0) {
            versionCode = packageInfo?.versionCode ?: 1
        }

        try {
            updateVersionCode = MetaDataUtils.getMetaInt(mContext, "UPDATE_VERSION_CODE")
            // Only the main process writes the repository; other processes just keep the value in
            // memory.
            if (ProcessUtils.isMainProcess(mContext)) {
                val sp = KevaManager.openRepo(mContext, "default_sp")
                // Writes only when the stored value differs. For example, stored -1 and meta-data
                // 300 writes 300, and a second launch with 300 writes nothing.
                if (sp.getInt("UPDATE_VERSION_CODE", -1) !=
                    updateVersionCode) {
                    sp.putInt("UPDATE_VERSION_CODE", updateVersionCode)
                }
            }
        } catch (_: Exception) {
        }
        if (packageInfo != null) {
            // Taken from the package itself, whatever H_IN_VERSION_CODE says.
            installedVersionCode = packageInfo.versionCode
        }

        var metaChannel: String? = null
        try {
            metaChannel = MetaReader.getInstance(mContext).getString(
                "meta_umeng_channel",
                ""
            )
        } catch (_: Exception) {
        }
        // A null or empty channel keeps the local_test default.
        if (metaChannel != null && metaChannel.isNotEmpty()) {
            channel = metaChannel
        }

        // A public read-only copy fixed here; channel itself is read through getChannel.
        channelName = channel

    }

}
