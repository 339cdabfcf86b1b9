/*
 * Creates image upload tasks and gives each one an id from a companion counter that starts at 1.
 */
package com.fenrozo.business.upload

import com.fenrozo.commonbusiness.service.upload.IUploadService
import app.upload.image2.ImageUploadTask
import app.image.upload.ImageUploadRequest
import app.image.upload.ImageUploadResult
import app.image.upload.ObservableTask

class UploadServiceImpl: IUploadService {

    override fun startImageUploadTask(request: ImageUploadRequest): ObservableTask<ImageUploadResult> {
        return ImageUploadTask(TaskIdGenerator.next(), request)
    }

    companion object TaskIdGenerator {
        private var nextId = 1L

        /**
         * Post-increment returns the current value and then advances it, so the first call gives 1
         * and the second gives 2.
         */
        fun next() = nextId++
    }
}
