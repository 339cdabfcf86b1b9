/*
 * Sizes selection-list grid cells by item type.
 */
package account.avatar

import androidx.recyclerview.widget.GridLayoutManager

internal class SubjectSpanSizeLookup(
    private val adapterHost: SelectCommonFragment
) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val itemHolder = adapterHost.adapter?.getItemAt(position)
        // Types 1, 2 and 4 take one span. Type 3, any other type and a missing adapter or item
        // take 3.
        return when (itemHolder?.type) {
            1, 2 -> 1
            3 -> 3
            4 -> 1
            else -> 3
        }
    }
}
