/*
 * Builds watch-history records as the server sends them, and checks how CommonUtils turns them
 * into local entries. A type 1 record keeps its search id in an item detail. A type 2 record
 * becomes a solution item keyed by its item id. Content, video URLs and difficulty are read back
 * through the entry helpers.
 */
package app.common.util.homesubmit

import app.common.util.CommonUtils
import com.welsato.h.library.proto.PB_Library
import com.welsato.h.model_formula.proto.Model_Formula
import com.welsato.h.model_item.proto.Model_Item
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The watch history the home and recent pages show (C1, C4): server records become local entries. */
class HistoryConversionTest {

    /**
     * Every record shares search id 9, watch time 1000, subject id 3, one video and the same
     * content; only the type and item id vary.
     */
    private fun record(type: Int, itemId: Long) = PB_Library.WatchHistoryRecord().apply {
        this.type = type
        this.itemId = itemId
        searchId = 9
        watchTime = 1000
        item = Model_Item.Item().apply {
            this.itemId = itemId
            subjectId = 3
            videoInfos = listOf("v.mp4")
            bundler = Model_Item.ItemBundler().apply { content = "2x+1=5" }
        }
    }

    @Test
    fun recordsBecomeEntriesByType() {
        val searched = CommonUtils.toHistoryEntity(record(1, 7), 0, "log")!!
        assertEquals(9L, searched.itemDetail!!.searchId)
        assertNull(searched.solutionItem)
        assertEquals("2x+1=5", CommonUtils.getEntityContent(searched))
        assertEquals(listOf("v.mp4"), CommonUtils.getVideoUrls(searched))

        val item = CommonUtils.toHistoryEntity(record(2, 8), 1, "log")!!
        assertEquals(8L, item.solutionItem!!.itemId)
        // No difficulty is set on the record; the only 3 in it is the subjectId given to its item.
        assertEquals(3, CommonUtils.getDifficultyLevel(item))
        assertEquals(8L, item.idSuffix)

        // An item id of 0 gives no entry even with a valid type, and a null record gives none
        // either.
        assertNull(CommonUtils.toHistoryEntity(record(2, 0), 0, null))
        assertNull(CommonUtils.toHistoryEntity(null, 0, null))

        // A formula becomes an AI solution entity that keeps its id and its steps in order.
        val formula = CommonUtils.toAiSolutionEntity(Model_Formula.FormulaData().apply {
            formulaID = 5
            formulaText = "x^2"
            solutions = listOf(Model_Formula.FormulaStep().apply { content = "x=1" })
        })
        assertEquals(5L, formula.formulaId)
        assertEquals("x=1", formula.solutions!![0].content)
    }
}
