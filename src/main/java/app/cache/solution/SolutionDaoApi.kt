package app.cache.solution

/**
 * The SolutionEntity table (searched item details), see SolutionDao.
 */
interface SolutionDaoApi {
    fun insertAll(searchEntities: List<ItemDetailHolder>)
    fun query(itemId: Long): ItemDetailHolder?
    fun deleteAll()
}
