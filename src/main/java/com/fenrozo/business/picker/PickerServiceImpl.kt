/*
 * Gives access to the image picker's gallery intent and request code. They are either returned as
 * a pair for the caller to launch, or started directly for a result.
 */
package com.fenrozo.business.picker

import android.app.Activity
import android.content.Intent
import app.share.picker.ImagePicker
import com.fenrozo.commonbusiness.service.picker.IPickerService

internal class PickerServiceImpl : IPickerService {
    override fun getOpenGalleryIntent(activity: Activity): Pair<Int, Intent> {
        val imagePicker = ImagePicker.create(activity)
        return imagePicker.requestCode to imagePicker.pickIntent
    }

    override fun openGalleryForResult(activity: Activity) {
        val imagePicker = ImagePicker.create(activity)
        imagePicker.activity.startActivityForResult(imagePicker.pickIntent, imagePicker.requestCode)
    }
}
