/*
 * Changes the show-detail button's look while it is pressed. On each touch event, onTouch builds a
 * darkening color filter from the pressed-cover color. It also works out a pressed text color by
 * drawing that cover over the brand color in a one-pixel bitmap. Down applies both; up or cancel
 * restores the brand text color and clears the filter.
 */
package app.solution.detail.ai

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import com.ss.android.tutoring.R

internal class DetailButtonTouchListener(private val holder: AiSolutionViewHolder) :
    View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // The filter and the colors are rebuilt on every event, including moves that change
        // nothing.
        val mColorFilterPressed = PorterDuffColorFilter(
            ContextCompat.getColor(
                holder.itemView.context,
                R.color.button_pressed_cover_alpha_5
            ), PorterDuff.Mode.DARKEN
        )
        val originalButtonTextColor =
            ContextCompat.getColor(holder.itemView.context, R.color.brand_color)
        // Blend the pressed cover over the brand color to get the pressed text color
        val bitmap: Bitmap? = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        val canvas = bitmap?.let { Canvas(it) }
        canvas?.drawColor(originalButtonTextColor)
        canvas?.drawColor(
            ContextCompat.getColor(holder.itemView.context, R.color.button_pressed_cover_alpha_5),
            PorterDuff.Mode.DARKEN
        )
        val alphaButtonTextColor = bitmap?.getPixel(0, 0)
        bitmap?.recycle()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                holder.itemView.findViewById<Button>(R.id.btn_show_detail)?.setTextColor(alphaButtonTextColor!!)
                holder.itemView.findViewById<Button>(R.id.btn_show_detail)?.background?.colorFilter =
                    mColorFilterPressed
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                holder.itemView.findViewById<Button>(R.id.btn_show_detail)?.setTextColor(
                    originalButtonTextColor
                )
                holder.itemView.findViewById<Button>(R.id.btn_show_detail)?.background?.clearColorFilter()
            }
            else -> {

            }
        }
        // Returning false leaves the event unconsumed, so the button's own press handling and its
        // click listener still run.
        return false
    }
}
