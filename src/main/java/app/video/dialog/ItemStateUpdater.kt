/*
 * Click handler for one row of a VideoSettingsDialog. In CHECK mode it colours the clicked row in
 * the brand colour, shows its check mark and resets every other row. In both modes it then reports
 * the row's position to the dialog's onItemSelected callback after a 100 ms delay.
 */
package app.video.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ss.android.tutoring.R

/**
 * 更改item默认状态
 */
class ItemStateUpdater(private val config: DialogConfig, 
                       private val titleView: TextView,
                       private val subtitleView: TextView,
                       private val checkView: ImageView,
                       private val position: Int,
                       private val dialog: VideoSettingsDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        when(config.getType()) {
            SelectionMode.CHECK -> {
                titleView.setTextColor(dialog.brandColor)
                subtitleView.setTextColor(dialog.brandColor)
                checkView.visibility = View.VISIBLE
                // Other rows are found by index in dialog.itemViews, so position must match that
                // list's order. Each row view needs tv_title, tv_subtitle and iv_check.
                dialog.itemViews.forEachIndexed { index, v ->
                    if (index != position) {
                        v.findViewById<TextView>(R.id.tv_title).setTextColor(dialog.defaultTextColor)
                        v.findViewById<TextView>(R.id.tv_subtitle).setTextColor(dialog.subTextColor)
                        v.findViewById<ImageView>(R.id.iv_check).visibility = View.GONE
                    }
                }

                // Posted to mRootView, so the callback runs on the UI thread after at least 100
                // ms. A null onItemSelected skips the call.
                dialog.mRootView.postDelayed({
                    dialog.dialog.onItemSelected?.let {
                        it.invoke(dialog, position)
                    }
                }, 100)
            }
            SelectionMode.NORMAL -> {
                dialog.mRootView.postDelayed({
                    dialog.dialog.onItemSelected?.let {
                        it.invoke(dialog, position)
                    }
                }, 100)
            }
        }
    }

}
