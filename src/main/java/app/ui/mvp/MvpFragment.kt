/*
 * Creates the presenter in onViewCreated, after initViews and before loadData, so views exist when
 * it is built and it holds the arguments before loading starts. The presenter is destroyed with
 * the view, so a new one is created whenever the view is recreated.
 */
package app.ui.mvp

import app.common.state.StateBundle
import android.os.Bundle
import android.view.View
import app.base.ui.BaseFragment
import com.fenrozo.commonbusiness.context.mvp.AbsPresenter

abstract class MvpFragment<P : AbsPresenter<*>> : BaseFragment() {
    var presenter: P? = null
    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.apply {
            destroy()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onViewCreated, so the presenter created there is already set.
        presenter?.onAttach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        presenter?.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews(view)
        val newPresenter = createPresenter()
        presenter = newPresenter
        lifecycle.addObserver(newPresenter)
        onPresenterReady()
        newPresenter.onRestore(StateBundle(arguments))
        loadData()
    }

    abstract fun initViews(v: View)
    abstract fun createPresenter(): P
    abstract fun loadData()
    open fun onPresenterReady() {}
}
