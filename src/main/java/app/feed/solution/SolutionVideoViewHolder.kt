/*
 * Binds a solution-video card: a LaTeX title, up to two subtitles with a divider, a duration and a
 * click target. Child views are looked up once by id and cached in a map that is created lazily.
 * Each payload bind starts an RxJava job that works out a height for the title text on a single
 * background scheduler. The result is delivered on the main thread to a consumer that holds this
 * holder, and onBindDeferred disposes that subscription. setForeground picks a foreground or
 * background drawable based on the API level.
 */
package app.feed.solution

import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.common.threads.AppExecutors
import app.base.BaseApplication
import app.list.adapter.ListItem
import app.html.DpiMode
import app.common.util.CommonUtils
import com.edu.ev.latex.android.LaTeXtView
import com.fenrozo.commonbusiness.feed.common.SolutionVideoViewItem
import com.ss.android.tutoring.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.HashMap

class SolutionVideoViewHolder(view: View) : PopupViewHolder<SolutionVideoViewItem>(view) {
    override fun getClickableView(): View = clickableRoot

    /**
     * Set once per holder. setForeground uses it to choose between the clickable root's foreground
     * and a fallback overlay.
     */
    private val supportsForeground = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    /**
     * This must be declared before clickableRoot. Properties initialize in order, so declaring it
     * later would reset the map to null after clickableRoot's lookup.
     */
    var viewCache: HashMap<Int, View?>? = null

    private val clickableRoot: FrameLayout = findCachedView(R.id.fl_click) as FrameLayout
    private var observer: Consumer<Int>? = null
    private var disposable: Disposable? = null

    /**
     * Drops the height subscription and its consumer so that a pending result cannot reach this
     * holder after a deferred rebind.
     */
    override fun onBindDeferred() {
        disposable?.dispose()
        disposable = null
        observer = null
    }

    /**
     * A stored null reads the same as a miss, so an id that is not in the layout is searched again
     * on every call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = hashMapOf()
        var retView: View? = viewCache?.get(id)
        if (retView == null) {
            val root = itemView ?: return null
            retView = root.findViewById(id)
            viewCache?.put(id, retView)
        }

        return retView
    }

    override fun setForeground(drawable: Drawable) {
        // On API 23 and up, the drawable goes on the clickable root's foreground and the overlay
        // is hidden. Below that, the overlay is shown and the drawable becomes the root's
        // background.
        if (supportsForeground) {
            (findCachedView(R.id.fl_foreground) as FrameLayout).visibility = View.GONE
            clickableRoot.foreground = drawable
        } else {
            (findCachedView(R.id.fl_foreground) as FrameLayout).visibility = View.VISIBLE
            clickableRoot.background = drawable
        }
    }

    override fun onBindPayloads(item: SolutionVideoViewItem?, payloads: MutableList<Any>) {
        val viewItem = item
        super.onBindPayloads(viewItem, payloads)

        // Reads the holder's current item after the base class has run, not the argument, and
        // stops if there is none.
        val current = this.item ?: return

        /* ------ 标题 ------ */
        val titleStr = current.titleStr
        val latex_title: LaTeXtView = findCachedView(R.id.tv_title) as LaTeXtView
        latex_title.setSnapshotImageSizeStrategy(DpiMode.DPI_HIGHER)
        latex_title.retryIconDrawable = ContextCompat.getDrawable(BaseApplication.instance, R.drawable.ui_standard_ic_latex_reload)
        latex_title.setLaTeXText(titleStr)

        // The subtitle row's visibility follows hasSubTitle, while each subtitle's own visibility
        // follows whether its text is null.
        if (current.hasSubTitle) {
            (findCachedView(R.id.ll_subtitles) as LinearLayout).visibility = View.VISIBLE
        } else {
            (findCachedView(R.id.ll_subtitles) as LinearLayout).visibility = View.GONE
        }
        val subtitle_1 = current.subTitleFirst
        val subtitle_2 = current.subTitleSecond
        if (subtitle_1 != null) {
            (findCachedView(R.id.tv_sub_1) as TextView).text = subtitle_1
            (findCachedView(R.id.tv_sub_1) as TextView).visibility = View.VISIBLE
        } else {
            (findCachedView(R.id.tv_sub_1) as TextView).visibility = View.GONE
        }

        if (subtitle_2 != null) {
            (findCachedView(R.id.tv_sub_2) as TextView).text = subtitle_2
            (findCachedView(R.id.tv_sub_2) as TextView).visibility = View.VISIBLE
            // The divider is shown only together with the second subtitle.
            findCachedView(R.id.v_divider)!!.visibility = View.VISIBLE
        } else {
            (findCachedView(R.id.tv_sub_2) as TextView).visibility = View.GONE
            findCachedView(R.id.v_divider)!!.visibility = View.GONE
        }

        val listener = current.listener
        CommonUtils.setOnClickListenerSafe(clickableRoot, SolutionVideoClickListener(this, listener))

        val duration = current.videoDurationStr
        (findCachedView(R.id.tv_duration) as TextView).text = duration

        val target = current.titleStr

        // The consumer is kept in a field and the subscription in disposable, so onBindDeferred
        // can release both.
        observer = VideoHeightConsumer(this)
        disposable = Observable.create(VideoTextHeightSource(target))
                .subscribeOn(AppExecutors.singleScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }
}
