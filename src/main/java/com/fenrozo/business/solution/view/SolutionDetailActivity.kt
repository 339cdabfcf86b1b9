/*
 * Runs a solution detail screen on a `SolutionViewModel` scoped to this activity. `onCreate` loads
 * the intent extras into the view model, wires the toolbar buttons to close the screen or to pause
 * or resume the tab at `currentIndex`, and hands each LiveData stream to an observer that holds
 * this activity. A retry from the state view reloads through `refresh`. A rotation redraws the
 * share panel when it is open.
 */
package com.fenrozo.business.solution.view

import android.content.res.Configuration
import android.os.Bundle
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProviders
import app.service.locator.ServiceLocator
import app.solution.detail.OriginalQuestionObserver
import app.solution.detail.SolutionTabsBinder
import app.solution.detail.SolutionViewModel
import app.solution.detail.StatusObserver
import app.solution.detail.ToolbarIconObserver
import app.ui.click.hapticFeedback
import app.ui.placeholder.PresenterActivity
import com.fenrozo.business.solution.widget.SimpleTabLayout
import com.fenrozo.commonbusiness.service.share.IShareService
import com.ss.android.tutoring.R
import kotlinx.android.synthetic.main.solution_detail_activity.*

class SolutionDetailActivity : PresenterActivity() {
    // Created on first use, so the lookup runs only after the activity exists.
    // `ViewModelProviders` ties the instance to this activity, so it outlives configuration
    // changes.
    val viewModel by lazy {
        ViewModelProviders.of(this).get(SolutionViewModel::class.java)
    }

    override fun getStateView() = findViewById<LinearLayout>(R.id.root_view)

    override fun getLayoutId() = R.layout.solution_detail_activity

    override fun onRetry() {
        super.onRetry()
        // The reload is reported back through `loadState`, which `StatusObserver` watches.
        viewModel.refresh()
    }
    val tabListener = TabSelectedListener(this)

    /** Tells the tab strip which screen's pager its tabs turn. */
    class TabSelectedListener(val activity: SolutionDetailActivity) : SimpleTabLayout.OnTabSelectedListener
    // The tab that the toolbar's pause and resume buttons act on. It starts at 0.
    var currentIndex = 0
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The panel is refreshed only while a share dialog is showing. True is passed for
        // landscape and false for portrait; any other orientation value is ignored.
        if (ServiceLocator.getService(IShareService::class.java).isDialogShown()){
            when(newConfig.orientation){
                Configuration.ORIENTATION_PORTRAIT -> ServiceLocator.getService(IShareService::class.java).refreshPanelOnConfigChange(false)
                Configuration.ORIENTATION_LANDSCAPE -> ServiceLocator.getService(IShareService::class.java).refreshPanelOnConfigChange(true)
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Extras are applied before any observer below is attached. With no extras, this step is
        // skipped.
        intent.extras?.let {
            viewModel.initFromArguments(it)
        }

        tool_bar.setLeftIconClick {
            finish()
        }

        tool_bar.setRightIconClick {
            viewModel.pauseTab(currentIndex)
            tool_bar.hapticFeedback()
        }

        tool_bar.setRightSecondIconClick {
            viewModel.resumeTab(currentIndex)
        }

        // Observing with `this` as the lifecycle owner stops delivery once the activity is
        // destroyed.
        viewModel.loadState.observe(this, StatusObserver(this))

        viewModel.entity.observe(this, OriginalQuestionObserver(this))

        viewModel.bookmarkIcon.observe(this, ToolbarIconObserver(this))

        viewModel.tabTitles.observe(this, SolutionTabsBinder(this))
    }
}
