/*
 * Declares no members; WebBrowserFragment implements it as a marker type.
 */
package app.webview.wrapper

interface WebViewHost {

}
