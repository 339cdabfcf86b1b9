package app.common.util.homesubmit

import app.cache.solution.AiSolutionEntity
import app.cache.solution.AiSolutionItemEntity
import app.cache.solution.HistoryEntity
import app.cache.solution.ItemDetailHolder
import app.common.util.CommonUtils
import app.db.solution.ContentText
import app.db.solution.SolutionItem
import com.bytedance.common.utility.Logger
import com.welsato.h.library.proto.PB_Library
import com.welsato.h.model_formula.proto.Model_Formula
import com.welsato.h.model_item.proto.Model_Item
import com.welsato.h.model_item_search.proto.Model_ItemSearch

/*
 * The conversions between the server's messages and the local stores that the home, history,
 * submit and photo-search screens reach through CommonUtils.
 */

/** Logs a search result the server did not finish. */
fun CommonUtils.checkSearchStatus(search: Model_ItemSearch.ItemSearch?) {
    if (search == null || (search.status != 200 && search.status != 404)) {
        Logger.i("ItemSearch", "search ${search?.searchId} status ${search?.status}")
    }
}

/** The local item a server item is stored as. */
fun CommonUtils.toSolutionItem(item: Model_Item.Item, logId: String?): SolutionItem {
    val bundler = item.bundler
    return SolutionItem(
        itemId = item.itemId,
        version = item.version,
        videos = item.videoInfos,
        collected = item.collected,
        subject = item.subject,
        subjectId = item.subjectId,
        progress = item.lastWatchAt,
        bookId = item.bookId,
        bookName = item.bookName,
        chapterId = item.chapterCatalogId,
        chapterName = item.chapterName,
        catalogId = item.exerciseCatalogId,
        exerciseName = item.exerciseName,
        itemNo = item.no,
        grade = item.grade,
        logId = logId,
        preloadSize = item.videoPreloadSize.toLong(),
        contentText = bundler?.let { ContentText(0, item.itemId, it.content, it.answer, it.hint, it.remark) }
    )
}

/**
 * A watch-history record as the local history entry: type 1 (searched item) and 2 (item) carry the
 * item, anything else only its ids. Null when the record has no item id.
 */
fun CommonUtils.toHistoryEntity(record: PB_Library.WatchHistoryRecord?, index: Int, logId: String?): HistoryEntity? {
    if (record == null || record.itemId == 0L) return null
    val entity = HistoryEntity(timestamp = record.watchTime, type = record.type, itemId = record.itemId, logId = logId)
    val item = record.item?.let { toSolutionItem(it, logId) }
    when (record.type) {
        1 -> entity.itemDetail = ItemDetailHolder(searchId = record.searchId, image = record.image,
            itemId = record.itemId, indexInResponse = index, solutionItem = item)
        2 -> entity.solutionItem = item
    }
    return entity
}

/** A solved formula as the local AI solution entry. */
fun CommonUtils.toAiSolutionEntity(formula: Model_Formula.FormulaData): AiSolutionEntity =
    AiSolutionEntity(
        formulaId = formula.formulaID,
        formulaText = formula.formulaText,
        answerText = formula.answerText,
        image = formula.image,
        createTime = System.currentTimeMillis(),
        solutions = formula.solutions?.map { AiSolutionItemEntity(it.title, it.content) }
    )

fun CommonUtils.toFormulaItem(formula: Model_Formula.FormulaData): AiSolutionEntity = toAiSolutionEntity(formula)

/** The item a history entry shows: its own item, or the searched item's. */
private fun HistoryEntity.shownItem(): SolutionItem? = solutionItem ?: itemDetail?.solutionItem

fun CommonUtils.getVideoUrls(entity: HistoryEntity): List<String>? = entity.shownItem()?.videos

fun CommonUtils.getVideoUrls(item: SolutionItem): List<String>? = item.videos

fun CommonUtils.getEntityContent(entity: HistoryEntity): String =
    entity.shownItem()?.contentText?.content ?: entity.aiSolution?.formulaText ?: ""

fun CommonUtils.getEntityContent(item: SolutionItem): String = item.contentText?.content ?: ""

/** The subject id the list shows a name for. */
fun CommonUtils.getDifficultyLevel(entity: HistoryEntity): Int = entity.shownItem()?.subjectId ?: 0

fun CommonUtils.getDifficultyLevel(item: SolutionItem): Int = item.subjectId ?: 0

/** The video's length in milliseconds. */
fun CommonUtils.getDuration(entity: HistoryEntity): Long = entity.shownItem()?.duration ?: 0L

fun CommonUtils.getDuration(item: SolutionItem): Long = item.duration ?: 0L
