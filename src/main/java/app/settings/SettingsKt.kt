package app.settings

import com.sdk.settings.api.core.ServiceRegistry
import com.fenrozo.commonbusiness.settings.ILegendCommonSettings

/**
 * 服务查找工具方法，方便使用
 */
val profileSettings: ProfileSettings get() = ServiceRegistry.get(ILegendCommonSettings::class.java).profileSettings()!!
/**
 * Nothing is cached in these properties; each read calls ServiceRegistry and returns whatever
 * object the service gives back.
 */
val fileManagerSettings: FileManagerSettings get() = ServiceRegistry.get(ILegendCommonSettings::class.java).fileManagerSettings()!!
val videoSettings: VideoSettings get() = ServiceRegistry.get(ILegendCommonSettings::class.java).videoSettings()!!
val submitSettings: SubmitSettings get() = ServiceRegistry.get(ILegendCommonSettings::class.java).submitSettings()!!
