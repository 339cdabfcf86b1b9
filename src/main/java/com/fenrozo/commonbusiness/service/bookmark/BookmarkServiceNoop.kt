/*
 * Implements IBookmarkService without storing anything: the bookmark screen is a new, empty
 * Fragment, and collect or uncollect calls return at once.
 */
package com.fenrozo.commonbusiness.service.bookmark

import a.r.a.track.TrackHandler
import androidx.fragment.app.Fragment
import org.json.JSONObject

class BookmarkServiceNoop: IBookmarkService {
    override fun getBookmarkFragment(): Fragment {
        return Fragment()
    }

    /**
     * Sends no tracking event, and does not read logJson.
     */
    override fun collectSolution(
        id: Long,
        type: Int,
        subType: Int,
        bookId: Any?,
        logJson: JSONObject?,
        trackHandler: TrackHandler?
    ) {
    }

    override fun unCollectSolution(
        id: Long,
        type: Int,
        subType: Int,
        bookId: Any?,
        logJson: JSONObject?,
        trackHandler: TrackHandler?
    ) {
    }
}
