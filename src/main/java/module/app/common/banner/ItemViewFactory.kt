package module.app.common.banner

import android.view.View

/** Makes the page view that the banner shows for one item. */
interface ItemViewFactory {
    fun createItemView(data: String, position: Int): View
}
