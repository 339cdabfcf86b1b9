/*
 * Observable source that measures a title's rendered height, adds 12dp of popup padding, emits
 * that single value and completes; it runs on whichever scheduler the subscription uses.
 */
package app.feed.solution

import app.base.BaseApplication
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class TextHeightSource(val text: String) : ObservableOnSubscribe<Int> {

    override fun subscribe(emitter: ObservableEmitter<Int>) {
        // 弹气泡 添加的高度
        val popUpPadding = (BaseApplication.instance.resources.displayMetrics.density * 12 + 0.5f).toInt()
        // 拿到text后，再去算一次高度
        val measureContentHeight: Int
        measureContentHeight =
            TextMeasurer.measureContentHeight(text) + popUpPadding
        // At density 3 the padding is 36px, since 36.5 is truncated.
        emitter.onNext(measureContentHeight)


        emitter.onComplete()
    }


}
