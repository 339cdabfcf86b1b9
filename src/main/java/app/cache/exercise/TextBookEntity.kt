package app.cache.exercise

/**
 * A text book, stored as the JSON of its BookEntity.
 */
class TextBookEntity(
    @JvmField var bookId: Long = 0,
    @JvmField var bookEntity: BookEntity? = null
)
