package app.db.converter

import androidx.room.TypeConverter
import app.cache.exercise.ItemEntity
import app.common.threads.GsonUtils

class JsonEntityConverter {
    /**
     * A null entity is stored as an empty string, not SQL NULL.
     */
    @TypeConverter
    fun toJson(entity: ItemEntity?): String {
        if (entity == null) {
            return ""
        }
        return GsonUtils.toJson(entity)
    }
}
