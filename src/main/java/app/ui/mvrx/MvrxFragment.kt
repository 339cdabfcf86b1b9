/*
 * Keeps a view id that survives recreation through the saved state, and requests a redraw each
 * time the fragment starts.
 */
package app.ui.mvrx

import com.airbnb.mvrx.MvRxView
import com.airbnb.mvrx.MvRxViewId
import android.os.Bundle
import android.os.Message
import app.ui.placeholder.PresenterFragment

abstract class MvrxFragment : PresenterFragment(), MvRxView {

    val viewIdHolder = MvRxViewId()
    /**
     * The id is read through viewIdHolder, so restoring the holder changes which id is reported.
     */
    override val mvrxViewId: String by viewIdHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        //重建时沿用之前保存的 view id
        savedInstanceState?.let { viewIdHolder.restoreFrom(it) }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        viewIdHolder.saveTo(outState)
    }

    override fun onStart() {
        super.onStart()
        registerForUpdates()
    }

    fun registerForUpdates() {
        //同一个视图只排队一次
        postInvalidate()
    }
}
