/*
 * Consumes touches on the navigation container only while the fragment marks the toolbar as
 * opaque.
 */
package app.home.recent

import android.view.MotionEvent
import android.view.View

class ToolbarTouchListener(private val target: HomeFragment) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return target.toolbarOpaque
    }

}
