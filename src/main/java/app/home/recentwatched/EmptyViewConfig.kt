/*
 * Supplies the no-history icon the fragment's load service shows as its empty placeholder.
 */
package app.home.recentwatched

import com.ss.android.tutoring.R
import app.loadsir.resource.EmptyViewProvider

/**
 * 空视图配置
 * */
class EmptyViewConfig : EmptyViewProvider() {

    override fun getIconRes(): Int {
        return R.drawable.ui_standard_empty_no_history
    }
}
