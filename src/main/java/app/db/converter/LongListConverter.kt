/*
 * Stores a list of longs as JSON text for Room, and a null or empty list becomes an empty string.
 */
package app.db.converter

import androidx.room.TypeConverter
import app.common.threads.GsonUtils

class LongListConverter {

    @TypeConverter
    fun toJson(longList: List<Long>?): String {
        return if(longList.isNullOrEmpty()) {
            ""
        } else {
            GsonUtils.toJson(longList)
        }
    }
}
