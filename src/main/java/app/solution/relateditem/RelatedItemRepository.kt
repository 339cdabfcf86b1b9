/*
 * Fetches the items related to one solution item from the library service and packs them into a
 * RelatedItem. The request is built from the item's ids and the call is awaited. A failed or
 * incomplete response gives null.
 */
package app.solution.relateditem

import app.common.threads.RpcResult
import app.common.util.CommonUtils
import app.common.util.homesubmit.getLibraryService
import app.common.util.homesubmit.toSolutionItem
import app.db.solution.SolutionItem
import com.welsato.h.library.proto.PB_Library

class RelatedItemRepository {

    suspend fun getRelatedItems(solutionItem: SolutionItem): RelatedItem? {
        // A positive catalogId wins; otherwise chapterId is used, then 0. With catalogId null and
        // chapterId 42, the request sends 42.
        val catalogId: Long = if ((solutionItem.catalogId ?: 0L) > 0) {
            solutionItem.catalogId ?: 0L
        } else {
            solutionItem.chapterId ?: 0L
        }
        val req = PB_Library.GetRelatedItemsReq().apply {
            this.itemId = solutionItem.itemId
            this.catalogId = catalogId
            this.bookId = solutionItem.bookId ?: 0L
            this.itemNo = solutionItem.itemNo ?: 0
        }
        val result = CommonUtils.awaitObservable(
            CommonUtils.getLibraryService()
                .getRelatedItems(req)
        ) as RpcResult<PB_Library.GetRelatedItemsResp?>
        val value = result.value
        val baseResp = value?.baseResp
        // Only an error code of 0 counts as success.
        if (value == null || baseResp == null || baseResp.error == null || baseResp.error.code != 0) return null
        // A null item list stays null; each entry is converted with the response's logId.
        val items: ArrayList<SolutionItem>? = value.items?.run {
            val array = ArrayList<SolutionItem>(
                if (this is Collection<*>) size else 10
            )
            forEach {
                array.add(CommonUtils.toSolutionItem(it, baseResp.logId))
            }
            array
        }
        // A missing grade becomes 0.
        val grade = solutionItem.grade ?: 0
        return RelatedItem(
            value.bookCover,
            solutionItem.bookName,
            value.catalogItemCount,
            items,
            solutionItem.chapterId,
            solutionItem.catalogId,
            solutionItem.grade ?: grade,
            solutionItem.subjectId,
            value.bookType.toInt(),
            solutionItem.chapterName
        )
    }
}
