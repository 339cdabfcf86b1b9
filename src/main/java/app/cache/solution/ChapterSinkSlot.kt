package app.cache.solution

/**
 * The SolutionEntity table (searched item details), see SolutionDao.
 */
interface ChapterSinkSlot {
    fun insertAll(searchEntities: List<ItemDetailHolder>)
    fun query(itemId: Long): ItemDetailHolder?
    fun deleteAll()
}
