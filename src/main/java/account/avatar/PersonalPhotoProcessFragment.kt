/*
 * Shows an image from a URI in a crop view and, on confirm, saves the cropped bitmap as a JPEG
 * temp file and uploads it through IUploadService. The image path and a mode number arrive as the
 * "img_url" and "from_type" arguments, read in onCreateView, or through setImageArgs, which also
 * rewrites the arguments. setupViews wires the clicks, adapts the controls to the mode and loads
 * the URI asynchronously. The crop view stays disabled until the load callback gets a bitmap while
 * the fragment is resumed. Upload progress drives setConfirmLoading through RxJava consumers, and
 * saveUserIcon sends an icon URL with the logged-in user id to the solution service.
 */
package account.avatar

import app.common.util.getSolutionService
import app.account.photo.PhotoGotWrapper
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import app.account.photo.viewmodel.PhotoPathViewModel
import app.base.BaseApplication
import app.base.ui.BaseFragment
import app.common.cropper.BaseCropImageView
import app.common.threads.AppExecutors
import app.common.ui.alphaOnPress
import app.common.util.CommonUtils
import app.image.upload.ImageUploadRequest
import app.image.upload.ImageUploadResult
import app.image.upload.ObservableTask
import app.image.upload.SizeLimitCompressor
import app.service.locator.ServiceLocator
import app.solution.teacher.PathUtils
import a.r.a.track.PageInfo
import a.r.a.track.TrackEvent
import app.ui.toast.ToastUtils
import app.login.store.LoginSession
import app.main.common.cropper.TransformImageView
import app.util.DensityUtils
import com.bytedance.common.utility.Logger
import com.welsato.h.model_user.proto.Model_User.UserInfo
import com.welsato.h.user.proto.PB_User.SaveUserReq
import com.fenrozo.common.cropper.GestureCropImageView
import com.fenrozo.common.uistandard.loading.CommonLoadingView
import com.fenrozo.commonbusiness.service.upload.IUploadService
import com.ss.android.tutoring.R
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.FileOutputStream
import java.util.HashMap
import java.util.UUID

class PersonalPhotoProcessFragment : BaseFragment() {

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
        // Resetting the loading state here brings the confirm image back and puts clickListener
        // back on fl_confirm, so an upload that is interrupted by leaving the screen does not
        // leave the controls locked.
        setConfirmLoading(false)
        Logger.i("account-PersonalPhotoProcessFragment", "onStop")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with CommonUtils.register in onCreate.
        CommonUtils.unregister(this)
    }

    override fun createCustomView(): View? {
        super.createCustomView()
        return null
    }

    fun goBack() {
        fragmentManager?.popBackStack()
    }

    /**
     * Pops the back stack itself and returns true, so a back press leaves only this fragment.
     */
    override fun shouldInterceptBack(): Boolean {
        fragmentManager?.popBackStack()
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.account_photo_process
    }

    /**
     * Dispatches by view id: tapping the crop image or the back image goes back, and confirm
     * starts the upload. Retake opens the camera in mode 3 and the gallery in mode 2; in any other
     * mode it does nothing.
     */
    val clickListener = View.OnClickListener { v ->
        when (v?.id) {
            R.id.crop_image, R.id.imgv_back -> goBack()
            R.id.imgv_confirm -> uploadCroppedImage()
            R.id.imgv_retake -> when (fromType) {
                3 -> PhotoGotWrapper.takePhoto(this, this)
                2 -> PhotoGotWrapper.pickFromGallery(this)
            }
        }
    }

    override fun getPage(): PageInfo? {
        // Creates the page info on first use and returns the same object afterwards.
        if (currentPage == null) {
            currentPage = PageInfo.create("profile_tab")
        }
        return currentPage
    }

    /**
     * Replaced by the "img_url" argument in onCreateView, so it becomes null when the arguments
     * lack that key.
     */
    private var imgUrl: String? = ""
    /**
     * The mode: 1 shows the image without the crop controls but with a back button, 2 relabels
     * retake as reselect for the gallery, and 3 labels it retake for the camera.
     */
    private var fromType = 0
    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the load listener so a late load result does not reach a fragment whose views
        // are gone. The cache is cleared because it still holds views of the destroyed hierarchy.
        getView<GestureCropImageView>(R.id.crop_image)?.setOnSetImageUriCompleteListener(null)
        clearCachedViews()
    }

    /**
     * Maps view ids to views found in the current layout. It is created on first lookup and
     * emptied in onDestroyView.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Returns the cached view, or else searches the current view and stores the result, including
     * a null miss, which is searched again on the next call. It returns null before the view
     * exists. The cast is unchecked, so a wrong T fails only where the caller uses the value.
     */
    fun <T : View?> getView(id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var result: T? = viewCache!![id] as T?
        if (result == null && view != null) {
            result = view!!.findViewById<View>(id) as T?
            viewCache!![id] = result
        }
        return result
    }

    override fun clearCachedViews() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    /**
     * Runs from onActivityCreated and again from setImageArgs, so listeners and labels can be set
     * twice. Each time, the image load is started again.
     */
    fun setupViews() {
        val imgvConfirm = getView<ImageView>(R.id.imgv_confirm)
        if (imgvConfirm != null) {
            CommonUtils.setOnClickListenerSafe(imgvConfirm, clickListener)
        }
        val imgvRetake = getView<ImageView>(R.id.imgv_retake)
        if (imgvRetake != null) {
            CommonUtils.setOnClickListenerSafe(imgvRetake, clickListener)
        }
        val url = Uri.parse(imgUrl)
        Logger.i("account-PersonalPhotoProcessFragment", "imgUrl: $imgUrl")

        when (fromType) {
            1 -> {
                getView<GestureCropImageView>(R.id.crop_image)?.setShowCropOverlay(false)
                getView<RelativeLayout>(R.id.relati_crop_op_section)?.visibility = View.GONE
                val formAnimImpl = alphaOnPress(getView<ImageView?>(R.id.imgv_back), getView<RelativeLayout>(R.id.ll_crop))
                val radius = 24
                formAnimImpl.animate(radius.toFloat(), radius.toFloat(), radius.toFloat(), radius.toFloat())
                getView<ImageView?>(R.id.imgv_back)?.visibility = View.VISIBLE
                val imgvBack = getView<ImageView>(R.id.imgv_back)
                if (imgvBack != null) {
                    CommonUtils.setOnClickListenerSafe(imgvBack, clickListener)
                }
                // In mode 1 a single tap on the image is handled by CropImageSingleClickListener.
                getView<GestureCropImageView?>(R.id.crop_image)?.setSingleClick(CropImageSingleClickListener(this))
            }
            3 -> {
                getView<ImageView?>(R.id.imgv_back)?.visibility = View.GONE
                val tvRetake = getView<TextView>(R.id.tv_retake)
                tvRetake?.text = getString(R.string.account_common_retake)
            }
            2 -> {
                getView<ImageView?>(R.id.imgv_back)?.visibility = View.GONE
                val tvReselect = getView<TextView>(R.id.tv_retake)
                tvReselect?.text = getString(R.string.account_common_reselect)
                // Throws if the layout has no imgv_retake.
                getView<ImageView>(R.id.imgv_retake)!!.setBackgroundResource(R.drawable.account_userinfo_avatar_reselect)
            }
        }

        val cropImage = getView<GestureCropImageView>(R.id.crop_image)!!
        cropImage.setScaleType(BaseCropImageView.ScaleType.FIT_INITIAL)
        // Both pan offsets are the screen width minus 32 dp, rounded down. For example, on a 1080
        // px wide screen at density 3, 32 dp is 96.5, truncated to 96, which gives 984 for each
        // axis.
        val panH = DensityUtils.getScreenWidth(BaseApplication.instance) - (32 * BaseApplication.instance.resources.displayMetrics.density + 0.5f).toInt()
        val panV = DensityUtils.getScreenWidth(BaseApplication.instance) - (32 * BaseApplication.instance.resources.displayMetrics.density + 0.5f).toInt()
        cropImage.panBy(panH, panV)
        // The crop view stays disabled until the load callback below confirms a usable bitmap.
        getView<GestureCropImageView>(R.id.crop_image)!!.isEnabled = false
        getView<GestureCropImageView>(R.id.crop_image)!!.setImageUriAsync(url)
        getView<GestureCropImageView>(R.id.crop_image)!!.setOnSetImageUriCompleteListener(object : TransformImageView.OnSetImageUriCompleteListener {
            override fun onSetImageUriComplete(view: TransformImageView, uri: Uri?, ex: Exception?) {
                val lifecycle = this@PersonalPhotoProcessFragment.lifecycle
                // Results that arrive while the fragment is not resumed are dropped. In that case
                // there is no toast and the crop view stays disabled.
                if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                    val showBitmap = view.showBitmap
                    if (showBitmap == null) {
                        // crop gesture view loading failed
                        ToastUtils.show(BaseApplication.instance, BaseApplication.instance.getString(R.string.account_common_this_picture_not_available), Toast.LENGTH_SHORT)
                    } else {
                        // Turns on the oval crop with a disabled overlay and no guidelines.
                        // CropRectUpdater is posted to the view's queue, so it runs after these
                        // settings on the UI thread.
                        getView<GestureCropImageView>(R.id.crop_image)!!.isEnabled = true
                        getView<GestureCropImageView?>(R.id.crop_image)!!.setCropShape(BaseCropImageView.CropShape.OVAL)
                        getView<GestureCropImageView?>(R.id.crop_image)!!.cropOverlayView.isEnabled = false
                        getView<GestureCropImageView?>(R.id.crop_image)!!.setGuidelines(TransformImageView.Guidelines.OFF)
                        getView<GestureCropImageView?>(R.id.crop_image)!!.post(CropRectUpdater(this@PersonalPhotoProcessFragment))
                    }
                }
            }
        })
    }

    /**
     * Takes the cropped bitmap, writes it to a fresh temp JPEG, checks the network and starts an
     * upload. Any failure before the upload starts ends in a toast; a missing cropped image does
     * nothing.
     */
    fun uploadCroppedImage() {
        Logger.i("account-PersonalPhotoProcessFragment", "doOnConfirm")

        val currentImg = getView<GestureCropImageView>(R.id.crop_image)?.croppedImage
        if (currentImg != null) {
            // A random UUID name gives each confirm its own file.
            val tempFile = PathUtils.toTempFile(UUID.randomUUID().toString() + ".jpeg")
            Logger.i("account-PersonalPhotoProcessFragment", "save file: " + tempFile.file.absolutePath)
            var out: FileOutputStream? = null
            var saved = false
            // Errors while opening or writing stop the upload below and show the upload failed
            // toast.
            try {
                out = FileOutputStream(tempFile.file)
                try {
                    saved = currentImg.compress(Bitmap.CompressFormat.JPEG, 100, out)
                } catch (e: Exception) {
                }
            } catch (e: Exception) {
            }
            // Flush and close run whether or not the write succeeded. A failure here marks the
            // file as unsaved. If opening failed, out is null and saved stays false.
            try {
                if (out != null) {
                    out.flush()
                    out.close()
                }
            } catch (e: Exception) {
                saved = false
            }
            if (!saved) {
                ToastUtils.show(BaseApplication.instance, getString(R.string.account_user_info_upload_failed), Toast.LENGTH_SHORT)
                return
            }

            val toUploadImgPath = tempFile.file
            Logger.i("account-PersonalPhotoProcessFragment", "checkToUploadImg, toUploadImgPath:" + toUploadImgPath?.absolutePath)

            if (!CommonUtils.isNetworkAvailable(BaseApplication.instance)) {
                ToastUtils.show(BaseApplication.instance, getString(R.string.status_network_error), Toast.LENGTH_SHORT)
            } else if (toUploadImgPath == null) {
                // file not exists
                ToastUtils.show(BaseApplication.instance, getString(R.string.account_user_info_upload_failed), Toast.LENGTH_SHORT)
                CommonUtils.trackEvent(this, TrackEvent.of("network_fail"))
            } else {
                val uploadFile = toUploadImgPath
                Logger.i("account-PersonalDetailFragment", "checkToUploadImg, uploadFile:" + uploadFile.absolutePath)
                Logger.i("account-PersonalDetailFragment", "uploadFile")

                val uploadService: IUploadService = ServiceLocator.getService(IUploadService::class.java)
                // Passes the file path and 150 * 1024 = 153,600 to SizeLimitCompressor for this
                // upload request.
                val request = ImageUploadRequest(uploadFile, true, SizeLimitCompressor(uploadFile.absolutePath, 150 * 1024))
                val task = uploadService.startImageUploadTask(request)

                // If no task is returned, the method ends without a message.
                if (task != null) {
                    uploadTask = task
                    if (uploadTask == null) {
                        ToastUtils.show(BaseApplication.instance, getString(R.string.account_user_info_upload_failed), Toast.LENGTH_SHORT)
                        CommonUtils.trackEvent(this, TrackEvent.of("network_fail"))
                    }
                    val startTime = System.currentTimeMillis()
                    // The task runs on the background scheduler. LoadingStateConsumer runs on
                    // subscription and ConfirmViewRunnable runs when the stream ends or is
                    // disposed. Only items that pass FinishedStatePredicate reach the consumers on
                    // the main thread, and both consumers get startTime and the file.
                    uploadTask!!.observe()
                            .subscribeOn(AppExecutors.backgroundScheduler)
                            .doOnSubscribe(LoadingStateConsumer(this))
                            .doFinally(ConfirmViewRunnable(this))
                            .filter(FinishedStatePredicate)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(UploadSuccessConsumer(this, uploadFile, startTime), UploadFailureConsumer(this, startTime, uploadFile))
                }

            }
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Logger.i("account-PersonalPhotoProcessFragment", "onActivityCreated")
        // Runs here because the view exists by now, so getView can find the crop view.
        setupViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CommonUtils.register(this)
        val activity = getActivity()
        if (activity != null) {
            // NewInstanceFactory builds the view model with its no-argument constructor.
            val viewModelProvider: ViewModelProvider = ViewModelProvider(activity.viewModelStore, ViewModelProvider.NewInstanceFactory())
            // Creates the PhotoPathViewModel in the activity's store if it is not there yet, so
            // fragments of the same activity share one instance.
            viewModelProvider.get(PhotoPathViewModel::class.java)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * Holds the last started upload task and is replaced on each confirm.
     */
    var uploadTask: ObservableTask<ImageUploadResult>? = null

    /**
     * Sends a UserInfo that carries only the logged-in user id and the icon URL. The request runs
     * on the background scheduler, and its result or error is handled on the main thread.
     */
    fun saveUserIcon(iconUrl: String?) {
        val userInfo = UserInfo()
        val userId = LoginSession.getUserId()
        userInfo.userId = userId
        userInfo.icon = iconUrl
        val saveUserReq = SaveUserReq()
        saveUserReq.userInfo = userInfo
        val loginSingle = getSolutionService().saveUser(saveUserReq)
        loginSingle.subscribeOn(AppExecutors.backgroundScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SaveUserSuccessConsumer(), SaveUserErrorConsumer())
    }


    /**
     * While loading, the confirm image is hidden, the spinner runs and fl_confirm loses its click
     * listener, so taps do nothing during the upload. Passing false reverses all three.
     */
    fun setConfirmLoading(loading: Boolean) {
        if (loading) {
            val imgCofirm = getView<ImageView>(R.id.imgv_confirm)
            if (imgCofirm != null) {
                CommonUtils.hideView(imgCofirm)
            }
            val whiteLoading = getView<CommonLoadingView>(R.id.white_loading_view)
            whiteLoading?.setLoading(true)
            val confirmLayout = getView<FrameLayout>(R.id.fl_confirm)
            if (confirmLayout != null) {
                CommonUtils.setOnClickListenerSafe(confirmLayout, null as View.OnClickListener?)
            }
        } else {
            val imgCofirm = getView<ImageView>(R.id.imgv_confirm)
            if (imgCofirm != null) {
                CommonUtils.setViewVisible(imgCofirm)
            }
            val whiteLoading = getView<CommonLoadingView>(R.id.white_loading_view)
            whiteLoading?.setLoading(false)
            val confirmLayout = getView<FrameLayout>(R.id.fl_confirm)
            if (confirmLayout != null) {
                CommonUtils.setOnClickListenerSafe(confirmLayout, clickListener)
            }
        }
    }

    /**
     * Stores the values in the arguments too, if there are any, so that onCreateView reads them
     * again when the view is recreated. It then runs setupViews immediately, which needs the crop
     * view to exist.
     */
    fun setImageArgs(imgPath: String, fromType: Int) {
        imgUrl = imgPath
        this.fromType = fromType
        val arg = arguments
        if (arg != null) {
            arg.putString("img_url", imgUrl)
            arg.putInt("from_type", this.fromType)
        }
        setupViews()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val arg = arguments
        if (arg != null) {
            imgUrl = arg.getString("img_url")
            // getInt returns 0 when the key is absent, and 0 matches no mode branch in setupViews.
            fromType = arg.getInt("from_type")
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object {

        /**
         * Only the arguments bundle carries the values, so they survive fragment recreation.
         */
        fun newInstance(url: String?, fromType: Int): BaseFragment {
            val fragment = PersonalPhotoProcessFragment()
            val bundle = Bundle()
            bundle.putString("img_url", url)
            bundle.putInt("from_type", fromType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
