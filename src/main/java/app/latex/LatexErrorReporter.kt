/*
 * Reports a LaTeX view parse failure for one item in three ways: a tracking event carrying the
 * item id, an error log line, and a report whose JSON object holds the id.
 */
package app.latex

import a.r.a.track.TrackEvent
import cashier.flow.CashierUtils
import com.bytedance.common.utility.Logger
import com.edu.ev.latex.android.LaTeXtView
import app.common.util.CommonUtils
import org.json.JSONObject

class LatexErrorReporter(private val itemId: Long) : LaTeXtView.LaTeXtViewListener {
    override fun handleError(e: Throwable) {
        val event = TrackEvent.of("homework_parse_error")
        event.addLong("item_id", itemId)
        CommonUtils.dispatchEvent(event)

        Logger.e("LaTeXtView", "LaTeXtView parse error:" + itemId)

        val json = JSONObject()
        json.put("itemId", itemId);
        CashierUtils.reportEvent("latex_error", 1, json, null, null)
    }
}
