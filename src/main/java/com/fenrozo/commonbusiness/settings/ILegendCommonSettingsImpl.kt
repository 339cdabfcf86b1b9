/*
 * Serves each settings accessor by checking a concurrent in-memory cache first, then parsing
 * stored JSON with Gson, then falling back to an object built through c.a from mInstanceCreator.
 * On a cache miss it caches any non-null object it obtains. updateSettings is the write side. It
 * takes a result, or obtains one through e.a when none is passed and the version check calls for
 * it. It copies each key found in the result's data into mStorage and evicts that key from
 * mCachedSettings, so the next accessor call parses again. mCachedSettings is the state both sides
 * share, keyed by the same strings used in storage.
 */
package com.fenrozo.commonbusiness.settings

import a.c.p.a.b.g.f
import a.c.p.a.b.h.c
import a.c.p.a.b.h.d
import a.c.p.a.b.h.e
import a.c.p.a.b.h.g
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
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import com.bytedance.services.apm.api.IEnsure

import java.util.concurrent.ConcurrentHashMap

/**
 * Each storage key string appears in two places, its accessor and its block in updateSettings, so
 * a key must be renamed in both. mStorage may be null. Accessors then use the fallback, and
 * updateSettings stores nothing from its result.
 */
class `ILegendCommonSettings$$Impl`(var mStorage: f?) : ILegendCommonSettings {

    companion object {
        /**
         * Compared with the integer stored under the version key when updateSettings gets a null
         * result. A mismatch saves VERSION and obtains a result through e.a, so changing this
         * constant forces that path once.
         */
        const val VERSION = -1680666394
        /**
         * One instance, exposed as a plain static field, is shared by all thirteen accessors for
         * parsing.
         */
        @JvmField
        val GSON = Gson()
    }


    val mStickySettings = ConcurrentHashMap<String, Any>()
    val mTransientSettings = ConcurrentHashMap<String, Any>()
    /**
     * ConcurrentHashMap rejects null values, which is why accessors store only non-null results.
     * An entry stays until updateSettings sees its key in new data, so a fallback cached after a
     * parse failure lasts until then.
     */
    val mCachedSettings = ConcurrentHashMap<String, Any>()


    // Builds the default instance of each settings class.
    val mInstanceCreator = object : d {
        // Matches on the exact Class object, so a subclass or any class outside these thirteen
        // yields null.
        override fun <T> a(cls: Class<T>): T? {
            return when (cls) {
                UploadSettings::class.java -> UploadSettings() as T
                SubmitSettings::class.java -> SubmitSettings() as T
                VideoSettings::class.java -> VideoSettings() as T
                WebViewSettings::class.java -> WebViewSettings() as T
                UpdateSettings::class.java -> UpdateSettings() as T
				ProfileSettings::class.java -> ProfileSettings() as T
				IconSettings::class.java -> IconSettings() as T
				PracticeSettings::class.java -> PracticeSettings() as T
				HomeSettings::class.java -> HomeSettings() as T
				FileManagerSettings::class.java -> FileManagerSettings() as T
				RateUsSettings::class.java->RateUsSettings() as T
				ShareSettings::class.java->ShareSettings() as T
				PdfTabSettings::class.java->PdfTabSettings() as T
                else -> {
                    null
                }
            }
        }
    }

    /**
     * Each accessor passes its storage key to this object's a method before any lookup, whatever
     * source then supplies the value.
     */
    var mExposedManager: a.c.p.a.b.g.j.a_2

    /**
     * The static a() call runs before its field a is read, and updateSettings keeps the same order
     * before each read of that field.
     */
    init {
        a.c.p.a.b.h.a_2.a()
        mExposedManager = a.c.p.a.b.g.j.a_2.a(a.c.p.a.b.h.a_2.a)
    }

	/**
	 * May be null. Every report uses ?., so a null here silences reporting without changing what
	 * accessors return.
	 */
	var iEnsure: IEnsure?

	init {
	    // Kotlin runs property initializers and init blocks in declaration order, so this resolves
	    // after mExposedManager and the maps.
	    iEnsure = a.c.p.a.a.a.c.a(IEnsure::class.java)
	}

    /**
     * On a cache miss, if mStorage holds the key its string is parsed with Gson. A parse exception
     * yields the fallback plus a report, and a missing key or null mStorage yields the fallback
     * directly. Any non-null result is cached, so storage is read once per key between evictions,
     * unless Gson returns null.
     */
    override fun uploadSettings(): UploadSettings? {
        mExposedManager.a("h_in_upload_settings")
        var value: UploadSettings?
        if (mCachedSettings.containsKey("h_in_upload_settings")) {
            // ConcurrentHashMap holds no null values, so null here means the entry was removed
            // between containsKey and this read, for example by updateSettings on another thread.
            value = mCachedSettings["h_in_upload_settings"] as UploadSettings?
            if (value == null) {
                // This fallback is not cached, so the next call takes the storage path and reads
                // whatever updateSettings wrote.
                value = c.a(
                    UploadSettings::class.java,
                    mInstanceCreator
                ).a()
				iEnsure?.ensureNotReachHere("value == null h_in_upload_settings")
            }
        } else {
            var result: UploadSettings? = null
            // Without stored data for the key, the fallback is used and no parse is attempted.
            if (mStorage != null && mStorage!!.contains("h_in_upload_settings")) {
                val json = mStorage!!.b("h_in_upload_settings")
                try {
                    // The anonymous TypeToken captures UploadSettings, which for a non-generic
                    // class equals passing the class. If Gson returns null instead of throwing,
                    // nothing is cached and null is returned, so the next call parses again.
                    result = GSON.fromJson<UploadSettings>(
                        json,
                        object : TypeToken<UploadSettings>() {

                        }.type)
                } catch (exp: Exception) {
                    // Malformed JSON does not propagate. The fallback replaces it and is cached
                    // below, so the bad string is not parsed again until updateSettings evicts
                    // this key.
                    result = c.a(
                        UploadSettings::class.java,
                        mInstanceCreator
                    ).a()
					iEnsure?.ensureNotReachHere(exp,"gson from json error"+json)
                    exp.printStackTrace()
                }

            } else {
                result = c.a(
                    UploadSettings::class.java,
                    mInstanceCreator
                ).a()
            }
            // The check is required because ConcurrentHashMap.put throws on a null value; a null
            // result is returned uncached.
            if (result != null) {
                mCachedSettings["h_in_upload_settings"] = result
            }
            value = result
        }
        // Null is possible when Gson or the fallback yields null, so callers must handle the
        // nullable type.
        return value
    }

    /**
     * Same lookup for h_in_submit_settings as SubmitSettings. The key must match its
     * updateSettings block, or new data would never evict the cached object.
     */
    override fun submitSettings(): SubmitSettings? {
        mExposedManager.a("h_in_submit_settings")
        var value: SubmitSettings?
        if (mCachedSettings.containsKey("h_in_submit_settings")) {
            value = mCachedSettings["h_in_submit_settings"] as SubmitSettings?
            if (value == null) {
                value = c.a(
                    SubmitSettings::class.java,
                    mInstanceCreator
                ).a()
				iEnsure?.ensureNotReachHere("value == null h_in_submit_settings")
            }
        } else {
            var result: SubmitSettings? = null
            if (mStorage != null && mStorage!!.contains("h_in_submit_settings")) {
                val json = mStorage!!.b("h_in_submit_settings")
                try {
                    result = GSON.fromJson<SubmitSettings>(
                        json,
                        object : TypeToken<SubmitSettings>() {

                        }.type)
                } catch (exp: Exception) {
                    result = c.a(
                        SubmitSettings::class.java,
                        mInstanceCreator
                    ).a()
					iEnsure?.ensureNotReachHere(exp,"gson from json error"+json)
                    exp.printStackTrace()
                }

            } else {
                result = c.a(
                    SubmitSettings::class.java,
                    mInstanceCreator
                ).a()
            }
            if (result != null) {
                mCachedSettings["h_in_submit_settings"] = result
            }
            value = result
        }
        return value
    }

    /**
     * Same lookup for h_in_video_settings, parsed as VideoSettings.
     */
    override fun videoSettings(): VideoSettings? {
        mExposedManager.a("h_in_video_settings")
        var value: VideoSettings?
        if (mCachedSettings.containsKey("h_in_video_settings")) {
            value = mCachedSettings["h_in_video_settings"] as VideoSettings?
            if (value == null) {
                value = c.a(
                    VideoSettings::class.java,
                    mInstanceCreator
                ).a()
				iEnsure?.ensureNotReachHere("value == null h_in_video_settings")
            }
        } else {
            var result: VideoSettings? = null
            if (mStorage != null && mStorage!!.contains("h_in_video_settings")) {
                val json = mStorage!!.b("h_in_video_settings")
                try {
                    result = GSON.fromJson<VideoSettings>(
                        json,
                        object : TypeToken<VideoSettings>() {

                        }.type)
                } catch (exp: Exception) {
                    result = c.a(
                        VideoSettings::class.java,
                        mInstanceCreator
                    ).a()
					iEnsure?.ensureNotReachHere(exp,"gson from json error"+json)
                    exp.printStackTrace()
                }

            } else {
                result = c.a(
                    VideoSettings::class.java,
                    mInstanceCreator
                ).a()
            }
            if (result != null) {
                mCachedSettings["h_in_video_settings"] = result
            }
            value = result
        }
        return value
    }

    /**
     * Same lookup for h_in_webview_settings, parsed as WebViewSettings.
     */
    override fun webviewSettings(): WebViewSettings? {
        mExposedManager.a("h_in_webview_settings")
        var value: WebViewSettings?
        if (mCachedSettings.containsKey("h_in_webview_settings")) {
            value = mCachedSettings["h_in_webview_settings"] as WebViewSettings?
            if (value == null) {
                value = c.a(
                    WebViewSettings::class.java,
                    mInstanceCreator
                ).a()
				iEnsure?.ensureNotReachHere("value == null h_in_webview_settings")
            }
        } else {
            var result: WebViewSettings? = null
            if (mStorage != null && mStorage!!.contains("h_in_webview_settings")) {
                val json = mStorage!!.b("h_in_webview_settings")
                try {
                    result = GSON.fromJson<WebViewSettings>(
                        json,
                        object : TypeToken<WebViewSettings>() {

                        }.type)
                } catch (exp: Exception) {
                    result = c.a(
                        WebViewSettings::class.java,
                        mInstanceCreator
                    ).a()
					iEnsure?.ensureNotReachHere(exp,"gson from json error"+json)
                    exp.printStackTrace()
                }

            } else {
                result = c.a(
                    WebViewSettings::class.java,
                    mInstanceCreator
                ).a()
            }
            if (result != null) {
                mCachedSettings["h_in_webview_settings"] = result
            }
            value = result
        }
        return value
    }

    /**
     * h_in_common_settings is parsed as UpdateSettings. The version key in updateSettings adds a
     * suffix to this text, so the two are separate entries.
     */
    override fun commonSettings(): UpdateSettings? {
        mExposedManager.a("h_in_common_settings")
        var value: UpdateSettings?
        if (mCachedSettings.containsKey("h_in_common_settings")) {
            value = mCachedSettings["h_in_common_settings"] as UpdateSettings?
            if (value == null) {
                value = c.a(
                    UpdateSettings::class.java,
                    mInstanceCreator
                ).a()
				iEnsure?.ensureNotReachHere("value == null h_in_common_settings")
            }
        } else {
            var result: UpdateSettings? = null
            if (mStorage != null && mStorage!!.contains("h_in_common_settings")) {
                val json = mStorage!!.b("h_in_common_settings")
                try {
                    result = GSON.fromJson<UpdateSettings>(
                        json,
                        object : TypeToken<UpdateSettings>() {

                        }.type)
                } catch (exp: Exception) {
                    result = c.a(
                        UpdateSettings::class.java,
                        mInstanceCreator
                    ).a()
					iEnsure?.ensureNotReachHere(exp,"gson from json error"+json)
                    exp.printStackTrace()
                }

            } else {
                result = c.a(
                    UpdateSettings::class.java,
                    mInstanceCreator
                ).a()
            }
            if (result != null) {
                mCachedSettings["h_in_common_settings"] = result
            }
            value = result
        }
        return value
    }
	
	/**
	 * Same lookup for h_in_profile_settings as ProfileSettings; the storage-miss fallback is the
	 * same call written on one line.
	 */
	override fun profileSettings(): ProfileSettings? {
		mExposedManager.a("h_in_profile_settings")
		var value:ProfileSettings?
		if ( mCachedSettings.containsKey("h_in_profile_settings")) {
			value = mCachedSettings["h_in_profile_settings"] as ProfileSettings?
			if (value == null) {
				value = c.a(
					ProfileSettings::class.java,
					mInstanceCreator
				).a()
				 iEnsure?.ensureNotReachHere("value == null h_in_profile_settings")
			}
		} else {
			var result: ProfileSettings? = null
			if (mStorage != null && mStorage!!.contains("h_in_profile_settings")) {
				val json = mStorage!!.b("h_in_profile_settings")
				try {
					result = GSON.fromJson<ProfileSettings>(
						json,
						object : TypeToken<ProfileSettings>() {

						}.type)
				} catch (exp:Exception ) {
					result  = c.a(
						ProfileSettings::class.java,
						mInstanceCreator
					).a()
					iEnsure?.ensureNotReachHere(exp,"gson from json error"+json)
					exp.printStackTrace()
				}
				
			} else {
				result  = c.a(ProfileSettings::class.java, mInstanceCreator)
					.a()
			}
			if (result != null) {
				mCachedSettings["h_in_profile_settings" ] = result
			}
			value = result
		}
		return value
	}
	
	/**
	 * This key is camel-cased, unlike the others, and must be spelled identically in
	 * updateSettings; its value parses as IconSettings.
	 */
	override fun msgCenterSettings(): IconSettings? {
		mExposedManager.a("h_in_msgCenter_settings")
		var value:IconSettings?
		if ( mCachedSettings.containsKey("h_in_msgCenter_settings")) {
			value = mCachedSettings["h_in_msgCenter_settings"] as IconSettings?
			if (value == null) {
				value = c.a(
					IconSettings::class.java,
					mInstanceCreator
				).a()
				 iEnsure?.ensureNotReachHere("value == null h_in_msgCenter_settings")
			}
		} else {
			var result: IconSettings? = null
			if (mStorage != null && mStorage!!.contains("h_in_msgCenter_settings")) {
				val json = mStorage!!.b("h_in_msgCenter_settings")
				try {
					result = GSON.fromJson<IconSettings>(
						json,
						object : TypeToken<IconSettings>() {

						}.type)
				} catch (exp:Exception ) {
					result  = c.a(
						IconSettings::class.java,
						mInstanceCreator
					).a()
					iEnsure?.ensureNotReachHere(exp,"gson from json error"+json)
					exp.printStackTrace()
				}
				
			} else {
				result  = c.a(IconSettings::class.java, mInstanceCreator)
					.a()
			}
			if (result != null) {
				mCachedSettings["h_in_msgCenter_settings" ] = result
			}
			value = result
		}
		return value
	}
	
	/**
	 * Same lookup for h_in_practice_settings as PracticeSettings.
	 */
	override fun practiceSettings(): PracticeSettings? {
		mExposedManager.a("h_in_practice_settings")
		var value:PracticeSettings?
		if ( mCachedSettings.containsKey("h_in_practice_settings")) {
			value = mCachedSettings["h_in_practice_settings"] as PracticeSettings?
			if (value == null) {
				value = c.a(
					PracticeSettings::class.java,
					mInstanceCreator
				).a()
				 iEnsure?.ensureNotReachHere("value == null h_in_practice_settings")
			}
		} else {
			var result: PracticeSettings? = null
			if (mStorage != null && mStorage!!.contains("h_in_practice_settings")) {
				val json = mStorage!!.b("h_in_practice_settings")
				try {
					result = GSON.fromJson<PracticeSettings>(
						json,
						object : TypeToken<PracticeSettings>() {

						}.type)
				} catch (exp:Exception ) {
					result  = c.a(
						PracticeSettings::class.java,
						mInstanceCreator
					).a()
					iEnsure?.ensureNotReachHere(exp,"gson from json error"+json)
					exp.printStackTrace()
				}
				
			} else {
				result  = c.a(PracticeSettings::class.java, mInstanceCreator)
					.a()
			}
			if (result != null) {
				mCachedSettings["h_in_practice_settings" ] = result
			}
			value = result
		}
		return value
	}
	
	/**
	 * Same lookup for h_in_home_settings as HomeSettings.
	 */
	override fun homeSettings(): HomeSettings? {
		mExposedManager.a("h_in_home_settings")
		var value:HomeSettings?
		if ( mCachedSettings.containsKey("h_in_home_settings")) {
			value = mCachedSettings["h_in_home_settings"] as HomeSettings?
			if (value == null) {
				value = c.a(
					HomeSettings::class.java,
					mInstanceCreator
				).a()
				 iEnsure?.ensureNotReachHere("value == null h_in_home_settings")
			}
		} else {
			var result: HomeSettings? = null
			if (mStorage != null && mStorage!!.contains("h_in_home_settings")) {
				val json = mStorage!!.b("h_in_home_settings")
				try {
					result = GSON.fromJson<HomeSettings>(
						json,
						object : TypeToken<HomeSettings>() {

						}.type)
				} catch (exp:Exception ) {
					result  = c.a(
						HomeSettings::class.java,
						mInstanceCreator
					).a()
					iEnsure?.ensureNotReachHere(exp,"gson from json error"+json)
					exp.printStackTrace()
				}
				
			} else {
				result  = c.a(HomeSettings::class.java, mInstanceCreator)
					.a()
			}
			if (result != null) {
				mCachedSettings["h_in_home_settings" ] = result
			}
			value = result
		}
		return value
	}
	
	/**
	 * Same lookup for h_in_file_manager_settings as FileManagerSettings.
	 */
	override fun fileManagerSettings(): FileManagerSettings? {
		mExposedManager.a("h_in_file_manager_settings")
		var value:FileManagerSettings?
		if ( mCachedSettings.containsKey("h_in_file_manager_settings")) {
			value = mCachedSettings["h_in_file_manager_settings"] as FileManagerSettings?
			if (value == null) {
				value = c.a(
					FileManagerSettings::class.java,
					mInstanceCreator
				).a()
				 iEnsure?.ensureNotReachHere("value == null h_in_file_manager_settings")
			}
		} else {
			var result: FileManagerSettings? = null
			if (mStorage != null && mStorage!!.contains("h_in_file_manager_settings")) {
				val json = mStorage!!.b("h_in_file_manager_settings")
				try {
					result = GSON.fromJson<FileManagerSettings>(
						json,
						object : TypeToken<FileManagerSettings>() {

						}.type)
				} catch (exp:Exception ) {
					result  = c.a(
						FileManagerSettings::class.java,
						mInstanceCreator
					).a()
					iEnsure?.ensureNotReachHere(exp,"gson from json error"+json)
					exp.printStackTrace()
				}
				
			} else {
				result  = c.a(FileManagerSettings::class.java, mInstanceCreator)
					.a()
			}
			if (result != null) {
				mCachedSettings["h_in_file_manager_settings" ] = result
			}
			value = result
		}
		return value
	}
	
	/**
	 * Reads key h_in_rate_us_settings and parses it as RateUsSettings.
	 */
	override fun ratingSettings(): RateUsSettings? {
		mExposedManager.a("h_in_rate_us_settings")
		var value:RateUsSettings?
		if ( mCachedSettings.containsKey("h_in_rate_us_settings")) {
			value = mCachedSettings["h_in_rate_us_settings"] as RateUsSettings?
			if (value == null) {
				value = c.a(
					RateUsSettings::class.java,
					mInstanceCreator
				).a()
				 iEnsure?.ensureNotReachHere("value == null h_in_rate_us_settings")
			}
		} else {
			var result: RateUsSettings? = null
			if (mStorage != null && mStorage!!.contains("h_in_rate_us_settings")) {
				val json = mStorage!!.b("h_in_rate_us_settings")
				try {
					result = GSON.fromJson<RateUsSettings>(
						json,
						object : TypeToken<RateUsSettings>() {

						}.type)
				} catch (exp:Exception ) {
					result  = c.a(
						RateUsSettings::class.java,
						mInstanceCreator
					).a()
					iEnsure?.ensureNotReachHere(exp,"gson from json error"+json)
					exp.printStackTrace()
				}
				
			} else {
				result  = c.a(RateUsSettings::class.java, mInstanceCreator)
					.a()
			}
			if (result != null) {
				mCachedSettings["h_in_rate_us_settings" ] = result
			}
			value = result
		}
		return value
	}
	
	/**
	 * Same lookup for h_in_share_settings as ShareSettings.
	 */
	override fun shareSettings(): ShareSettings? {
		mExposedManager.a("h_in_share_settings")
		var value:ShareSettings?
		if ( mCachedSettings.containsKey("h_in_share_settings")) {
			value = mCachedSettings["h_in_share_settings"] as ShareSettings?
			if (value == null) {
				value = c.a(
					ShareSettings::class.java,
					mInstanceCreator
				).a()
				 iEnsure?.ensureNotReachHere("value == null h_in_share_settings")
			}
		} else {
			var result: ShareSettings? = null
			if (mStorage != null && mStorage!!.contains("h_in_share_settings")) {
				val json = mStorage!!.b("h_in_share_settings")
				try {
					result = GSON.fromJson<ShareSettings>(
						json,
						object : TypeToken<ShareSettings>() {

						}.type)
				} catch (exp:Exception ) {
					result  = c.a(
						ShareSettings::class.java,
						mInstanceCreator
					).a()
					iEnsure?.ensureNotReachHere(exp,"gson from json error"+json)
					exp.printStackTrace()
				}
				
			} else {
				result  = c.a(ShareSettings::class.java, mInstanceCreator)
					.a()
			}
			if (result != null) {
				mCachedSettings["h_in_share_settings" ] = result
			}
			value = result
		}
		return value
	}
	
	/**
	 * Stored under h_in_bookmark_settings but parsed as PdfTabSettings, so the stored JSON must
	 * fit that class.
	 */
	override fun bookmarkSettings(): PdfTabSettings? {
		mExposedManager.a("h_in_bookmark_settings")
		var value:PdfTabSettings?
		if ( mCachedSettings.containsKey("h_in_bookmark_settings")) {
			value = mCachedSettings["h_in_bookmark_settings"] as PdfTabSettings?
			if (value == null) {
				value = c.a(
					PdfTabSettings::class.java,
					mInstanceCreator
				).a()
				 iEnsure?.ensureNotReachHere("value == null h_in_bookmark_settings")
			}
		} else {
			var result: PdfTabSettings? = null
			if (mStorage != null && mStorage!!.contains("h_in_bookmark_settings")) {
				val json = mStorage!!.b("h_in_bookmark_settings")
				try {
					result = GSON.fromJson<PdfTabSettings>(
						json,
						object : TypeToken<PdfTabSettings>() {

						}.type)
				} catch (exp:Exception ) {
					result  = c.a(
						PdfTabSettings::class.java,
						mInstanceCreator
					).a()
					iEnsure?.ensureNotReachHere(exp,"gson from json error"+json)
					exp.printStackTrace()
				}
				
			} else {
				result  = c.a(PdfTabSettings::class.java, mInstanceCreator)
					.a()
			}
			// As in every accessor, only a non-null result is cached.
			if (result != null) {
				mCachedSettings["h_in_bookmark_settings" ] = result
			}
			value = result
		}
		return value
	}
	


    /**
     * With a null argument, it may obtain a result through e.a, depending on the version check.
     * With a result and non-null mStorage, each key found in result.a is written and evicted from
     * the cache. apply() then runs once and result.c is saved under the version key name. Keys
     * absent from the data keep their stored string and any cached object.
     */
    override fun updateSettings(result: a.c.p.a.b.g.c?) {
        // The shadowing var lets the null branch replace the argument with the obtained result.
        var result = result
        a.c.p.a.b.h.a_2.a()
        // The same local store serves the version check below and the final write of result.c.
        val settingsLocalStore =
            g.a(a.c.p.a.b.h.a_2.a)
        // Without fresh data, fall back to a local request when the stored version differs.
        if (result == null) {
            // Example version key:
            // "h_in_common_settings_com.fenrozo.commonbusiness.settings.ILegendCommonSettings". On
            // a first run or after a VERSION change the stored value differs, so VERSION is saved
            // before result is taken.
            if (VERSION != settingsLocalStore!!.a(
                    "h_in_common_settings_" + ILegendCommonSettings::class.java.name
                )
            ) {
                settingsLocalStore.a(
                    "h_in_common_settings_" + ILegendCommonSettings::class.java.name,
                    VERSION
                )
                a.c.p.a.b.h.a_2.a()
                // The obtained value becomes result, and the write-back below runs only if it is
                // non-null.
                result =
                    e.a(a.c.p.a.b.h.a_2.a).a("")
            } else if (settingsLocalStore!!.a(
                    "h_in_common_settings_" + ILegendCommonSettings::class.java.name,
                    ""
                )
            ) {
                // Reached when the stored version equals VERSION but the two-argument a on the
                // version key returns true. The same call supplies result, and VERSION is not
                // rewritten.
                a.c.p.a.b.h.a_2.a()
                result =
                    e.a(a.c.p.a.b.h.a_2.a).a("")
            }
        }
        // If either is null, nothing below runs: no key is stored, no cache entry is evicted and
        // result.c is not saved.
        if (result != null && mStorage != null) {
            // When this is null the per-key copy is skipped, but apply() and the result.c write
            // still run.
            val json = result.a
            if (json != null) {
                // Each key is checked separately, so an update with only some keys changes only
                // those. The string is stored as is and parsed later, when the accessor misses the
                // cache.
                if (json!!.has("h_in_upload_settings")) {
                    mStorage!!.putString(
                        "h_in_upload_settings",
                        json!!.optString("h_in_upload_settings")
                    )
                    // Eviction after the write makes the next accessor call parse the string just
                    // stored. Without it, the old object would be returned for the life of this
                    // instance.
                    mCachedSettings.remove("h_in_upload_settings")
                }
                if (json!!.has("h_in_submit_settings")) {
                    mStorage!!.putString(
                        "h_in_submit_settings",
                        json!!.optString("h_in_submit_settings")
                    )
                    mCachedSettings.remove("h_in_submit_settings")
                }
                if (json!!.has("h_in_video_settings")) {
                    mStorage!!.putString(
                        "h_in_video_settings",
                        json!!.optString("h_in_video_settings")
                    )
                    mCachedSettings.remove("h_in_video_settings")
                }
                if (json!!.has("h_in_webview_settings")) {
                    mStorage!!.putString(
                        "h_in_webview_settings",
                        json!!.optString("h_in_webview_settings")
                    )
                    mCachedSettings.remove("h_in_webview_settings")
                }
                // This is the commonSettings value, distinct from the suffixed version key written
                // at the end.
                if (json!!.has("h_in_common_settings")) {
                    mStorage!!.putString(
                        "h_in_common_settings",
                        json!!.optString("h_in_common_settings")
                    )
                    mCachedSettings.remove("h_in_common_settings")
                }
	
				if (json!!.has("h_in_profile_settings")) {
					mStorage!!.putString(
						"h_in_profile_settings",
						json!!.optString("h_in_profile_settings")
					)
					mCachedSettings.remove("h_in_profile_settings")
				}
				
				// The camel-cased key matches msgCenterSettings exactly.
				if (json!!.has("h_in_msgCenter_settings")) {
					mStorage!!.putString(
						"h_in_msgCenter_settings",
						json!!.optString("h_in_msgCenter_settings")
					)
					mCachedSettings.remove("h_in_msgCenter_settings")
				}
	
				if (json!!.has("h_in_practice_settings")) {
					mStorage!!.putString(
						"h_in_practice_settings",
						json!!.optString("h_in_practice_settings")
					)
					mCachedSettings.remove("h_in_practice_settings")
				}
	
				if (json!!.has("h_in_home_settings")) {
					mStorage!!.putString(
						"h_in_home_settings",
						json!!.optString("h_in_home_settings")
					)
					mCachedSettings.remove("h_in_home_settings")
				}
	
				if (json!!.has("h_in_file_manager_settings")) {
					mStorage!!.putString(
						"h_in_file_manager_settings",
						json!!.optString("h_in_file_manager_settings")
					)
					mCachedSettings.remove("h_in_file_manager_settings")
				}
	
				if (json!!.has("h_in_rate_us_settings")) {
					mStorage!!.putString(
						"h_in_rate_us_settings",
						json!!.optString("h_in_rate_us_settings")
					)
					mCachedSettings.remove("h_in_rate_us_settings")
				}
	
				if (json!!.has("h_in_share_settings")) {
					mStorage!!.putString(
						"h_in_share_settings",
						json!!.optString("h_in_share_settings")
					)
					mCachedSettings.remove("h_in_share_settings")
				}
				
				// Feeds bookmarkSettings, which parses it as PdfTabSettings.
				if (json!!.has("h_in_bookmark_settings")) {
					mStorage!!.putString(
						"h_in_bookmark_settings",
						json!!.optString("h_in_bookmark_settings")
					)
					mCachedSettings.remove("h_in_bookmark_settings")
				}
	
	
			}
            // Runs once after all puts rather than per key, and also when result.a was null and
            // nothing was put.
            mStorage!!.apply()
            // result.c is saved under the same key name that the null branch compared with
            // VERSION.
            val cache = result.c
            settingsLocalStore!!.a_5.edit()
                .putString(
                    "h_in_common_settings_" + ILegendCommonSettings::class.java.name,
                    cache
                ).apply()
        }
    }


}
