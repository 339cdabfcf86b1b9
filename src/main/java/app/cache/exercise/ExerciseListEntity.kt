package app.cache.exercise

/**
 * The item ids of one exercise catalog.
 */
class ExerciseListEntity(
    @JvmField var catalogId: Long = 0,
    @JvmField var itemList: List<Long>? = null
)
