package com.fenrozo.common.video.view.widget.seekbar

import android.content.Context
import android.util.AttributeSet

/**
 * The video control panel's seek bar: the platform seek bar, whose change listener is told of drags
 * with this bar (progress changes, start and end of a drag).
 */
class SeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.seekBarStyle
) : android.widget.SeekBar(context, attrs, defStyleAttr) {

    interface OnSeekBarChangeListener {
        fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean)
        fun onStartTracking(seekBar: SeekBar?)
        fun onStopTrackingTouch(seekBar: SeekBar?)
    }

    fun setOnSeekBarChangeListener(listener: OnSeekBarChangeListener?) {
        if (listener == null) {
            super.setOnSeekBarChangeListener(null)
            return
        }
        super.setOnSeekBarChangeListener(object : android.widget.SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: android.widget.SeekBar?, progress: Int, fromUser: Boolean) =
                listener.onProgressChanged(this@SeekBar, progress, fromUser)

            override fun onStartTrackingTouch(bar: android.widget.SeekBar?) = listener.onStartTracking(this@SeekBar)

            override fun onStopTrackingTouch(bar: android.widget.SeekBar?) = listener.onStopTrackingTouch(this@SeekBar)
        })
    }
}
