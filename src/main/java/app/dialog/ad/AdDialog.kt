/*
 * Shows an operation ad as a centred, full-width dialog. onCreate inflates the layout and wires
 * the close button, and show starts loading the image and makes it clickable. Each exit reports an
 * operation_tab_close event: back and close send is_click 0, and a tap on the image with a jump
 * URL sends is_click 1. imageLoaded becomes true once the final image arrives and is sent as the
 * event's is_success flag.
 */
package app.dialog.ad

import android.app.Dialog
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import android.content.Context
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.base.BaseApplication
import app.base.ui.SchemeRouter
import app.common.util.setOnClickListenerSafe
import app.service.locator.ServiceLocator
import a.r.a.track.TrackEvent
import com.facebook.drawee.view.SimpleDraweeView
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.ss.android.tutoring.R

class AdDialog(context: Context, private val operationId: Long, private val imageUrl: String?, private val jumpUrl: String?) : Dialog(context, R.style.ui_standard_ForceUpdateDialogStyle) {

    private lateinit var imageView: SimpleDraweeView
    private lateinit var closeView: ImageView
    /**
     * Only the image load listener sets this to true, so closing before the image arrives reports
     * is_success 0.
     */
    private var imageLoaded = false

    override fun onBackPressed() {
        super.onBackPressed()
        reportClose(false)
    }

    override fun show() {
        // On the first show, super.show runs onCreate, so imageView is set before the controller
        // is assigned below.
        super.show()
        imageView.controller = Fresco.newDraweeControllerBuilder().apply {
            setUri(imageUrl)
            autoPlayAnimations = true
            controllerListener = object : BaseControllerListener<ImageInfo>() {
                override fun onFinalImageSet(id: String?, info: ImageInfo?, animatable: Animatable?) {
                    imageLoaded = true
                }
            }
        }.build()
        imageView.setOnClickListenerSafe(View.OnClickListener {
            // With no jump URL, a tap on the image does nothing and the dialog stays open.
            if (!jumpUrl.isNullOrEmpty()) {
                SchemeRouter.handleScheme(context, jumpUrl, false)
                reportClose(true)
                dismiss()
            }
        })
    }

    fun reportClose(isClick: Boolean) {
        TrackEvent.of("operation_tab_close").apply {
            // is_login is 1 when the login service reports a logged-in user, otherwise 0.
            addInt("is_login", if (ServiceLocator.getService(ILoginService::class.java).isLogin(BaseApplication.appContext)) 1 else 0)
            addLong("pop_operation_id", operationId)
            addInt("is_success", if(imageLoaded) 1 else 0)
            addInt("is_click", if(isClick) 1 else 0)
        }.track()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewGroup = LayoutInflater.from(context).inflate(R.layout.ui_standard_dialog_ad, null) as ViewGroup
        setContentView(viewGroup, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        imageView = viewGroup.findViewById(R.id.sd_image)
        closeView = viewGroup.findViewById(R.id.iv_close)
        with(window?.attributes) {
            this?.width = ViewGroup.LayoutParams.MATCH_PARENT
            this?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            this?.gravity = Gravity.CENTER
        }
        // Assigning the attributes back makes the window apply the changes made to them above.
        window?.attributes = window?.attributes
        window?.setWindowAnimations(R.style.DialogStyle)
        closeView.setOnClickListenerSafe(AdCloseClickListener(this))
    }

}
