/*
 * Binds the solution's content text into SolutionContentView and reports a render_finish event
 * that says whether text was present and how long rendering took since the presenter's startTime.
 * The presenter comes from the bind payload and is resolved lazily. Each bind also checks the
 * debug channel, which is cached on ChannelUtil, and adds a long-click listener when it is
 * enabled.
 */
package app.solution.detail.ai

import android.util.Log
import android.view.View
import app.base.BaseApplication
import app.env.MetaReader
import app.channel.ChannelUtil
import app.common.lazy.createLazy
import app.common.util.CommonUtils
import app.feed.holder.BaseItemHolder
import a.r.a.track.TrackEvent
import com.fenrozo.business.solution.detail.base.SolutionBaseDetailPresenter
import com.fenrozo.business.solution.detail.viewitem.SolutionDetailContentViewItem
import com.fenrozo.business.solution.widget.SolutionContentView
import com.ss.android.tutoring.R

class SolutionContentViewHolder(view: View) : BaseItemHolder<SolutionDetailContentViewItem>(view) {
    /**
     * Resolved on first access through getPresenter2. It is null when the payload is missing or of
     * another type, and then no render_finish event is sent.
     */
    private val presenter by createLazy {
        getPayload(SolutionBaseDetailPresenter::class.java) as? SolutionBaseDetailPresenter<*>
    }

    val contentView = itemView.findViewById<SolutionContentView>(R.id.solution_content_view)

    override fun bind(item: SolutionDetailContentViewItem?, payloads: MutableList<Any>) {
        super.bind(item, payloads)
        // When the text is null, contentView is left as it was and only the failure event
        // (is_success 0) is reported.
        if (this.item?.solutionItemEntity?.contentText != null) {
            // The second argument is true only when at least one video exists: a list of size 2
            // gives true, while a null list counts as 0 and gives false.
            contentView.bindSolution(this.item?.solutionItemEntity?.contentText!!, (this.item?.solutionItemEntity?.videos?.size ?: 0) > 0)
            getPresenter2()?.let { presenter2 ->
                TrackEvent.of("render_finish").apply {
                    addInt("is_success", 1)
                    addString("part", "solution_result")
                    // Milliseconds from the presenter's startTime to this bind, truncated to Int.
                    addInt("render_duration", (System.currentTimeMillis() - presenter2.startTime).toInt())
                    CommonUtils.trackEvent(this)
                }
            }
        } else {
            getPresenter2()?.let { presenter2 ->
                TrackEvent.of("render_finish").apply {
                    addInt("is_success", 0)
                    addString("part", "solution_result")
                    addInt("render_duration", (System.currentTimeMillis() - presenter2.startTime).toInt())
                    CommonUtils.trackEvent(this)
                }
            }
        }
        // The debug flag is read once from the channel meta-data and then cached
        val context = BaseApplication.getAppContext()
        // The isDebugChecked guard means the channel meta-data is read only on the first bind that
        // gets here; later binds reuse the cached isDebugEnable.
        if (!ChannelUtil.isDebugChecked) {
            val channel = MetaReader.from(context).getValue("meta_umeng_channel")
            ChannelUtil.isDebugEnable = "local_test" == channel || "automation" == channel
            ChannelUtil.isDebugChecked = true
        }
        Log.d("ChannelUtil", "isDebugEnable: " + ChannelUtil.isDebugEnable)
        // When debug is off, this code sets no listener.
        if (ChannelUtil.isDebugEnable) {
            contentView.setOnLongClickListener(SolutionLongClickListener(this))
        }
    }

    fun getPresenter2() : SolutionBaseDetailPresenter<*>? = presenter
}
