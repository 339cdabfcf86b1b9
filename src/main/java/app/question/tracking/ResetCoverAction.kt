/*
 * Click handler for the close view: it clears the thumbnail, output file and path, cover URI and
 * compressing flag, then hides the clicked view.
 */
package app.question.tracking

import android.view.View

internal class ResetCoverAction(private val owner: ModelAddVideoPage) : Function1<View, Unit> {
    override fun invoke(view: View) {
        owner.thumbView?.setImageURI("")
        owner.outputFile = null
        owner.setOutputPath(null)
        owner.coverUri = null
        owner.isCompressing = false
        view.visibility = View.INVISIBLE
    }
}
