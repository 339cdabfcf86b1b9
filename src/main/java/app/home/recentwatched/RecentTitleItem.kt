/*
 * Pairs a tab's title with the watch-history list type it shows.
 */
package app.home.recentwatched

import com.welsato.h.library.proto.PB_Library

data class RecentTitleItem(val title: String, val type: PB_Library.WatchHistoryListType)
