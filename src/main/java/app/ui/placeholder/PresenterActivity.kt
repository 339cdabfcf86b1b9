/*
 * Base activity that gives subclasses a load-status page. In onCreate it registers the view from
 * getStateView, with this activity as the retry listener, and applies getStateConfig as the
 * placeholder resource when one is given. showError, showMessage and detachPresenter then switch
 * that page to the error, loading and content states. If getStateView returns null, nothing is
 * registered and all three calls do nothing.
 */
package app.ui.placeholder

import android.os.Bundle
import android.view.View
import app.base.ui.BaseActivity
import app.loadsir.core.LoadSir as LoadStateManager
import app.loadsir.core.Status
import app.loadsir.core.LoadService as StatusImpl
import app.loadsir.listener.RetryListener
import app.loadsir.resource.EmptyViewProvider

abstract class PresenterActivity : BaseActivity(), MessageSink, RetryListener {

    private var presenter: Status? = null

    open fun detachPresenter() {
        (presenter as StatusImpl?)?.showContent()
    }

    open fun getStateView(): View? {
        return null
    }

    open fun getStateConfig(): EmptyViewProvider? {
        return null
    }

    override fun showError(errorMsg: String) {
        (presenter as StatusImpl?)?.showNetError(errorMsg)
    }

    /**
     * The message is shown as the loading state's text, not in a separate message view.
     */
    override fun showMessage(msg: String) {
        (presenter as StatusImpl?)?.showLoading(msg)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getStateView()?.let {
            presenter = LoadStateManager.register(it, this@PresenterActivity)
            // The config is applied only after registration, because presenter is null before
            // that.
            getStateConfig()?.let { config ->
                (presenter as StatusImpl?)?.resourcePlaceHolder = config
            }
        }
    }

    override fun onRetry() {}
}
