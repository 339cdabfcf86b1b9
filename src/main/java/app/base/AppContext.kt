package app.base

import android.content.Context

/**
 * What the application tells about itself: ids and versions. BaseApplication.appContext holds the
 * implementation (app.log.AppConfig).
 */
interface AppContext {
    /**
     * The application's context.
     */
    val context: Context
    fun getAppId(): Int
    fun getProductName(): String
    fun getDeviceId(): String
    fun getVersionName(): String
    fun getVersionCode(): Int
    fun getInstalledVersionCode(): Int
    fun getUpdateVersionCode(): Int
}
