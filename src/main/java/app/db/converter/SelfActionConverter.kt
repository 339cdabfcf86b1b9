/*
 * Maps a self-action entity to and from a JSON column for Room, and keeps null as null in both
 * directions.
 */
package app.db.converter

import androidx.room.TypeConverter
import app.common.threads.GsonUtils
import app.db.selfaction.SelfActionEntity

class SelfActionConverter {

    @TypeConverter
    fun toJson(selfAction: SelfActionEntity?): String? {
        val ret = if (selfAction != null) {
            GsonUtils.toJson(selfAction)
        } else {
            null
        }
        return ret
    }

    @TypeConverter
    fun fromJson(data : String?): SelfActionEntity? {
        // Blank text, including text that is only whitespace, counts as no value. No exception is
        // caught around the parse.
        val string = if (data.isNullOrBlank()) {
            null
        }  else {
            data
        }
        val ret = string?.let {
            GsonUtils.fromJson<SelfActionEntity>(string, SelfActionEntity::class.java)
        }
        return ret
    }
}
