/*
 * Top-level getters that look up the common settings service in ServiceRegistry on each call and
 * return one of its settings objects. Each !! turns a null result into a NullPointerException, and
 * the JvmName lets Java reach them through SettingsKt.
 */
@file:JvmName("SettingsKt")

package app.settings

import com.sdk.settings.api.core.ServiceRegistry
import com.fenrozo.commonbusiness.settings.ILegendCommonSettings

/**
 * 服务查找工具方法，方便使用
 */
fun getProfileSettings(): ProfileSettings = ServiceRegistry.get(ILegendCommonSettings::class.java).profileSettings()!!
fun getFileManagerSettings(): FileManagerSettings = ServiceRegistry.get(ILegendCommonSettings::class.java).fileManagerSettings()!!
fun getVideoSettings(): VideoSettings = ServiceRegistry.get(ILegendCommonSettings::class.java).videoSettings()!!
fun getSubmitSettings(): SubmitSettings = ServiceRegistry.get(ILegendCommonSettings::class.java).submitSettings()!!
