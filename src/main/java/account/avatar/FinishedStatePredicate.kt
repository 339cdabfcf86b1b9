/*
 * Accepts an upload result only when its status is Success or Fail; every other status fails the
 * test.
 */
package account.avatar

import app.image.upload.ImageUploadResult
import app.image.upload.UploadStatus
import io.reactivex.functions.Predicate

object FinishedStatePredicate : Predicate<ImageUploadResult> {
    override fun test(it: ImageUploadResult): Boolean {
        return it.status == UploadStatus.Success || it.status == UploadStatus.Fail
    }
}
