/*
 * Lazily builds one LazyConfig and one RequestManager and caches each in a public field, so later
 * calls get the same instance. Both getters are synchronized on this object, so concurrent first
 * calls build only one of each. Both cast BaseApplication.instance.appContext to AppConfig, which
 * fails if the app context does not implement it.
 */
package com.fenrozo.commonbusiness.settings.service

import app.core.framework.common.settings.RequestManager
import app.core.framework.common.settings.LazyConfig
import a.c.p.a.b.h.i
import androidx.annotation.Keep
import app.base.BaseApplication
import app.log.AppConfig
import app.storage.sp.SpStorageFactory
import app.storage.sp.StorageFactory
import com.bytedance.news.common.settings.SettingsConfigProvider

@Keep
class SettingsConfigProviderImpl : SettingsConfigProvider {

    @JvmField
    var lazyConfig: LazyConfig? = null

    @Synchronized
    override fun getLazyConfig(): LazyConfig {
        return lazyConfig ?: run {
            val appConfig = BaseApplication.instance.appContext as AppConfig
            LazyConfig(LazyConfig.Builder(null).apply {
                // The update version code is an integer, converted here to its string form.
                updateVersionCode = appConfig.getUpdateVersionCode().toString()
            }, null).also {
                // Resetting lazyConfig to null makes the next call build a new instance.
                lazyConfig = it
            }
        }
    }

    @JvmField
    var config: RequestManager? = null

    @Synchronized
    override fun getConfig(): RequestManager {
        return config ?: run {
            val appConfig = BaseApplication.instance.appContext as AppConfig
            RequestManager.Builder().also {
                it.context = appConfig.context
                it.requestService = StorageFactory()
                it.strategy = SpStorageFactory()
                it.debug = i.a(BaseApplication.instance)
            }.build().also {
                // Cached like lazyConfig; setting config to null forces a rebuild on the next
                // call.
                config = it
            }
        }
    }

    companion object {
        const val TAG = "settings-v2"
    }
}
