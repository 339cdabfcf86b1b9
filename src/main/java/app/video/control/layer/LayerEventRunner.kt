/*
 * Runnable that dispatches CodeEvent 10007 through the layer's action dispatcher.
 */
package app.video.control.layer

import com.ss.android.videoshop.event.CodeEvent

class LayerEventRunner(val layer: VideoControlPanelLayer2) :Runnable{
    override fun run() {
        layer.actionDispatcher.dispatch(CodeEvent(10007))
    }
}
