package app.base.meta

import android.content.Context
import android.content.pm.PackageManager

/** Reads the build's meta entries (channel and the like) from the application's manifest meta-data. */
object MetaReader {
    @JvmStatic
    fun load(context: Context): Map<String, String> {
        val meta = try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        } catch (e: PackageManager.NameNotFoundException) {
            null
        } ?: return emptyMap()
        return meta.keySet().associateWith { meta.get(it)?.toString() ?: "" }
    }
}
