/*
 * Emits the measured height of the given text plus 12dp of popup padding, once, then completes;
 * TextMeasurer does the measuring on the subscribing thread.
 */
package app.feed.solution

import app.base.BaseApplication
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class VideoTextHeightSource(val text: String) : ObservableOnSubscribe<Int> {

    override fun subscribe(emitter: ObservableEmitter<Int>) {
        // 弹气泡 添加的高度
        val popUpPadding = (BaseApplication.instance.resources.displayMetrics.density * 12 + 0.5f).toInt()
        // 拿到text后，再去算一次高度
        val measureContentHeight =
            TextMeasurer.measureContentHeight(text) + popUpPadding
        emitter.onNext(measureContentHeight)


        emitter.onComplete()
    }
}
