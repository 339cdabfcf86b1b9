/*
 * Implements IUploadService without uploading anything: every request is ignored and no task comes
 * back.
 */
package com.fenrozo.commonbusiness.service.upload

import app.image.upload.ImageUploadRequest
import app.image.upload.ImageUploadResult
import app.image.upload.ObservableTask

class UploadServiceNoop : IUploadService {
    override fun startImageUploadTask(request: ImageUploadRequest): ObservableTask<ImageUploadResult>? {
        return null
    }
}
