package app.cache.solution

/**
 * The AiSolutionEntity table, see AiSolutionDao2.
 */
interface AiSolutionDao {
    fun insertAll(list: List<AiSolutionEntity>)
    fun deleteAll()
}
