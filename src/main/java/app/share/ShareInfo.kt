/*
 * Plain holder for an optional title, description, link and image url.
 */
package app.share

class ShareInfo(
    val title: String?,
    val desc: String?,
    val link: String?,
    val imageUrl: String?
) {
}
