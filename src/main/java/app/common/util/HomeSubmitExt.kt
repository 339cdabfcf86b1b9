package app.common.util

import a.r.a.track.TrackEvent
import a.r.a.track.TrackHandler
import android.view.View
import android.view.ViewGroup
import io.reactivex.Observable
import io.reactivex.Single

/*
 * Small helpers the home, submit and photo-search screens call as top-level functions.
 */

/** Runs the request off the main thread and delivers its results on it. */
fun <T> Observable<T>.asyncObserveMain(): Observable<T> = CommonUtils.asyncObserveMain(this)

fun <T> Single<T>.asyncObserveMain(): Single<T> = CommonUtils.asyncObserveMain(this)

fun <T> Observable<T>.observeNetworkOnMain(): Observable<T> = CommonUtils.observeNetworkOnMain(this)

/** Sends the event for this page (or without a page when there is none). */
fun TrackHandler?.dispatchEvent(event: TrackEvent) = CommonUtils.dispatchEvent(this, event)

fun setViewGone(view: View?) = CommonUtils.setViewGone(view)

fun View.setVisible() {
    visibility = View.VISIBLE
}

fun setViewMarginTop(view: View?, px: Int) {
    val params = view?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.topMargin = px
    view.layoutParams = params
}

fun setViewMarginLeft(view: View?, px: Int) = CommonUtils.setViewMarginLeft(view, px)
