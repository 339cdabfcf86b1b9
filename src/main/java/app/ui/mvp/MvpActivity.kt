/*
 * Builds the activity's presenter from createPresenter in onCreate, registers it as a lifecycle
 * observer, passes it the launching Intent's extras, and destroys it in onDestroy.
 */
package app.ui.mvp

import app.common.state.StateBundle
import android.os.Bundle
import app.base.ui.BaseActivity
import com.fenrozo.commonbusiness.context.mvp.AbsPresenter

abstract class MvpActivity<P : AbsPresenter<*>> : BaseActivity() {
    var presenter: P? = null

    abstract fun createPresenter(): P

    override fun onDestroy() {
        super.onDestroy()
        presenter?.apply {
            destroy()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val newPresenter = createPresenter()
        presenter = newPresenter
        lifecycle.addObserver(newPresenter)
        //把 Intent 携带的参数交给 presenter
        presenter?.apply {
            // When the intent carries no extras, StateBundle receives null.
            onRestore(StateBundle(this@MvpActivity.intent?.extras))
        }
    }
}
