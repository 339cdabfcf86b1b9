/*
 * Lets Room keep a list of strings in one JSON text column.
 */
package app.db.converter

import android.text.TextUtils
import androidx.room.TypeConverter
import app.common.threads.GsonUtils
import com.google.gson.reflect.TypeToken

class StringListConverter {

    @TypeConverter
    fun toJson(stringList: List<String>?): String {
        // Null and empty lists both become an empty string, which fromJson reads back as null.
        return if(stringList.isNullOrEmpty()) {
            ""
        } else {
            GsonUtils.toJson(stringList)
        }
    }

    @TypeConverter
    fun fromJson(data: String?): List<String>? {
        return if(TextUtils.isEmpty(data)) {
            null
        } else {
            // Any parse failure is printed and turned into null.
            try {
                GsonUtils.gson.fromJson<Any>(data, object : TypeToken<ArrayList<String>>(){}.type) as ArrayList<String>
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }
    }
}
