/*
 * Writes back the given AI solutions that already match a stored row, on whichever thread runs it,
 * and leaves out any item that is not stored yet. run() loads the whole AiSolutionEntity table
 * through the DAO's generated implementation and maps each cursor row to an entity with that DAO's
 * JSON converters. It then keeps only the passed items that equal a loaded row and hands them to
 * insertAll. WatchHistoryController submits it to the IO executor when synced AI solutions change.
 */
package app.home.recent

import app.db.AppDatabases
import app.cache.solution.AiSolutionDao_Impl
import app.cache.solution.AiSolutionEntity
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil

class AiSolutionSyncTask(val items: List<AiSolutionEntity>) : Runnable {
    override fun run() {
        val dao = AppDatabases.aiSolutionDao
        // reads every stored AI solution
        val existingItems = if (dao != null) {
            // The cast gives access to the generated DAO's database and converters, and it throws
            // ClassCastException if aiSolutionDao is any other implementation.
            val daoImpl = dao as AiSolutionDao_Impl
            // The query has zero bind arguments and comes from Room's pool, so it must be released
            // in the finally block.
            val query = RoomSQLiteQuery.acquire("SELECT * FROM AiSolutionEntity", 0)
            daoImpl.database.assertNotSuspendingTransaction()
            // The last two arguments ask for no cursor copy and no cancellation signal, so this
            // live cursor has to be closed below.
            val cursor = DBUtil.query(daoImpl.database, query, false, null)
            try {
                // getColumnIndexOrThrow fails on a missing column, and the finally block still
                // closes the cursor and releases the query.
                val autoIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "auto_id")
                val formulaIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "formula_id")
                val formulaTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "formula_text")
                val answerTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "answer_text")
                val imageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image")
                val createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "create_time")
                val solutionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "solutions")
                val itemActionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "item_action")
                val collectedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "collected")
                val result = ArrayList<AiSolutionEntity>(cursor.count)
                while (cursor.moveToNext()) {
                    val autoId = cursor.getInt(autoIdIndex)
                    // Nullable columns are checked with isNull first, so a stored NULL becomes
                    // null instead of being read as a number.
                    val formulaId = if (cursor.isNull(formulaIdIndex)) null else cursor.getLong(formulaIdIndex)
                    val formulaText = cursor.getString(formulaTextIndex)
                    val answerText = cursor.getString(answerTextIndex)
                    val image = cursor.getString(imageIndex)
                    val createTime = if (cursor.isNull(createTimeIndex)) null else cursor.getLong(createTimeIndex)
                    val solutions = daoImpl.solutionsConverter.fromJson(cursor.getString(solutionsIndex))
                    val itemAction = daoImpl.itemActionConverter.fromJson(cursor.getString(itemActionIndex))
                    // The flag is stored as an integer: 1 gives true and 0 gives false.
                    val collected = cursor.getInt(collectedIndex) != 0
                    result.add(AiSolutionEntity(autoId, formulaId, formulaText, answerText, image, createTime,
                            solutions, itemAction, collected))
                }
                result
            } finally {
                cursor.close()
                query.release()
            }
        } else {
            null
        }
        // With no DAO or an empty table nothing can match, so the task writes nothing and never
        // inserts items that are not already stored.
        if (existingItems.isNullOrEmpty()) {
            return
        }
        val changedItems = arrayListOf<AiSolutionEntity>()
        // 过滤出已经在数据库中有数据的进行更新
        items.forEach {
            // contains compares with AiSolutionEntity.equals, so an item is kept only when it
            // equals one of the loaded rows.
            if (existingItems.contains(it)) {
                changedItems.add(it)
            }
        }
        AppDatabases.aiSolutionDao?.insertAll(changedItems)
    }
}
