/*
 * Inert IPickerService: openGalleryForResult does nothing and getOpenGalleryIntent always returns
 * null, so callers must handle a missing intent.
 */
package com.fenrozo.commonbusiness.service.picker

import android.app.Activity
import android.content.Intent

class PickerServiceNoop : IPickerService {
    override fun openGalleryForResult(activity: Activity) {
    }

    override fun getOpenGalleryIntent(activity: Activity): Pair<Int, Intent>? {
        return null
    }
}
