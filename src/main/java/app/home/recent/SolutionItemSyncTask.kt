/*
 * Writes back the given solution items that already match a stored row, on whichever thread runs
 * it. run() loads every row of SolutionItemEntity through the generated SolutionItemDaoImpl and
 * rebuilds each SolutionItem field by field. JSON-backed columns are decoded by the DAO's
 * serializers, and ten embedded columns are folded into an optional ContentText. Only the passed
 * items that equal a loaded row go to insertAll, and an empty table or a missing DAO ends the run
 * with no write. WatchHistoryController submits it to the IO executor when synced solution items
 * change.
 */
package app.home.recent

import app.db.AppDatabases
import app.db.placeholder.SolutionItemDaoImpl
import app.db.solution.ContentText
import app.db.solution.SolutionItem
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil

class SolutionItemSyncTask(val items: List<SolutionItem>) : Runnable {
    override fun run() {
        val dao = AppDatabases.solutionItemDao
        // reads every stored solution item
        val existingItems = if (dao != null) {
            // solutionItemDao must be a SolutionItemDaoImpl here; any other implementation makes this
            // cast throw ClassCastException.
            val daoImpl = dao as SolutionItemDaoImpl
            // The query has zero bind arguments and is taken from Room's pool, and release() in
            // the finally block returns it.
            val query = RoomSQLiteQuery.acquire("SELECT * FROM SolutionItemEntity", 0)
            // Room checks here that this blocking read is not run inside a suspending transaction.
            daoImpl.__db.assertNotSuspendingTransaction()
            // The last two arguments ask for no cursor copy and no cancellation signal, so the
            // live cursor must be closed below.
            val cursor = DBUtil.query(daoImpl.__db, query, false, null)
            try {
                // Each lookup throws if the column is absent from the result, and the finally
                // block still closes the cursor and releases the query.
                val itemIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "item_id")
                val versionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "version")
                val videosIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videos")
                val collectedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "collected")
                val subjectIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subject")
                val subjectIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subject_id")
                val progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress")
                val durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration")
                val bookIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "book_id")
                val bookNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "book_name")
                val chapterIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chapter_id")
                val chapterNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chapter_name")
                val catalogIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "catalog_id")
                val exerciseNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "exercise_name")
                val itemNoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "item_no")
                val gradeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "grade")
                val logIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "log_id")
                val preloadSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "preload_size")
                val itemActionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "item_action")
                val bundlerVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bundler_version")
                val bundlerItemIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bundler_item_id")
                val contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content")
                val answerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "answer")
                val hintIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hint")
                val remarkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "remark")
                val v1ContentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "v1_content")
                val v1AnswerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "v1_answer")
                val v1HintIndex = CursorUtil.getColumnIndexOrThrow(cursor, "v1_hint")
                val v1RemarkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "v1_remark")
                // The list is sized from the row count so that it does not grow while rows are
                // added.
                val result = ArrayList<SolutionItem>(cursor.count)
                while (cursor.moveToNext()) {
                    // the embedded content is absent when all of its columns are null
                    val content = if (cursor.isNull(bundlerVersionIndex) && cursor.isNull(bundlerItemIdIndex)
                            && cursor.isNull(contentIndex) && cursor.isNull(answerIndex)
                            && cursor.isNull(hintIndex) && cursor.isNull(remarkIndex)
                            && cursor.isNull(v1ContentIndex) && cursor.isNull(v1AnswerIndex)
                            && cursor.isNull(v1HintIndex) && cursor.isNull(v1RemarkIndex)) {
                        null
                    } else {
                        // As soon as any of the ten columns holds a value, all ten are read into
                        // ContentText in the constructor's order: bundler version and bundler item
                        // id, then the four current texts, then the four v1 texts.
                        ContentText(cursor.getInt(bundlerVersionIndex), cursor.getLong(bundlerItemIdIndex),
                                cursor.getString(contentIndex), cursor.getString(answerIndex),
                                cursor.getString(hintIndex), cursor.getString(remarkIndex),
                                cursor.getString(v1ContentIndex), cursor.getString(v1AnswerIndex),
                                cursor.getString(v1HintIndex), cursor.getString(v1RemarkIndex))
                    }
                    // SolutionItem is created empty and filled through its setters, one column per
                    // property.
                    val item = SolutionItem()
                    item.itemId = cursor.getLong(itemIdIndex)
                    item.version = cursor.getInt(versionIndex)
                    // videos and item_action are stored as JSON strings and decoded by the DAO's
                    // own converters, the same ones its generated reads use.
                    item.videos = daoImpl.videoSerializer.fromJson(cursor.getString(videosIndex))
                    // collected has three states: a NULL column stays null, 0 gives false, and any
                    // other number, such as 1, gives true.
                    val collected = if (cursor.isNull(collectedIndex)) null else cursor.getInt(collectedIndex)
                    item.collected = if (collected == null) null else collected != 0
                    item.subject = cursor.getString(subjectIndex)
                    // Each nullable number goes through isNull first, so a NULL column stays null
                    // instead of being read as a number.
                    item.subjectId = if (cursor.isNull(subjectIdIndex)) null else cursor.getInt(subjectIdIndex)
                    item.progress = if (cursor.isNull(progressIndex)) null else cursor.getInt(progressIndex)
                    item.duration = if (cursor.isNull(durationIndex)) null else cursor.getLong(durationIndex)
                    item.bookId = if (cursor.isNull(bookIdIndex)) null else cursor.getLong(bookIdIndex)
                    item.bookName = cursor.getString(bookNameIndex)
                    item.chapterId = if (cursor.isNull(chapterIdIndex)) null else cursor.getLong(chapterIdIndex)
                    item.chapterName = cursor.getString(chapterNameIndex)
                    item.catalogId = if (cursor.isNull(catalogIdIndex)) null else cursor.getLong(catalogIdIndex)
                    item.exerciseName = cursor.getString(exerciseNameIndex)
                    item.itemNo = if (cursor.isNull(itemNoIndex)) null else cursor.getInt(itemNoIndex)
                    item.grade = if (cursor.isNull(gradeIndex)) null else cursor.getInt(gradeIndex)
                    item.logId = cursor.getString(logIdIndex)
                    item.preloadSize = if (cursor.isNull(preloadSizeIndex)) null else cursor.getLong(preloadSizeIndex)
                    item.itemAction = daoImpl.itemActionConverter.fromJson(cursor.getString(itemActionIndex))
                    // This is null when all of the embedded columns were NULL, as decided at the
                    // top of the loop.
                    item.contentText = content
                    result.add(item)
                }
                result
            } finally {
                cursor.close()
                query.release()
            }
        } else {
            // A null solutionItemDao yields null here, and the check below treats that the same as
            // an empty table.
            null
        }
        // With no stored rows no item can match, so the task ends here and never inserts items
        // that are not already stored.
        if (existingItems.isNullOrEmpty()) {
            return
        }
        // changedItems is filled in the order of the passed list, not the order of the table.
        val changedItems = arrayListOf<SolutionItem>()
        // 过滤出已经在数据库中有数据的进行更新
        items.forEach {
            // contains relies on SolutionItem.equals and scans every loaded row, so the cost grows
            // with the table size times the number of items.
            if (existingItems.contains(it)) {
                changedItems.add(it)
            }
        }
        // solutionItemDao is read again here and may be null by now, in which case nothing is
        // written.
        AppDatabases.solutionItemDao?.insertAll(changedItems)
    }
}
