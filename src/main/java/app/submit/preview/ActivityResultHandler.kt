/*
 * Passes every activity result it receives unchanged to the fragment's handle method, adding no
 * logic of its own.
 */
package app.submit.preview

import app.base.ui.ActivityResult

/**
 * [SubmitPreviewFragment] ActivityResult callback
 */
@Suppress("EXPERIMENTAL_API_USAGE")
class ActivityResultHandler(val presenter: SubmitPreviewFragment) : (ActivityResult) -> Unit {

    override fun invoke(activityResult: ActivityResult) {
        presenter.handle(activityResult)
    }

}
