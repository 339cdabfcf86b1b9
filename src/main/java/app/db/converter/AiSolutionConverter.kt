/*
 * Lets Room store a list of AI solution items in one text column as JSON and read it back.
 */
package app.db.converter

import android.text.TextUtils
import androidx.room.TypeConverter
import app.cache.solution.AiSolutionItemEntity
import app.common.threads.GsonUtils
import com.google.gson.reflect.TypeToken

class AiSolutionConverter {

    @TypeConverter
    fun toJson(solutionListEntity: List<AiSolutionItemEntity>?): String {
        // Null and empty lists are both stored as an empty string, and fromJson turns that back
        // into null rather than an empty list.
        return if(solutionListEntity.isNullOrEmpty()) {
            ""
        } else {
            GsonUtils.toJson(solutionListEntity)
        }
    }

    @TypeConverter
    fun fromJson(data: String?): List<AiSolutionItemEntity>? {
        return if(TextUtils.isEmpty(data)) {
            null
        } else {
            // Malformed text is logged and yields null instead of failing the query.
            try {
                GsonUtils.gson.fromJson<Any>(data, object : TypeToken<ArrayList<AiSolutionItemEntity>>(){}.type) as ArrayList<AiSolutionItemEntity>
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }
    }
}
