/*
 * Passes each submit response's result to checkSearchStatus as a side effect, as
 * SearchResultLogger does for poll responses; it returns nothing and filters nothing.
 */
package app.itemsearch.request

import app.common.util.homesubmit.checkSearchStatus
import app.common.util.CommonUtils
import com.welsato.h.item.proto.PB_Item
import io.reactivex.functions.Consumer

object SubmitResultLogger : Consumer<PB_Item.SubmitItemSearchResp> {
    override fun accept(resp: PB_Item.SubmitItemSearchResp) {
        CommonUtils.checkSearchStatus(resp.result)
    }
}
