package com.fenrozo.business.solution.view

import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import android.widget.ImageView
import app.router.Router
import com.ss.android.tutoring.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** E4: the original question image, opened through its route, shows the question's photo; a tap closes it. */
@RunWith(RobolectricTestRunner::class)
class OriginalQuestionActivityTest {

    @Test
    fun routedImageIsShownAndTapCloses() {
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "question.png")
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val route = Router.buildRoute(host, "//solution/original")
        route.intent.putExtra("key_original_image_local_path", photo.absolutePath)
        assertEquals(OriginalQuestionActivity::class.java.name, route.intent.component?.className)

        val activity = Robolectric.buildActivity(OriginalQuestionActivity::class.java, route.intent).setup().get()
        val photoView = activity.findViewById<ImageView>(R.id.photo_view)
        // the file is decoded on the io executor and shown on the main thread
        val deadline = System.currentTimeMillis() + 5_000
        while (photoView.drawable == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertNotNull(photoView.drawable)
        assertEquals(40, photoView.drawable.intrinsicWidth)

        photoView.performClick()
        assertTrue(activity.isFinishing)
    }
}
