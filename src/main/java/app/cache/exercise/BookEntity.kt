package app.cache.exercise

/**
 * A text book's description as the server sends it.
 */
data class BookEntity(
    var bookId: Long = 0,
    var bookName: String? = null,
    var subject: Int? = null,
    var grade: Int? = null
)
