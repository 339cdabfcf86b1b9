package app.cache.solution

/**
 * One step of an AI formula solution, stored as JSON in AiSolutionEntity.solutions.
 */
data class AiSolutionItemEntity(
    var title: String? = null,
    var content: String? = null
)
