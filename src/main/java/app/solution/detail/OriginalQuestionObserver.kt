/*
 * Looks up the activity's OriginalQuestionView by id at every step, so a missing view makes each
 * step a no-op through the safe call. The choice between hiding and showing rests only on whether
 * both image sources are null or blank.
 */
package app.solution.detail

import androidx.lifecycle.Observer
import com.fenrozo.business.solution.view.SolutionDetailActivity
import com.fenrozo.business.solution.widget.OriginalQuestionView
import com.ss.android.tutoring.R
import app.common.util.CommonUtils

/*
 * Hides the original question view when there is no image, otherwise shows it with the image.
 */
class OriginalQuestionObserver(private val activity: SolutionDetailActivity) : Observer<OriginalImageState> {
    override fun onChanged(t: OriginalImageState?) {
        // A null state throws here because of the !! assertion.
        val remote = t!!.remoteUrl
        val local = t.localPath
        if (remote.isNullOrBlank() && local.isNullOrBlank()) {
            activity.findViewById<OriginalQuestionView>(R.id.original_question_view)?.run {
                CommonUtils.setViewGone(this)
            }
        } else {
            activity.findViewById<OriginalQuestionView>(R.id.original_question_view)?.run {
                CommonUtils.setViewVisible(this)
            }
            activity.findViewById<OriginalQuestionView>(R.id.original_question_view)?.run {
                // One of the two values may still be null or blank here, since only one of them
                // needs content.
                setImage(remote, local)
            }
        }
    }
}
