/*
 * Implements IABSettings by reading two experiment values from mStorage, with a fixed fallback
 * when storage or the key is missing. Each getter first records an exposure for its key through
 * mExposedManager, which the init block creates. updateSettings copies both values from a settings
 * result into mStorage. When no result is passed in, it may load one itself, either after a
 * VERSION change recorded under this interface's key or when a second check on that key passes.
 * The string value is stored as is, while the boolean is normalized from several JSON forms.
 */
package com.fenrozo.commonbusiness.settings.ab

import a.c.p.a.b.g.f
import a.c.p.a.b.h.c
import a.c.p.a.b.h.d
import a.c.p.a.b.h.e
import a.c.p.a.b.h.g
import com.google.gson.Gson
import app.settings.ab.value.ControlGroupName
import app.settings.ab.value.DefaultFalseValue
import com.bytedance.services.apm.api.IEnsure
import java.util.concurrent.ConcurrentHashMap

/**
 * mStorage may be null; in that case both getters return their fallbacks and updateSettings
 * returns before writing anything.
 */
class `IABSettings$$Impl`(
    @JvmField var mStorage: f?
) : IABSettings  {

    @JvmField
    val mStickySettings = ConcurrentHashMap<String, Any>()
    @JvmField
    val mTransientSettings = ConcurrentHashMap<String, Any>()
    @JvmField
    val mCachedSettings = ConcurrentHashMap<String, Any>()

    /**
     * Creates a new default object for ControlGroupName or DefaultFalseValue; any other class
     * yields null.
     */
    @JvmField
    val mInstanceCreator: d = object : d {
        override fun <T : Any?> a(clazz: Class<T>): T? {
            if (clazz == ControlGroupName::class.java) {
                return ControlGroupName() as T
            }
            if (clazz == DefaultFalseValue::class.java) {
                return DefaultFalseValue() as T
            }
            return null
        }
    }

    lateinit var mExposedManager: a.c.p.a.b.g.j.a_2

    @JvmField
    var iEnsure: IEnsure? = null

    /**
     * 实验：e_h_in_ab_test_1
     */
    override fun abTest(): String {
        //曝光
        mExposedManager.a(KEY_S_AB_TEST)
        val storage = mStorage
        // storage.b is only reached after contains confirms the key. A null storage or a missing
        // key returns the literal 对照组.
        return if (storage != null && storage.contains(KEY_S_AB_TEST)) {
            storage.b(KEY_S_AB_TEST)
        } else {
            c.a(ControlGroupName::class.java, mInstanceCreator).a<String>()
            "对照组"
        }
    }

    /**
     * 实验：语言切换能力
     */
    override fun languageEnable(): Boolean {
        //曝光
        mExposedManager.a(KEY_B_LANGUAGE)
        val storage = mStorage
        // If storage is null or lacks the key, the value comes from a new DefaultFalseValue
        // instance built by mInstanceCreator.
        return if (storage != null && storage.contains(KEY_B_LANGUAGE)) {
            storage.a(KEY_B_LANGUAGE)
        } else {
            c.a(DefaultFalseValue::class.java, mInstanceCreator).a()
        }
    }

    /**
     * mExposedManager is lateinit and is assigned here, so it is set before either getter can run
     * on a constructed instance.
     */
    init {
        a.c.p.a.b.h.a_2.a()
        mExposedManager = a.c.p.a.b.g.j.a_2.a(a.c.p.a.b.h.a_2.a)
        iEnsure = a.c.p.a.a.a.c.a(IEnsure::class.java)
    }

    override fun updateSettings(settingsResult: a.c.p.a.b.g.c?) {
        a.c.p.a.b.h.a_2.a()
        val settingsSpManager = g.a(a.c.p.a.b.h.a_2.a)
        var result = settingsResult
        // A non-null settingsResult skips both reload checks and is written directly.
        if (result == null) {
            if (VERSION != settingsSpManager.a("h_in_ab_settings_com.fenrozo.commonbusiness.settings.ab.IABSettings")) {
                settingsSpManager.a("h_in_ab_settings_com.fenrozo.commonbusiness.settings.ab.IABSettings", VERSION)
                a.c.p.a.b.h.a_2.a()
                result = e.a(a.c.p.a.b.h.a_2.a).a("")
            } else if (settingsSpManager.a("h_in_ab_settings_com.fenrozo.commonbusiness.settings.ab.IABSettings", "")) {
                a.c.p.a.b.h.a_2.a()
                result = e.a(a.c.p.a.b.h.a_2.a).a("")
            }
        }
        // If no result was passed or loaded, nothing is written, including the record under the
        // interface key.
        if (result == null) return
        val editor = mStorage ?: return
        result.a?.run {
            // Each key is written only when present, so an absent field leaves its earlier stored
            // value unchanged.
            if (has(KEY_S_AB_TEST)) {
                editor.putString(KEY_S_AB_TEST, optString(KEY_S_AB_TEST))
            }
            if (has(KEY_B_LANGUAGE)) {
                // 兼容布尔、整数（1/0）和字符串（"true"/"1"、"false"/"0"），无法识别时为 false
                val value = opt(KEY_B_LANGUAGE)
                // Examples: true gives true; Int 0 gives false; "TRUE" gives true; "yes", Int 2 or
                // a Double 1.0 give null, which is then stored as false.
                val enabled: Boolean? = when (value) {
                    is Boolean -> value
                    is Int -> when (value) {
                        1 -> true
                        0 -> false
                        else -> null
                    }
                    is String -> when {
                        "true".equals(value, ignoreCase = true) || "1" == value -> true
                        "false".equals(value, ignoreCase = true) || "0" == value -> false
                        else -> null
                    }
                    else -> null
                }
                editor.putBoolean(KEY_B_LANGUAGE, enabled ?: false)
            }
        }
        // A single apply covers both puts, and it runs even when neither key was present.
        editor.apply()
        // Records result.c under the same interface-specific key that the VERSION check reads.
        settingsSpManager.a_5.edit().putString("h_in_ab_settings_com.fenrozo.commonbusiness.settings.ab.IABSettings", result.c).apply()
    }

    companion object {
        /**
         * Compared against the value stored under the interface key; a mismatch forces a reload
         * when no result is given.
         */
        const val VERSION = -2128600434

        @JvmField
        val GSON = Gson()

        /**
         * Used both as the JSON field name in the result and as the storage key read by abTest.
         */
        private const val KEY_S_AB_TEST = "e_h_in_ab_test_1"
        private const val KEY_B_LANGUAGE = "language_switch"
    }
}
