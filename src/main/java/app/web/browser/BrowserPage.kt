package app.web.browser

/**
 * A page of the browser's stack; WebBrowserFragment implements it.
 */
interface BrowserPage {
    val openUrl: String?
}
