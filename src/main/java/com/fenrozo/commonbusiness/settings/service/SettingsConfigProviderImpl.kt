package com.fenrozo.commonbusiness.settings.service

import app.core.framework.common.settings.a_2
import app.core.framework.common.settings.b
import a.c.p.a.b.h.i
import androidx.annotation.Keep
import app.base.BaseApplication
import app.log.AppConfig
import app.storage.sp.SpStorageFactory
import app.storage.sp.StorageFactory
import com.bytedance.news.common.settings.SettingsConfigProvider

/**
 * Keeps the class from being removed or renamed by code shrinking.
 */
@Keep
class SettingsConfigProviderImpl : SettingsConfigProvider {

    @JvmField
    var lazyConfig: b? = null

    /**
     * Synchronized so that concurrent first calls build and cache a single instance.
     */
    @Synchronized
    override fun getLazyConfig(): b {
        return lazyConfig ?: run {
            // Throws ClassCastException if the app context does not implement AppConfig.
            val appConfig = BaseApplication.get().appContext as AppConfig
            b(b.b_2(null).apply {
                // The update version code is stored as its decimal string, for example 1203
                // becomes "1203".
                a = appConfig.updateVersionCode.toString()
            }, null).also {
                lazyConfig = it
            }
        }
    }

    @JvmField
    var config: a_2? = null

    @Synchronized
    override fun getConfig(): a_2 {
        return config ?: run {
            val appConfig = BaseApplication.get().appContext as AppConfig
            a_2.b().also {
                it.a = appConfig.context
                it.c = StorageFactory()
                it.b = SpStorageFactory()
                it.g = i.a(BaseApplication.get())
            }.a().also {
                config = it
            }
        }
    }

    companion object {
        const val TAG = "settings-v2"
    }
}
