/*
 * Subclasses PagingRecyclerView to give this package its own view type; each of the three
 * constructors forwards its arguments to the matching superclass constructor and adds nothing.
 */
package com.fenrozo.business.solution.widget

import android.content.Context
import android.util.AttributeSet
import com.fenrozo.commonbusiness.feed.allfeed.paging.PagingRecyclerView

class SolutionMainRecycleView : PagingRecyclerView {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }
}
