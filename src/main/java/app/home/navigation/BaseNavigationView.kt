/*
 * Base for home navigation bars. Construction inflates the subclass layout with the application
 * context, then runs initData and bindViews in that order, before any subclass properties are
 * assigned.
 */
package app.home.navigation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.base.BaseApplication
import app.service.locator.ServiceLocator
import com.fenrozo.commonbusiness.service.submit.ISubmitService

abstract class BaseNavigationView(var context: Context?) {

    val rootView: View

    init {
        rootView = LayoutInflater.from(BaseApplication.appContext).inflate(getLayoutId(), null, false)
        initData()
        bindViews()
    }

    abstract fun getLayoutId(): Int
    abstract fun initData()
    abstract fun bindViews()

    /**
     * Does nothing when context is null; otherwise it opens the submit screen through the service
     * locator.
     */
    fun startSubmit() {
        context?.let { context ->
            ServiceLocator.getService(ISubmitService::class.java).startSubmitActivity(context,
                    "", "", "首页", 1, 1)
        }
    }
}
