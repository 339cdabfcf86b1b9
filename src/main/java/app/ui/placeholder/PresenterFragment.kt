/*
 * Fragment version of PresenterActivity. It registers the view from getContentView once its own
 * view is created. showError, showMessage and showTip then go to the error, loading and empty
 * states. A null content view leaves presenter null, so all three calls do nothing. onRetry is
 * empty unless a subclass overrides it.
 */
package app.ui.placeholder

import android.os.Bundle
import android.view.View
import app.base.ui.BaseFragment
import app.loadsir.core.LoadSir as LoadStateManager
import app.loadsir.core.LoadStatusType
import app.loadsir.core.Status
import app.loadsir.core.LoadService as StatusImpl
import app.loadsir.listener.RetryListener

abstract class PresenterFragment : BaseFragment(), MessageSink, RetryListener {

    protected var presenter: Status? = null

    /** The page's load state service (null until the content view is registered). */
    val loadStatus: StatusImpl?
        get() = presenter as StatusImpl?

    abstract fun getContentView(): View?

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registration waits for onViewCreated because the content view normally exists only from
        // then on.
        getContentView()?.let {
            presenter = LoadStateManager.register(it, this@PresenterFragment)
        }
    }

    override fun showError(errorMsg: String) {
        (presenter as StatusImpl?)?.showNetError(errorMsg)
    }

    override fun showMessage(msg: String) {
        (presenter as StatusImpl?)?.showLoading(msg)
    }

    open fun showTip(msg: String) {
        (presenter as StatusImpl?)?.let {
            // Looks up the empty status by type and shows it with msg, so a tip reuses the empty
            // placeholder.
            it.showStatus(it.getLoadStatusClass(LoadStatusType.EMPTY), msg, LoadStatusType.EMPTY)
        }
    }

    override fun onRetry() {}
}
