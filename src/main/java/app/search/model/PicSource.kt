/*
 * Origin of a searched picture; SubmitItemSearch uses NULL as its default value.
 */
package app.search.model

enum class PicSource {
    CAMERA,
    GALLERY,
    NULL
}
