/*
 * Packs SolutionDetailParams into a Bundle and attaches it to a route for //solution/detail. The
 * entity is stored under a key chosen by its runtime type. Each optional field is written only
 * when it is non-null, so an absent value leaves its key out of the extras entirely.
 */
package solution.detail.route

import android.content.Context
import android.os.Bundle
import app.detail.model.SolutionDetailParams
import app.router.RouteBuilder
import app.router.Router
import app.db.solution.SolutionItem
import app.cache.solution.AiSolutionEntity
import app.cache.solution.ItemDetailHolder
import app.search.model.SubmitItemSearch

object SolutionDetailRouter {
    fun buildRoute(context: Context, solutionDetailParams: SolutionDetailParams): RouteBuilder {
        val bundle = Bundle()
        solutionDetailParams.entity?.let {
            // An entity that matches none of the four types adds no key.
            when (it) {
                is SubmitItemSearch -> bundle.putParcelable("solution_search_result", it)
                is AiSolutionEntity -> bundle.putParcelable("solution_ai_search_result", it)
                is ItemDetailHolder -> bundle.putParcelable("solution_detail", it)
                is SolutionItem -> bundle.putParcelable("solution_item_entity", it)
            }
        }
        // The receiver sees a missing key wherever a field was null, since null values are never
        // written.
        solutionDetailParams.bookId?.let { bundle.putLong("solution_book_id", it) }
        solutionDetailParams.catalogId?.let { bundle.putLong("solution_catalog_id", it) }
        solutionDetailParams.chapterId?.let { bundle.putLong("solution_chapter_id", it) }
        solutionDetailParams.bookmarkSourceType?.let { bundle.putInt("key_solution_bookmark_source", it) }
        solutionDetailParams.itemId?.let { bundle.putLong("solution_item_id", it) }
        solutionDetailParams.videoPosition?.let { bundle.putLong("solution_detail_video_position", it) }
        solutionDetailParams.videoFrameUri?.let { bundle.putString("solution_detail_video_frame_uri", it) }
        solutionDetailParams.isFromHistory?.let { bundle.putBoolean("key_solution_is_history", it)}
        solutionDetailParams.isDebug?.let { bundle.putBoolean("key_solution_is_debug", it)}
        solutionDetailParams.pageShowName?.let { bundle.putString("key_solution_page_show_name", it)}
        val routeBuilder = Router.buildRoute(context, "//solution/detail")
        // The bundle is merged into the extras of the route's intent before the builder is
        // returned.
        routeBuilder.intent.putExtras(bundle)
        return routeBuilder
    }
}
