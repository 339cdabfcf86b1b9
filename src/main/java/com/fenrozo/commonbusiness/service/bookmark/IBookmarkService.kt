/*
 * Declares bookmark operations: one fragment getter and a paired call to collect or uncollect a
 * solution.
 */
package com.fenrozo.commonbusiness.service.bookmark

import a.r.a.track.TrackHandler
import androidx.fragment.app.Fragment
import org.json.JSONObject

interface IBookmarkService {

    fun getBookmarkFragment(): Fragment

    /**
     * @param id Solution id
     * @param bookId Book id
     * @param trackHandler Tracker
     */
    fun collectSolution(
        id: Long, type: Int, subType: Int, bookId: Any?, logJson: JSONObject?, trackHandler: TrackHandler?
    )

    /**
     * Takes exactly the same parameters as collectSolution, so callers can pass one set of values
     * to either call.
     */
    fun unCollectSolution(
        id: Long, type: Int, subType: Int, bookId: Any?, logJson: JSONObject?, trackHandler: TrackHandler?
    )

}
