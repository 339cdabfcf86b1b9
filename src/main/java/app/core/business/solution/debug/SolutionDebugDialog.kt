/*
 * Builds a debug dialog for one solution item: rows() turns its fields into title and text pairs,
 * and onCreate inflates one row layout per pair, binds it through SolutionDebugHolder and stacks
 * the rows in a vertical list inside a scroll view.
 */
package app.core.business.solution.debug

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import app.db.solution.SolutionItem
import com.fenrozo.business.solution.debug.SolutionDebugItem
import com.ss.android.tutoring.R

/**
 * Debug builds only: lists the fields of a solution item (ids, book, chapter, texts) so that
 * testers can copy them.
 */
class SolutionDebugDialog(context: Context, private val item: SolutionItem) : Dialog(context) {

    /** The rows shown, in order. */
    fun rows(): List<SolutionDebugItem> {
        val rows = ArrayList<SolutionDebugItem>()
        rows.add(SolutionDebugItem("item_id", item.itemId.toString()))
        rows.add(SolutionDebugItem("version", item.version.toString()))
        rows.add(SolutionDebugItem("subject", item.subject ?: ""))
        // Nulls show as an empty name and id 0, so an item with neither book name nor book id
        // reads " (0)".
        rows.add(SolutionDebugItem("book", "${item.bookName ?: ""} (${item.bookId ?: 0})"))
        rows.add(SolutionDebugItem("chapter", "${item.chapterName ?: ""} (${item.chapterId ?: 0})"))
        rows.add(SolutionDebugItem("log_id", item.logId ?: ""))
        // The content, answer and hint rows are added only when contentText is present, so an item
        // without it gets six rows.
        item.contentText?.let { text ->
            rows.add(SolutionDebugItem("content", text.content ?: ""))
            rows.add(SolutionDebugItem("answer", text.answer ?: ""))
            rows.add(SolutionDebugItem("hint", text.hint ?: ""))
        }
        return rows
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        list.setPadding(32, 32, 32, 32)
        val inflater = LayoutInflater.from(context)
        for (row in rows()) {
            // Inflating with attachToRoot false leaves attaching to addView below, so each row is
            // added once.
            val view = inflater.inflate(R.layout.solution_debug_item_layout, list, false)
            SolutionDebugHolder(view).onBindItem(row)
            list.addView(view)
        }
        val scroll = ScrollView(context)
        scroll.addView(list)
        // The scroll view fills the width and wraps its height, so a long row list scrolls.
        setContentView(scroll, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }
}
