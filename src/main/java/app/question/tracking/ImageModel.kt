/*
 * Shows a remote image in a Fresco drawee and resizes it to the image's aspect ratio. bindView
 * stores the drawee in imageView, which adjustAspectRatio reads once the controller listener
 * receives image info. Tapping the image routes to the original-image screen with the same URL.
 * The layoutType value decides the top padding.
 */
package app.question.tracking

import android.graphics.drawable.Animatable
import android.view.View
import android.view.ViewGroup
import app.base.BaseApplication
import app.router.Router
import app.base.foundation.common.activity.ActivityStack
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.ss.android.tutoring.R

class ImageModel(str: String, val layoutType: Int) : DetailModel<String?>(str) {

    var imageView: SimpleDraweeView? = null

    override fun getLayoutRes(): Int = R.layout.tutor_detail_image_model

    /**
     * A null info leaves the view unchanged; otherwise height wraps content and the ratio is width
     * over height, e.g. 800x400 gives 2.0.
     */
    fun adjustAspectRatio(imageInfo: ImageInfo?) {
        imageInfo ?: return
        imageView?.apply {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            aspectRatio = imageInfo.width * 1.0f / imageInfo.height
        }
    }

    /**
     * Resizing on intermediate images as well as final ones lets a progressive preview set the
     * size before the full image arrives.
     */
    val controllerListener: BaseControllerListener<Any> = object : BaseControllerListener<Any>() {

        override fun onIntermediateImageSet(id: String?, image: Any?) {
            adjustAspectRatio(image as ImageInfo?)
        }

        override fun onFinalImageSet(id: String?, image: Any?, animatable: Animatable?) {
            adjustAspectRatio(image as ImageInfo?)
        }
    }

    override fun bindView(view: View?) {
        imageView = view?.findViewById(R.id.image_simple_drawee)
        Fresco.newDraweeControllerBuilder().apply {
            setUri(item)
            setAutoPlayAnimations(true)
            // Passing the drawee's current controller lets Fresco reuse it when the view is
            // rebound.
            setOldController(imageView?.controller)
            setControllerListener(this@ImageModel.controllerListener)
        }.build().also {
            imageView?.controller = it
        }
        imageView?.setOnClickListener {
            // Needs a top activity at click time, since the !! throws otherwise.
            Router.buildRoute(ActivityStack.getTop()!!, "//solution/original").apply {
                intent.putExtra("key_original_image_url", item)
                start()
            }
        }
        // Type 2 has no top padding; other types get 16dp rounded to pixels, e.g. density 2.75
        // gives 44.5, truncated to 44.
        when (layoutType) {
            2 -> 0
            else -> (BaseApplication.instance.resources.displayMetrics.density * 16 + 0.5f).toInt()
        }.also { top ->
            if (view != null) {
                view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
            }
        }
    }
}
