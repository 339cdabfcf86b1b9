/*
 * Binds an exercise item into a card that shows the same LaTeX text twice: a short preview in the
 * content area and a larger one on a colored cover. After binding, the holder acts as its own
 * pre-draw listener: it waits for each text to be laid out and, if the text is taller than its
 * limit, clips it and shows an overlay. The selected state changes the preview height and line
 * count, the icon animation and the status text. The status row differs for items whose first
 * image URL is non-empty. Payload updates only copy a collect flag into the model.
 */
package app.feed.exercise

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import app.base.BaseApplication
import app.util.time.TimeFormatter
import app.list.adapter.ListItem
import app.feed.holder.TypedItemHolder
import app.common.util.CommonUtils
import com.edu.ev.latex.android.LaTeXtView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.fenrozo.commonbusiness.feed.exercise.ExerciseViewItem
import com.ss.android.tutoring.R
import kotlinx.android.extensions.LayoutContainer

/**
 * One instance listens on both LaTeX views, so a single onPreDraw call checks and clips both of
 * them.
 */
class ExerciseViewHolder(
    override val containerView: View
) : TypedItemHolder<ListItem, Any>(containerView), ViewTreeObserver.OnPreDrawListener, LayoutContainer {

    private val contentRoot: FrameLayout = containerView.findViewById(R.id.content_root)
    private val contentText: LaTeXtView = containerView.findViewById(R.id.tv_content)
    /**
     * Shown only when onPreDraw had to clip contentText, and hidden again otherwise.
     */
    private val contentBg: View = containerView.findViewById(R.id.latex_content_bg)

    /**
     * Gets a gradient background and becomes visible only when the cover text overflows
     * expandedHeight.
     */
    private val coverBg: View = containerView.findViewById(R.id.latex_cover_bg)
    private val coverText: LaTeXtView = containerView.findViewById(R.id.tv_latex_cover)
    private val coverRoot: FrameLayout = containerView.findViewById(R.id.cover_root)
    private val typeIcon: SimpleDraweeView = containerView.findViewById(R.id.iv_type_icon)
    private val durationText: TextView = containerView.findViewById(R.id.tv_duration)
    private val showingText: TextView = containerView.findViewById(R.id.tv_showing)

    /**
     * 120dp minus 0.5dp, each rounded separately; at density 3 this is 360 - 2 = 358px.
     */
    private var expandedHeight: Int =
            (BaseApplication.instance.resources.displayMetrics.density * 120 + 0.5f).toInt() -
                    (BaseApplication.instance.resources.displayMetrics.density * 0.5f + 0.5f).toInt()

    /**
     * onBindItem rewrites this on every bind: 40dp or 60dp, minus 0.5dp. At density 3 that gives
     * 118px when selected and 178px when not.
     */
    private var collapsedHeight: Int =
            (BaseApplication.instance.resources.displayMetrics.density * 60 + 0.5f).toInt() -
                    (BaseApplication.instance.resources.displayMetrics.density * 0.5f + 0.5f).toInt()

    override fun onBindItem(item: ListItem?) {
        // A null item passes the cast and skips the whole body. Any other type that is not an
        // ExerciseViewItem throws here.
        item as ExerciseViewItem?

        item?.apply {

            // The selected card shrinks its content area to 40dp and shows two lines. It also gets
            // no click listener of its own in this branch.
            if (isSelected) {
                val layoutParams = contentRoot.layoutParams
                val density = BaseApplication.instance.resources.displayMetrics.density
                layoutParams.height = (density * 40 + 0.5f).toInt()

                collapsedHeight = (BaseApplication.instance.resources.displayMetrics.density * 40 + 0.5f).toInt() -
                        (BaseApplication.instance.resources.displayMetrics.density * 0.5f + 0.5f).toInt()
                contentRoot.layoutParams = layoutParams

                CommonUtils.visible(showingText)
                contentText.maxLines = 2
            } else {
                collapsedHeight = (BaseApplication.instance.resources.displayMetrics.density * 60 + 0.5f).toInt() -
                        (BaseApplication.instance.resources.displayMetrics.density * 0.5f + 0.5f).toInt()
                contentText.maxLines = 3

                CommonUtils.setOnClickListenerSafe(containerView) {
                    // isSelected is read again when the click happens, so a click on a card whose
                    // item has since become selected does nothing.
                    if (!this@apply.isSelected) {
                        this@apply.onClick?.invoke()
                    }
                }
            }

            // 文字测量
            contentText.run {
                // Resets to WRAP_CONTENT so that the next pre-draw measures the text's natural
                // height, not a clip left by an earlier bind.
                layoutParams = layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
                // Removing first keeps this holder from being registered twice when it is rebound
                // before a pre-draw fires.
                viewTreeObserver.removeOnPreDrawListener(this@ExerciseViewHolder)
                viewTreeObserver.addOnPreDrawListener(this@ExerciseViewHolder)
            }

            coverText.run {
                viewTreeObserver.removeOnPreDrawListener(this@ExerciseViewHolder)
                viewTreeObserver.addOnPreDrawListener(this@ExerciseViewHolder)
            }

            // 内容
            contentText.setLaTeXText(model.content?.text)
            coverText.setLaTeXText(model.content?.text)

            // Rotates four cover colors by position. A negative position, such as -1, gives -1 % 4
            // = -1 and falls through to the red default.
            when ((adapterPosition % 4)) {
                0 -> {
                    coverRoot.setBackgroundResource(R.drawable.feed_item_bg_red)
                }

                1 -> {
                    coverRoot.setBackgroundResource(R.drawable.feed_item_bg_blue)
                }

                2 -> {
                    coverRoot.setBackgroundResource(R.drawable.feed_item_bg_yellow)
                }

                3 -> {
                    coverRoot.setBackgroundResource(R.drawable.feed_item_bg_orange)
                }
                else -> {
                    coverRoot.setBackgroundResource(R.drawable.feed_item_bg_red)
                }
            }

            // Only a non-empty first URL counts. A null list, an empty list or an empty first
            // string all take the reset path at the end.
            model?.imageUrls?.let { imageUrls ->
                imageUrls.firstOrNull()?.takeIf { it.isNotEmpty() }?.let {
                    if (isSelected) {
                        val controller = Fresco.newDraweeControllerBuilder()
                                .setUri(Uri.parse("res:///${R.drawable.ui_standard_video_playing_anim}"))
                                .setOldController(typeIcon.controller)
                                .setAutoPlayAnimations(true)
                                .build()
                        typeIcon.controller = controller
                    } else {
                        val controller = Fresco.newDraweeControllerBuilder()
                                .setUri(Uri.parse("res:///${R.drawable.ui_standard_video_icon}"))
                                .setOldController(typeIcon.controller)
                                .setAutoPlayAnimations(true)
                                .build()
                        typeIcon.controller = controller
                    }
                    // 时间
                    durationText.visibility = View.VISIBLE
                    durationText.text = TimeFormatter.instance.formatDuration(model?.duration)
                    showingText.setText(R.string.feed_playing_now)
                    // A non-local return from inside the inline let/apply blocks: it ends
                    // onBindItem, so the reset below runs only for items that do not take this
                    // branch.
                    return
                }
            }

            // Clears the icon and hides the duration so that a recycled view does not keep a video
            // item's status row.
            typeIcon.setImageResource(0)
            durationText.visibility = View.GONE
            showingText.setText(R.string.feed_viewing_now)
        }

    }

    override fun onBindPayloads(item: ListItem?, payloads: MutableList<Any>) {
        item as ExerciseViewItem?

        val nonEmptyPayloads = payloads.takeIf { it.isNotEmpty() }
        if (nonEmptyPayloads != null) {
            (nonEmptyPayloads[0] as? List<*>)?.forEach {
                when (it) {
                    is CollectPayload -> {
                        item?.model?.collect = it.collect
                    }
                }
            }
        } else {
            // With no payloads, handling goes to the base class instead.
            super.onBindPayloads(item, payloads)
        }
    }

    /**
     * Runs before each frame while registered. A text that fits keeps the listener, so the check
     * repeats on later frames.
     */
    override fun onPreDraw(): Boolean {
        // At density 3 for an unselected item, a preview 200px tall exceeds 178, so it is clipped
        // to 178 and its overlay is shown.
        if (contentText.height > collapsedHeight) {
            contentText.viewTreeObserver.removeOnPreDrawListener(this)
            val layoutParams = contentText.layoutParams
            layoutParams.height = collapsedHeight
            contentText.layoutParams = layoutParams
            contentBg.visibility = View.VISIBLE
        } else {
            contentBg.visibility = View.GONE
        }

        if (coverText.height > expandedHeight) {
            coverText.viewTreeObserver.removeOnPreDrawListener(this)
            val layoutParams = coverText.layoutParams
            layoutParams.height = expandedHeight
            coverText.layoutParams = layoutParams
            // 渐变色
            val colorPair: Pair<Int, Int> = when ((adapterPosition % 4)) {
                0 -> {
                    Color.parseColor("#21f2dcdc") to Color.parseColor("#fff2dcdc")
                }

                1 -> {
                    Color.parseColor("#21d7e6f2") to Color.parseColor("#ffd7e6f2")
                }

                2 -> {
                    Color.parseColor("#21f2ebd1") to Color.parseColor("#fff2ebd1")
                }

                3 -> {
                    Color.parseColor("#21f2ded1") to Color.parseColor("#fff2ded1")
                }
                else -> {
                    Color.parseColor("#21f2dcdc") to Color.parseColor("#fff2dcdc")
                }
            }

            val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(colorPair.first, colorPair.second)
            )
            coverBg.background = gradientDrawable
            coverBg.visibility = View.VISIBLE

            coverText.viewTreeObserver.removeOnPreDrawListener(this)
        } else {
            coverBg.visibility = View.GONE
        }
        // Returning true lets the current frame draw, whether or not a height was just changed.
        return true
    }

    init {
        // Clears the retry icon on both LaTeX views once, at construction.
        contentText.setRetryIconDrawable(null)
        coverText.setRetryIconDrawable(null)
    }

    /**
     * Payload entry that onBindPayloads copies into the model's collect field.
     */
    data class CollectPayload(val collect: Boolean)
}
