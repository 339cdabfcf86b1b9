package common.util

import android.content.Context
import android.content.pm.PackageManager

/**
 * Reads values of the application's manifest meta-data.
 */
object MetaDataUtils {

    @JvmStatic
    fun getMetaData(context: Context, key: String): Any? = try {
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.get(key)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    /** The value as an int; -1 when missing or not a number. */
    @JvmStatic
    fun getMetaInt(context: Context, key: String): Int = when (val value = getMetaData(context, key)) {
        is Int -> value
        is Number -> value.toInt()
        is String -> value.toIntOrNull() ?: -1
        else -> -1
    }

    @JvmStatic
    fun isEmpty(value: String?): Boolean = value == null || value.isEmpty()
}
