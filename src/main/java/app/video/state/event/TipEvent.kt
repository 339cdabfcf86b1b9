/*
 * Code event that carries tip text and whether the tip is shown.
 */
package app.video.state.event

import com.ss.android.videoshop.event.CodeEvent

class TipEvent(code: Int, val tip: CharSequence, val shown: Boolean) : CodeEvent(code)
