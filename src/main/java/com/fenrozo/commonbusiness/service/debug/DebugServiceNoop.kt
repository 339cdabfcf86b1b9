/*
 * Implements IDebugService with every debug switch off: each boolean returns false, each URL or
 * header getter returns null, and showFloatWindow does nothing with the activity.
 */
package com.fenrozo.commonbusiness.service.debug

import androidx.fragment.app.FragmentActivity

class DebugServiceNoop : IDebugService {
    override fun showFloatWindow(activity: FragmentActivity) {}
    override fun forceLibraryUpdate(): Boolean {
        return false
    }

    override fun forceUploadFail(): Boolean {
        return false
    }

    /**
     * Returns null rather than an empty string, so callers must null-check before adding the
     * header.
     */
    override fun getBoeHeader(): String? {
        return null
    }

    /**
     * Returns null like getWsUrl and getBoeHeader, so none of the three string getters yields a
     * value.
     */
    override fun getTeaUrl(): String? {
        return null
    }

    override fun getWsUrl(): String? {
        return null
    }

    override fun isAlwaysShowRating(): Boolean = false
    override fun isBoeEnabled(): Boolean {
        return false
    }

    override fun isBoeNoUpdateEnable(): Boolean {
        return false
    }

    override fun isChinaTelecom(): Boolean {
        return false
    }

    override fun isTestHelpCenter(): Boolean {
        return false
    }

    override fun isVideoDebugLayerShow(): Boolean = false

    override fun isVideoPreloadEnable(): Boolean {
        return false
    }

    override fun submitDebugEnable(): Boolean {
        return false
    }

    override fun usePPE(): Boolean {
        return false
    }
}
