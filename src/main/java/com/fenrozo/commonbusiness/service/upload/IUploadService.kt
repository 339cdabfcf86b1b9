/*
 * Declares a single entry point that starts an image upload and may return no task.
 */
package com.fenrozo.commonbusiness.service.upload

import app.image.upload.ImageUploadRequest
import app.image.upload.ImageUploadResult
import app.image.upload.ObservableTask

interface IUploadService {
    /** 开始上传任务 **/
    fun startImageUploadTask(request: ImageUploadRequest): ObservableTask<ImageUploadResult>?
}
