/*
 * Extracts the storage key of an upload as Any; SolveFormulaHandler casts it back to String.
 */
package app.itemsearch.request

import app.image.upload.ImageUploadResult
import io.reactivex.functions.Function

object UploadUrlMapper : Function<ImageUploadResult, Any> {
    override fun apply(uploadResult: ImageUploadResult): Any {
        return uploadResult.imageInfo.tosKey
    }

}
