/*
 * Binds a text solution item: a LaTeX title, up to two subtitles, and a click that passes the
 * current item to the item's listener. Each bind also starts an asynchronous title-height
 * measurement, and its result, delivered on the main thread, resizes the content area. The popup
 * behaviour comes from PopupViewHolder, which calls setForeground and getClickableView here.
 */
package app.feed.solution

import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.base.BaseApplication
import app.common.threads.AppExecutors
import app.html.DpiMode
import com.edu.ev.latex.android.LaTeXtView
import com.fenrozo.commonbusiness.feed.common.SolutionTextViewItem
import com.ss.android.tutoring.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import app.common.util.setOnClickListenerSafe

class SolutionTextViewHolder(view: View) : PopupViewHolder<SolutionTextViewItem>(view) {

    private var disposable: Disposable? = null

    private var heightConsumer: Consumer<Int>? = null

    // 是否支持View的foreground属性（API 23 起）
    private val supportsForeground = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    /**
     * Root that receives clicks, long presses and the foreground or background drawable.
     */
    private val mClickableRootView = itemView.findViewById<FrameLayout>(R.id.fl_click)

    override fun getClickableView(): View {
        return mClickableRootView
    }

    override fun onLayoutChanged() {
        itemView.findViewById<LaTeXtView>(R.id.tv_title).requestLayout()
    }

    /**
     * Cancels the height subscription started in onBindPayloads and drops its consumer; once
     * flushPendingBind triggers this, a height not yet delivered is no longer applied.
     */
    override fun onBindDeferred() {
        disposable?.dispose()
        disposable = null
        heightConsumer = null
    }

    /**
     * When supportsForeground holds, draws on the root's foreground and hides the fl_foreground
     * overlay; otherwise it draws on the root's background and shows the overlay.
     */
    override fun setForeground(drawable: Drawable) {
        if (supportsForeground) {
            itemView.findViewById<FrameLayout>(R.id.fl_foreground).visibility = View.GONE
            mClickableRootView.foreground = drawable
        } else {
            itemView.findViewById<FrameLayout>(R.id.fl_foreground).visibility = View.VISIBLE
            mClickableRootView.background = drawable
        }
    }

    override fun onBindPayloads(item: SolutionTextViewItem?, payloads: MutableList<Any>) {
        super.onBindPayloads(item, payloads)

        // Reads the stored item rather than the argument; if it is null, the title and subtitles
        // keep what the previous bind set.
        val data = this.item ?: return

        val model = data ?: return
        val title = model.titleStr
        itemView.findViewById<LaTeXtView>(R.id.tv_title).setSnapshotImageSizeStrategy(DpiMode.DPI_HIGHER)
        itemView.findViewById<LaTeXtView>(R.id.tv_title).retryIconDrawable =
            ContextCompat.getDrawable(BaseApplication.instance, R.drawable.ui_standard_ic_latex_reload)
        itemView.findViewById<LaTeXtView>(R.id.tv_title).setLaTeXText(title)

        // 设置子标题
        if (model.hasSubTitle) {
            itemView.findViewById<LinearLayout>(R.id.ll_subtitles).visibility = View.VISIBLE
        } else {
            itemView.findViewById<LinearLayout>(R.id.ll_subtitles).visibility = View.GONE
        }

        val subTitle1 = model.subTitleFirst
        val subTitle2 = model.subTitleSecond
        if (subTitle1 != null) {
            itemView.findViewById<TextView>(R.id.tv_sub_1).text = subTitle1
            itemView.findViewById<TextView>(R.id.tv_sub_1).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.tv_sub_1).visibility = View.GONE
        }
        // The divider is shown and hidden together with the second subtitle.
        if (subTitle2 != null) {
            itemView.findViewById<TextView>(R.id.tv_sub_2).text = subTitle2
            itemView.findViewById<TextView>(R.id.tv_sub_2).visibility = View.VISIBLE
            itemView.findViewById<View>(R.id.v_divider).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.tv_sub_2).visibility = View.GONE
            itemView.findViewById<View>(R.id.v_divider).visibility = View.GONE
        }


        // 点击事件
        val listener = model.listener
        // The item is read at click time, so a tap reports whichever item is bound then, while the
        // listener is the one captured at this bind.
        mClickableRootView.setOnClickListenerSafe {
            this@SolutionTextViewHolder.item?.run {
                listener?.invoke(this)
            }
        }

        // 异步计算标题高度，再调整内容区域的高度
        val content = model.titleStr

        // Measurement runs on the async scheduler and the clamped height is applied on the main
        // thread; the disposable lets onBindDeferred cancel it.
        heightConsumer = TextHeightConsumer(this)
        disposable = Observable.create(TextHeightSource(content))
            .subscribeOn(AppExecutors.asyncScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(heightConsumer)
    }
}
