package app.cache.solution

/**
 * The AiSolutionEntity table, see AiSolutionDao_Impl.
 */
interface AiSolutionDao {
    fun insertAll(list: List<AiSolutionEntity>)
    fun deleteAll()
}
