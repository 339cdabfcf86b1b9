/*
 * Cover upload view: init takes a data provider, onGetCaptureResult may throw JSONException, and
 * onDestroy ends it.
 */
package com.fenrozo.commonbusiness.service.solution.cover

import org.json.JSONException

interface IUploadCoverView {
    fun init(uploadDataProvider: IUploadDataProvider)

    @Throws(JSONException::class)
    fun onGetCaptureResult()

    fun onDestroy()
}
