package app.question.upload

/**
 * Told how one image upload goes; a success hands the uploader's result (a TTImageInfo).
 */
interface UploadListener {
    fun onUploadFailed()
    fun onUploadProgress(progress: Long)
    fun onUploadSuccess(result: Any?)
}
