package app.web.browser

import app.common.util.CommonUtils
import app.ui.placeholder.PresenterFragment

/**
 * Ends the page's loading state: the page's content shows again in place of the loading view.
 */
fun CommonUtils.hideLoading(page: PresenterFragment) {
    page.loadStatus?.showContent()
}
