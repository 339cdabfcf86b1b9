/*
 * Reads values from the app's manifest meta-data, loaded once per reader. Every getter uses the
 * same lookup and differs only in what it returns for a missing or non-text value.
 */
package app.env

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

/**
 * Reads the application's manifest meta-data (`<meta-data>` under `<application>`), such as the
 * channel "meta_umeng_channel". A missing key reads as null (or the given default).
 */
class MetaReader private constructor(private val context: Context) {

    /**
     * Loaded on first use only. If the package info cannot be found, the bundle stays null and
     * every read returns null or the default.
     */
    private val metaData: Bundle? by lazy {
        try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    /**
     * toString lets a number stored in the manifest read as its digits; for example 5 reads as
     * "5".
     */
    fun read(key: String): String? = metaData?.get(key)?.toString()

    fun get(key: String): String? = read(key)

    fun getValue(key: String): String? = read(key)

    fun getMetaValue(key: String): String? = read(key)

    fun getString(key: String, defaultValue: String): String = read(key) ?: defaultValue

    /**
     * Both 12 and "12" give 12; a value such as "abc" gives the default.
     */
    fun getInt(key: String, defaultValue: Int): Int = metaData?.get(key)?.toString()?.toIntOrNull() ?: defaultValue

    companion object {
        @JvmStatic
        fun from(context: Context): MetaReader = MetaReader(context.applicationContext ?: context)

        @JvmStatic
        fun getInstance(context: Context): MetaReader = from(context)
    }
}
