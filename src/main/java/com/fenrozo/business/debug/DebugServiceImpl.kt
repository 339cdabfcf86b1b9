/*
 * Answers each debug switch by reading one key of the debug_kv Keva store, with a fixed default
 * when the key is unset; nothing here writes the store. showFloatWindow is separate and only shows
 * an FPS monitor over the activity.
 */
package com.fenrozo.business.debug

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.base.BaseApplication
import app.debug.settings.fps.FpsMonitorView
import app.floatwindow.FloatShower
import app.util.keva.KevaManager
import app.util.keva.KevaRepo
import com.fenrozo.commonbusiness.service.debug.IDebugService

/**
 * The debug switches as the debug panel stores them (the "debug_kv" store), and the FPS float
 * window.
 */
class DebugServiceImpl : IDebugService {

    /**
     * Opened on first use, so BaseApplication.appContext must be set before any switch is read;
     * every getter then shares this one repo.
     */
    private val kvStore: KevaRepo by lazy {
        KevaManager.openRepo(BaseApplication.appContext, "debug_kv")
    }

    override fun isBoeEnabled(): Boolean = kvStore.getBoolean("enable_boe", false)

    override fun isBoeNoUpdateEnable(): Boolean = kvStore.getBoolean("enable_boe_no_check_update", false)

    /**
     * String keys answer null when unset.
     */
    override fun getBoeHeader(): String? = kvStore.getString("key_boe_header", null)

    override fun submitDebugEnable(): Boolean = kvStore.getBoolean("key_submit_debug_enable", false)

    override fun usePPE(): Boolean = kvStore.getBoolean("key_use_ppe", false)

    override fun getWsUrl(): String? = kvStore.getString("ws_url", null)

    override fun getTeaUrl(): String? = kvStore.getString("tea_url", null)

    override fun forceUploadFail(): Boolean = kvStore.getBoolean("key_force_upload_fail", false)

    override fun forceLibraryUpdate(): Boolean = kvStore.getBoolean("key_force_library_information_update", false)

    override fun isTestHelpCenter(): Boolean = kvStore.getBoolean("help_center_test_env", false)

    override fun isChinaTelecom(): Boolean = kvStore.getBoolean("enable_china_telecom", false)

    /**
     * Video preload is the only switch here that defaults to on.
     */
    override fun isVideoPreloadEnable(): Boolean = kvStore.getBoolean("enable_video_preload", true)

    override fun isVideoDebugLayerShow(): Boolean = kvStore.getBoolean("show_video_debug_layer", false)

    override fun isAlwaysShowRating(): Boolean = kvStore.getBoolean("always_show_rating", false)

    override fun showFloatWindow(activity: FragmentActivity) {
        // Built on the application context, and handed to the float window through a WeakReference
        // only.
        val fpsView = FpsMonitorView(activity.applicationContext)
        FloatShower.createBuilder(activity).apply {
            config.contentView = java.lang.ref.WeakReference(fpsView)
        }.build().show()
    }
}
