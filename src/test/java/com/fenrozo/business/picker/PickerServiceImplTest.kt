/*
 * Looks up IPickerService through ServiceLocator, asks it to open the gallery from a bare
 * Activity, and compares what Robolectric recorded as started for a result with the request code
 * and intent the service builds itself.
 */
package com.fenrozo.business.picker

import android.app.Activity
import android.content.Intent
import app.service.locator.ServiceLocator
import com.fenrozo.commonbusiness.service.picker.IPickerService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Picking a photo from the gallery (D3): the picker service the app looks up asks the system for an image. */
@RunWith(RobolectricTestRunner::class)
class PickerServiceImplTest {

    @Test
    fun galleryIsOpenedForAResult() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val service = ServiceLocator.getService(IPickerService::class.java)
        service.openGalleryForResult(activity)

        // Robolectric records the request code together with the intent.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.action)
        // The `!!` fails the test if the service builds no intent for this activity.
        val (requestCode, intent) = service.getOpenGalleryIntent(activity)!!
        // The matching request code is what lets the activity match the gallery's result to this
        // call.
        assertEquals(started.requestCode, requestCode)
        assertEquals(started.intent.type, intent.type)
    }
}
