package app.ui.mvrx

import a.e.b.r
import a.e.b.s
import a.e.b.t_2
import android.os.Bundle
import android.os.Message
import app.ui.placeholder.PresenterFragment

abstract class MvrxFragment : PresenterFragment(), r {

    val viewIdHolder = s()
    /**
     * Reads its value from viewIdHolder, which onCreate may fill from saved state.
     */
    override val mvrxViewId: String by viewIdHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        //重建时沿用之前保存的 view id
        if (viewIdHolder.a == null) {
            viewIdHolder.a = savedInstanceState?.getString("mvrx:persisted_view_id")
        }
        // The id is restored before super.onCreate runs.
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The key must match the one read in onCreate.
        outState.putString("mvrx:persisted_view_id", viewIdHolder.a)
    }

    override fun onStart() {
        super.onStart()
        registerForUpdates()
    }

    fun registerForUpdates() {
        //同一个视图只排队一次
        if (t_2.a_5.add(System.identityHashCode(this))) {
            val handler = t_2.b_3
            // The message's what and the set entry both use the identity hash, so the two stay
            // paired.
            handler.sendMessage(Message.obtain(handler, System.identityHashCode(this), this))
        }
    }
}
