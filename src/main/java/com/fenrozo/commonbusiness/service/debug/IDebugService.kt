/*
 * Declares debug queries: boolean switches for environment, update, upload, video and rating
 * behaviour, nullable header and URL getters, and one call that shows a floating window.
 */
package com.fenrozo.commonbusiness.service.debug

import androidx.fragment.app.FragmentActivity

interface IDebugService {
    /**
     * 是否开启BOE
     */
    fun isBoeEnabled(): Boolean

    fun isBoeNoUpdateEnable(): Boolean

    /**
     * 获取BOE网络头
     */
    fun getBoeHeader(): String?

    fun submitDebugEnable(): Boolean

    fun usePPE(): Boolean

    /**
     * 获取当前全局WS地址
     */
    fun getWsUrl(): String?

    fun getTeaUrl(): String?

    fun forceUploadFail(): Boolean

    /**
     * 强制更新题库文件
     */
    fun forceLibraryUpdate(): Boolean

    fun isTestHelpCenter(): Boolean

    fun isChinaTelecom(): Boolean

    /**
     * 是否开启了视频预置
     */
    fun isVideoPreloadEnable(): Boolean

    fun isVideoDebugLayerShow(): Boolean

    /**
     * The only member that acts rather than answers; it needs a FragmentActivity, not just any
     * Context.
     */
    fun showFloatWindow(activity: FragmentActivity)

    fun isAlwaysShowRating(): Boolean

}
