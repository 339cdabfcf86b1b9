package app.util.locale

import android.content.Context
import java.util.Locale

/**
 * Locale supporting and management util.
 * It provides help for parsing and supporting different languages.
 */
object LocaleSupport {
    /**
     * Keys are bare, case-sensitive language codes, so "en-US" or "EN" is not supported.
     */
    val languageMap = HashMap<String, Locale>()
    val english: Locale = Locale.ENGLISH
    val hindi = Locale("hi")

    init {
        languageMap["en"] = english
        languageMap["hi"] = hindi
    }

    @JvmStatic
    fun requireContext(context: Context) {
        // No-op
    }

    /**
     * Null is never a key, so it gives false.
     */
    fun isSupportedLanguage(language: String?) = languageMap.keys.contains(language)

}
