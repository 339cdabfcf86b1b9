/*
 * Refresh outcome; the database load sets only isSuccess and data.
 */
package app.home.recent

import app.cache.solution.HistoryEntity

data class RecentRefresh(
        val isSuccess: Boolean,
        val data: MutableList<HistoryEntity>? = null,
        val cursor: Long? = null,
        val hasMore: Boolean? = null
)
