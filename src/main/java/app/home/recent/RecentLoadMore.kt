/*
 * Load-more outcome; fields beyond the success flag and data default to null when unset.
 */
package app.home.recent

import app.cache.solution.HistoryEntity

data class RecentLoadMore(
        val isSuccess: Boolean,
        val data: List<HistoryEntity>?,
        val loadEntities: List<HistoryEntity>? = null,
        val cursor: Long? = null,
        val hasMore: Boolean? = null
)
