/*
 * Turns a book entity into a JSON string for a Room column, and writes an empty string for null.
 */
package app.db.converter

import androidx.room.TypeConverter
import app.cache.exercise.BookEntity
import app.common.threads.GsonUtils

class BookEntityConverter {
    @TypeConverter
    fun toJson(entity: BookEntity?): String {
        if (entity == null) {
            return ""
        }
        return GsonUtils.toJson(entity)
    }
}
