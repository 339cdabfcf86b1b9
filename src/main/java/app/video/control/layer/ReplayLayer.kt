/*
 * Builds the centre overlay once from video_center_layer and keeps its spinner, replay icon and
 * error tip in step with the inherited playback flags. Every state change reruns updateViews,
 * which first clears everything and then turns parts back on. Gesture callbacks show the root,
 * fade it by the gesture value and hide it when the gesture ends.
 */
package app.video.control.layer

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.fenrozo.common.uistandard.loading.CommonLoadingView
import com.ss.android.tutoring.R
import app.common.util.setOnClickListenerSafe
import app.video.state.event.PlaybackStatus

/**
 * Center layer showing the loading indicator, the replay button and the error tip.
 */
internal class ReplayLayer(val errorMessage: String?) : AbsControlLayer() {
  lateinit var root: RelativeLayout
  lateinit var loadingView: CommonLoadingView
  lateinit var replayIcon: ImageView
  lateinit var errorTip: TextView

  override fun onStateChanged() = updateViews()

  override fun onGestureEnd() {
    root.visibility = View.GONE
  }

  /**
   * Resets the icon, spinner and background first so no earlier state lingers. Loading wins over
   * completed, and error is applied after both, so it can add the icon and tint on top of loading.
   */
  fun updateViews() {
    replayIcon.visibility = View.INVISIBLE
    loadingView.setLoading(false)
    root.background = null

    if (isLoading) {
      loadingView.setLoading(true)
    } else if (isCompleted) {
      root.setBackgroundColor(context.resources.getColor(R.color.black_alpha_40))
      replayIcon.visibility = View.VISIBLE
    }

    if (isError) {
      replayIcon.visibility = View.VISIBLE
      root.setBackgroundColor(context.resources.getColor(R.color.black_alpha_40))
      // A null or blank message leaves the tip's visibility as it was before.
      if (!errorMessage.isNullOrBlank()) {
        errorTip.visibility = View.VISIBLE
        errorTip.text = errorMessage
      }
    } else {
      errorTip.visibility = View.GONE
    }
  }

  override fun onGestureValue(value: Float) {
    root.alpha = value
  }

  override fun onGestureEvent(reason: PlaybackStatus) {
    root.visibility = View.VISIBLE
  }

  override fun createViews(
    context: Context?,
    inflater: LayoutInflater?
  ): List<Pair<View, RelativeLayout.LayoutParams>> {
    if (context == null) {
      return ArrayList()
    }

    val params = RelativeLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT
    )

    // Inflates only on the first call; later calls return the same root with fresh layout params.
    if (!this::root.isInitialized) {
      this.root = LayoutInflater.from(context)
        .inflate(R.layout.video_center_layer, null) as RelativeLayout
      this.replayIcon = root.findViewById(R.id.iv_replay)
      this.loadingView = root.findViewById(R.id.pb_loading)
      this.errorTip = root.findViewById(R.id.tv_error_tip)
      updateViews()

      replayIcon.setOnClickListenerSafe(
        ReplayClickAction(
          this
        )
      )
    }

    return listOf(
      Pair(root, params)
    )
  }

  override fun getLayerId(): Int = 1002

  override fun getPriority(): Int = 1002
}
