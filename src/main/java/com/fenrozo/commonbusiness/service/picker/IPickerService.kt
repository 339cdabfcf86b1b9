/*
 * Gallery picker contract: start the gallery for a result, or return a nullable Int–Intent pair.
 */
package com.fenrozo.commonbusiness.service.picker

import android.app.Activity
import android.content.Intent

interface IPickerService {

    fun openGalleryForResult(activity: Activity)

    fun getOpenGalleryIntent(activity: Activity): Pair<Int, Intent>?
}
