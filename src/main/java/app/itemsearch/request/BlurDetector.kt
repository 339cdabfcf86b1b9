/*
 * Scores a bitmap for blur with the algorithm service and emits one Boolean, true only when the
 * score falls in [0, 0.45). The work runs on subscribe. It first checks that the algorithm dynamic
 * feature is installed, and if not it requests the feature and answers false. Otherwise it calls
 * blurScore and records the score and timing on the shared PhotoSearchTracker singleton. A
 * one-second timeout swaps in FalseEmitter, so a slow check also ends with false.
 */
package app.itemsearch.request

import android.graphics.Bitmap
import app.dynamicfeature.DynamicFeatureManager
import app.common.util.CommonUtils
import app.photo.search.track.PhotoSearchTracker
import app.search.model.PicSource
import app.service.locator.ServiceLocator
import a.r.a.track.TrackEvent
import com.fenrozo.commonbusiness.service.algorithm.IAlgorithmService
import com.ss.android.tutoring.R
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Observer
import java.util.concurrent.TimeUnit

class BlurDetector {

    fun detectBlur(bitmap: Bitmap): Observable<Boolean> {
        val track: PhotoSearchTracker = PhotoSearchTracker.instance
        val new = Observable.create<Boolean> { emitter ->

            val installed = DynamicFeatureManager.isFeatureInstalled(CommonUtils.getStringResource(R.string.dynamic_manager_dfname_algorithm))
            if (installed) {
                //记录创建时间
                track.markCreateTime()
                val algorithm = ServiceLocator.getService(IAlgorithmService::class.java)
                algorithm?.let {
                    val result = it.blurScore(bitmap, 1, 1.0)

                    track.checkResult = result
                    track.checkEnd = System.currentTimeMillis()

                    // The duration event is sent only when both timestamps are positive; type is 2
                    // for gallery photos and 1 for any other source.
                    if (track.checkEnd > 0 && track.createTime > 0) {
                        val event = TrackEvent.create("homework_photo_vague_detect").apply {
                            addInt("is_login", track.isLogin)
                            addLong("duration", track.checkEnd - track.createTime)
                            addString("request_id", track.requestId)
                            addInt("type", if (track.photoSource == PicSource.GALLERY) 2 else 1)
                        }
                        CommonUtils.track(track.eventHost?.get(), event)
                    }
                    // Negative scores count as not blurred: 0.3 gives true, while 0.45 or -1 gives
                    // false.
                    if (result >= 0 && result < 0.45) {
                        emitter.onNext(true)

                    } else {
                        emitter.onNext(false)
                    }
                } ?: emitter.onNext(false)

            } else {
                DynamicFeatureManager.requestFeature(CommonUtils.getStringResource(R.string.dynamic_manager_dfname_algorithm))
                emitter.onNext(false)
            }
            emitter.onComplete()
        }
        // The timeout covers the wait for the first item, so if blurScore takes over 1000 ms the
        // fallback emits false and the late answer is not delivered downstream.
        return new.timeout(1000, TimeUnit.MILLISECONDS, FalseEmitter)
    }

    /**
     * Fallback source that emits false and then completes, for every subscriber.
     */
    object FalseEmitter : ObservableSource<Boolean> {
        override fun subscribe(target: Observer<in Boolean>) {
            Observable.just(false).subscribe(target)
        }
    }
}
