// Stand-in for the device SDK's UUID store: the device UUID is kept in SharedPreferences.
package app.device

import android.content.Context

object UuidStore {
    private const val PREFS = "device_uuid"

    @JvmStatic
    fun save(context: Context, uuid: String) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("uuid", uuid).apply()
    }
}
