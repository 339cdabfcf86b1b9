/*
 * Runs the owner layer's updateQualityText each time it is executed.
 */
package app.video.control.layer

internal class DeferredHideRunnable(private val owner: VideoControlPanelLayer) : Runnable {
  override fun run() = this.owner.updateQualityText()
}
