/*
 * Full-screen viewer for a question image. OriginalQuestionPresenter is created through
 * createPresenter and reports back through setLoading and showImage. Tapping the image, tapping
 * the reduce icon, or pressing back all close the activity with finishAfterTransition.
 */
package com.fenrozo.business.solution.view

import android.graphics.Bitmap
import android.os.Bundle
import app.common.util.setOnClickListenerSafe
import original.question.OriginalQuestionCallback
import app.ui.mvp.MvpActivity
import com.fenrozo.business.solution.presenter.OriginalQuestionPresenter
import com.ss.android.tutoring.R
import kotlinx.android.synthetic.main.solution_original_image_activity.*

class OriginalQuestionActivity : MvpActivity<OriginalQuestionPresenter>(), OriginalQuestionCallback {
    override fun getLayoutId(): Int {
        return R.layout.solution_original_image_activity
    }

    override fun onBackPressed() {
        // finishAfterTransition reverses an activity enter transition when one was used, instead
        // of closing immediately.
        finishAfterTransition()
    }

    override fun createPresenter(): OriginalQuestionPresenter {
        return OriginalQuestionPresenter(this)
    }

    override fun setLoading(loading: Boolean) {
        loading_view?.setLoading(loading)
    }

    override fun showImage(bitmap: Bitmap) {
        photo_view.setImageBitmap(bitmap)
        // Showing the bitmap also ends the loading state.
        setLoading(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the value is in place during the base class's creation.
        setTransitionType(-1)
        super.onCreate(savedInstanceState)
        setNavigationBarBlack()

        photo_view.setOnClickListenerSafe {
            onBackPressed()
        }
        reduce_icon.setOnClickListenerSafe {
            onBackPressed()
        }
    }
}
