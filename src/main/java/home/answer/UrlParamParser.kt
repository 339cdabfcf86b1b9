/*
 * Cuts a URL string at its first ':' and first '?' and holds a route stored by other code.
 */
package home.answer

import app.router.RouteBuilder

object UrlParamParser {
    @JvmField
    var pendingRequest: RouteBuilder? = null

    fun getQueryString(url: String): String? {
        val ret: String? = if (!url.contains("?")) {
            null
        } else {
            url.substring(url.indexOf("?") + 1)
        }
        return ret
    }

    /**
     * For "app:detail?id=1" the result is "detail". With no ':', indexOf gives -1, so the cut
     * starts at index 0.
     */
    fun getSchemeContent(url: String): String {
        val ret: String = if (url.indexOf("?") < 0) {
            url.substring(url.indexOf(":") + 1)
        } else {
            url.substring(url.indexOf(":") + 1, url.indexOf("?"))
        }
        return ret
    }
}
