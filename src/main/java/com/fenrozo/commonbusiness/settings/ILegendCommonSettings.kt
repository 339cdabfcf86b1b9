/*
 * Declares thirteen nullable accessors, each returning a settings object of its own type. The
 * implementation resolves each one from its cache, from stored JSON, or from a fallback instance.
 */
package com.fenrozo.commonbusiness.settings

import a.c.p.a.b.g.h.b
import app.settings.FileManagerSettings
import app.settings.HomeSettings
import app.settings.IconSettings
import app.settings.PdfTabSettings
import app.settings.PracticeSettings
import app.settings.ProfileSettings
import app.settings.RateUsSettings
import app.settings.ShareSettings
import app.settings.SubmitSettings
import app.settings.UpdateSettings
import app.settings.UploadSettings
import app.settings.VideoSettings
import app.settings.WebViewSettings

import com.bytedance.news.common.settings.api.annotation.ISettings

/**
 * The same string is used in the implementation as commonSettings' key and as the prefix of its
 * version key.
 */
@b(storageKey = "h_in_common_settings")
interface ILegendCommonSettings: ISettings {
	
	/**
	 * Accessor names do not always match their return types: commonSettings returns
	 * UpdateSettings, msgCenterSettings returns IconSettings and bookmarkSettings returns
	 * PdfTabSettings.
	 */
	fun uploadSettings():UploadSettings?
	fun submitSettings():SubmitSettings?
	fun videoSettings():VideoSettings?
	fun webviewSettings():WebViewSettings?
	fun commonSettings():UpdateSettings?
	fun profileSettings():ProfileSettings?
	fun msgCenterSettings():IconSettings?
	fun practiceSettings():PracticeSettings?
	fun homeSettings():HomeSettings?
	fun fileManagerSettings():FileManagerSettings?
	fun ratingSettings():RateUsSettings?
	fun shareSettings():ShareSettings?
	fun bookmarkSettings():PdfTabSettings?
}
