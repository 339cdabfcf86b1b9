package app.web.browser

/**
 * Declares no members; WebBrowserFragment implements it.
 */
interface BrowserPage {

}
