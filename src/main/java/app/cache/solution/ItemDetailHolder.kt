package app.cache.solution

import app.db.solution.SolutionItem

/**
 * One row of SolutionEntity: an item found by a photo search, with the search it came from.
 */
class ItemDetailHolder(
    @JvmField var autoId: Long = 0,
    @JvmField var userId: String? = null,
    @JvmField var searchId: Long? = null,
    @JvmField var image: String? = null,
    var itemId: Long = 0,
    @JvmField var indexInResponse: Int = 0,
    @JvmField var solutionItem: SolutionItem? = null
)
