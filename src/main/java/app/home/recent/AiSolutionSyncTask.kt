package app.home.recent

import app.db.AppDatabases
import app.cache.solution.AiSolutionDaoImpl
import app.cache.solution.AiSolutionEntity
import o0.a.a.a.a_2

/**
 * Runs on the IO executor and writes back only given items that equal a stored row, so it updates
 * stored AI solutions and never adds new ones.
 */
class AiSolutionSyncTask(val items: List<AiSolutionEntity>) : Runnable {
    override fun run() {
        val dao = AppDatabases.settings
        // reads every stored AI solution
        val existingItems = if (dao != null) {
            val daoImpl = dao as AiSolutionDaoImpl
            val query = p0.t.j.a("SELECT * FROM AiSolutionEntity", 0)
            daoImpl.database.b()
            val cursor = p0.t.o.b.a(daoImpl.database, query, false, null)
            try {
                val autoIdIndex = a_2.a(cursor, "auto_id")
                val formulaIdIndex = a_2.a(cursor, "formula_id")
                val formulaTextIndex = a_2.a(cursor, "formula_text")
                val answerTextIndex = a_2.a(cursor, "answer_text")
                val imageIndex = a_2.a(cursor, "image")
                val createTimeIndex = a_2.a(cursor, "create_time")
                val solutionsIndex = a_2.a(cursor, "solutions")
                val itemActionIndex = a_2.a(cursor, "item_action")
                val collectedIndex = a_2.a(cursor, "collected")
                val result = ArrayList<AiSolutionEntity>(cursor.count)
                while (cursor.moveToNext()) {
                    val autoId = cursor.getInt(autoIdIndex)
                    val formulaId = if (cursor.isNull(formulaIdIndex)) null else cursor.getLong(formulaIdIndex)
                    val formulaText = cursor.getString(formulaTextIndex)
                    val answerText = cursor.getString(answerTextIndex)
                    val image = cursor.getString(imageIndex)
                    val createTime = if (cursor.isNull(createTimeIndex)) null else cursor.getLong(createTimeIndex)
                    val solutions = daoImpl.solutionsConverter.toSolutions(cursor.getString(solutionsIndex))
                    val itemAction = daoImpl.itemActionConverter.toItemAction(cursor.getString(itemActionIndex))
                    // collected is stored as an integer; any nonzero value reads as true.
                    val collected = cursor.getInt(collectedIndex) != 0
                    result.add(AiSolutionEntity(autoId, formulaId, formulaText, answerText, image, createTime,
                            solutions, itemAction, collected))
                }
                result
            } finally {
                // Runs even if a converter throws, so the cursor is never left open.
                cursor.close()
                query.b()
            }
        } else {
            null
        }
        // A missing store or an empty table ends the task without writing, even when items is
        // non-empty.
        if (existingItems.isNullOrEmpty()) {
            return
        }
        val changedItems = arrayListOf<AiSolutionEntity>()
        // 过滤出已经在数据库中有数据的进行更新
        items.forEach {
            // Membership uses AiSolutionEntity.equals and a linear scan, so 10 items against 500
            // rows costs up to 5000 comparisons.
            if (existingItems.contains(it)) {
                changedItems.add(it)
            }
        }
        AppDatabases.settings?.insertAll(changedItems)
    }
}
