/*
 * Code event that carries a gesture type, a float value and an optional label.
 */
package app.video.state.event

import app.video.control.layer.GestureType
import com.ss.android.videoshop.event.CodeEvent

class ModeEvent(code: Int,
                val mode: GestureType,
                val value: Float,
                val label: String? = null) : CodeEvent(code)
