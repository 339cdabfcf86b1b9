/*
 * Holds the inputs for a solution detail page: entity is required but may be null, and every other
 * field defaults to null.
 */
package app.detail.model

data class SolutionDetailParams(
    val entity: Any?,
    val catalogId: Long? = null,
    val chapterId: Long? = null,
    val bookId: Long? = null,
    val bookmarkSourceType: Int? = null,
    val itemId: Long? = null,
    val videoPosition: Long? = null,
    val videoFrameUri: String? = null,
    val isFromHistory: Boolean? = null,
    val isDebug: Boolean? = null,
    val pageShowName: String? = null
)
