/*
 * Lets upload results through only once they end, in Success or Fail, and drops every other
 * status; a failed upload still passes on to the next step.
 */
package app.itemsearch.request

import app.image.upload.ImageUploadResult
import app.image.upload.UploadStatus
import io.reactivex.functions.Predicate

object UploadFinishedFilter : Predicate<ImageUploadResult> {
    override fun test(uploadResult: ImageUploadResult): Boolean {
        return when (uploadResult.status) {
            UploadStatus.Success, UploadStatus.Fail -> {
                true
            }
            else -> {
                false
            }
        }
    }

}
