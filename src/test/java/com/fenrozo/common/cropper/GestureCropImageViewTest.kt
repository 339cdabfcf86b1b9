package com.fenrozo.common.cropper

import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import app.base.widget.CropView.CropMoveType
import app.util.image.ImageUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Cropping before a search (D2): the window stays on the picture, crops what it covers; photos are downscaled by powers of two. */
@RunWith(RobolectricTestRunner::class)
class GestureCropImageViewTest {

    private fun laidOut(bitmap: Bitmap): GestureCropImageView {
        val view = GestureCropImageView(RuntimeEnvironment.getApplication())
        view.setImageBitmap(bitmap)
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1000, 1000)
        return view
    }

    @Test
    fun windowCropsThePictureUnderItAndStaysInside() {
        // a 500 x 250 picture fits a 1000 x 1000 view at scale 2, centred vertically
        val view = laidOut(Bitmap.createBitmap(500, 250, Bitmap.Config.ARGB_8888))
        assertEquals(2f, view.widthScale, 0.001f)
        assertEquals(250f, view.imageBounds.top, 0.001f)

        view.setCropRect(Rect(100, 100, 300, 200))
        val cropped = view.croppedImage!!
        assertEquals(100, cropped.width)
        assertEquals(50, cropped.height)

        // moving the window far right stops at the picture's edge; shrinking stops at the minimum
        view.setCropSize(80, 80)
        view.cropOverlayView.moveBy(CropMoveType.CENTER, 5000f, 0f)
        assertEquals(1000f, view.cropWindowRect!!.right, 0.001f)
        view.cropOverlayView.moveBy(CropMoveType.LEFT, 5000f, 0f)
        assertEquals(80f, view.cropWindowRect!!.width(), 0.001f)

        // turning the picture swaps the shown sides
        view.rotateTo(90)
        assertEquals(250f, view.showImageWidth, 0.001f)
        assertEquals(500f, view.showImageHeight, 0.001f)
    }

    @Test
    fun photosAreDownscaledByPowersOfTwo() {
        assertEquals(1, ImageUtils.calculateScale(1200, 900))
        assertEquals(2, ImageUtils.calculateScale(4000, 3000))
        assertEquals(4, ImageUtils.calculateScale(3000, 8000))
    }
}
