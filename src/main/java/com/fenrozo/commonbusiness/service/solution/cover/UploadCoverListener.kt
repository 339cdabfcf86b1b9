package com.fenrozo.commonbusiness.service.solution.cover

/**
 * Told when the book cover photo has been uploaded and reported.
 */
interface UploadCoverListener {
    fun onUploadDone()
}
