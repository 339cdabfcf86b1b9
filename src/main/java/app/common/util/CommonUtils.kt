package app.common.util

import a.r.a.track.TrackEvent
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.opengl.GLES20
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.base.BaseApplication
import app.common.threads.RpcResult
import app.ui.callbacks.LifecycleCallback
import app.ui.click.ThrottledClickListener
import app.ui.placeholder.MessageSink
import app.ui.state.RequestStateHolder
import com.bytedance.common.utility.Logger
import com.ss.android.tutoring.R
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.model.VideoRef
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.util.WeakHashMap
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Helpers the whole app shares: safe clicks, view visibility, resources, tracking events, page
 * stay time, logging, EventBus, network state, status bar and a few bitmap/GL utilities.
 */
object CommonUtils {
    private const val TAG = "CommonUtils"
    private const val SAFE_CLICK_INTERVAL_MS = 500L

    private fun appContext(): Context = BaseApplication.instance

    /** The account SDK's config object, set once at login service start. */
    @JvmStatic
    var accountConfig: Any? = null

    // ---- clicks ----

    /** Sets a listener that ignores a second click within 500 ms. */
    @JvmStatic
    fun setOnClickListenerSafe(view: View?, listener: View.OnClickListener?) {
        view ?: return
        view.setOnClickListener(listener?.let { ThrottledClickListener(SAFE_CLICK_INTERVAL_MS, it) })
    }

    @JvmStatic
    fun setOnClickListenerSafe(view: View?, action: (View) -> Any?) {
        setOnClickListenerSafe(view, View.OnClickListener { action(it) })
    }

    @JvmStatic
    fun setSafeClickListener(view: View?, listener: View.OnClickListener?) = setOnClickListenerSafe(view, listener)

    @JvmStatic
    fun setOnClick(view: View?, action: (View) -> Any?) = setOnClickListenerSafe(view, action)

    @JvmStatic
    fun setClickListener(view: View?, action: (View) -> Any?) = setOnClickListenerSafe(view, action)

    @JvmStatic
    fun setClickAction(view: View?, action: (View) -> Any?) = setOnClickListenerSafe(view, action)

    @JvmStatic
    fun setSafeClickAction(view: View?, action: (View) -> Any?) = setOnClickListenerSafe(view, action)

    /** A plain listener running action with the clicked view. */
    @JvmStatic
    fun createClickListener(action: (View?) -> Unit): View.OnClickListener = View.OnClickListener { action(it) }

    @JvmStatic
    fun toClickListener(action: (View?) -> Unit): View.OnClickListener = createClickListener(action)

    /** Dims the view to half alpha while pressed and hands clicks to listener. */
    @SuppressLint("ClickableViewAccessibility")
    @JvmStatic
    fun setAlphaOnPressed(view: View?, parent: View?, listener: View.OnClickListener?) {
        view ?: return
        view.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> v.alpha = 0.5f
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.alpha = 1f
            }
            false
        }
        view.setOnClickListener(listener)
    }

    // ---- views ----

    @JvmStatic
    fun setViewVisible(view: View?) {
        view?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun visible(view: View?) = setViewVisible(view)

    @JvmStatic
    fun setViewGone(view: View?) {
        view?.visibility = View.GONE
    }

    @JvmStatic
    fun hideView(view: View?) = setViewGone(view)

    @JvmStatic
    fun setViewInvisible(view: View?) {
        view?.visibility = View.INVISIBLE
    }

    @JvmStatic
    fun setViewMarginLeft(view: View?, px: Int) {
        val lp = view?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        lp.leftMargin = px
        view.layoutParams = lp
    }

    @JvmStatic
    fun setViewMarginRight(view: View?, px: Int) {
        val lp = view?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        lp.rightMargin = px
        view.layoutParams = lp
    }

    @JvmStatic
    fun animateAlpha(view: View, from: Float, to: Float, durationMs: Long): Animator =
        ObjectAnimator.ofFloat(view, View.ALPHA, from, to).setDuration(durationMs)

    /** One animator fading every child of group from one alpha to another together. */
    @JvmStatic
    fun animateChildrenAlpha(group: ViewGroup, from: Float, to: Float, durationMs: Long): Animator {
        val set = AnimatorSet()
        set.playTogether((0 until group.childCount).map { animateAlpha(group.getChildAt(it), from, to, durationMs) })
        set.duration = durationMs
        return set
    }

    @JvmStatic
    fun resetChildAlpha(group: ViewGroup) {
        for (i in 0 until group.childCount) {
            group.getChildAt(i).alpha = 1f
        }
    }

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    // ---- resources ----

    @JvmStatic
    fun getStringById(id: Int): String = appContext().getString(id)

    @JvmStatic
    fun getStringResource(id: Int): String = getStringById(id)

    @JvmStatic
    fun getString(id: Int): String = getStringById(id)

    @JvmStatic
    fun getColorById(id: Int): Int = ContextCompat.getColor(appContext(), id)

    // ---- camera permission ----

    private const val CAMERA_PERMISSION_REQUEST = 0x0CA3
    private val pendingCameraCallbacks = WeakHashMap<Activity, LifecycleCallback>()

    /** onStart when the camera may be used (at once if already granted), onStop when the user refuses. */
    @JvmStatic
    fun requestCameraPermission(activity: Activity, callback: LifecycleCallback) {
        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            callback.onStart()
            return
        }
        pendingCameraCallbacks[activity] = callback
        ActivityCompat.requestPermissions(activity, arrayOf(android.Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST)
    }

    /** Hands the activity's permission result to the callback of requestCameraPermission. */
    @JvmStatic
    fun onPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>?, grantResults: IntArray?) {
        if (requestCode != CAMERA_PERMISSION_REQUEST) return
        val callback = pendingCameraCallbacks.remove(activity) ?: return
        val granted = grantResults != null && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        if (granted) callback.onStart() else callback.onStop()
    }

    // ---- page load states ----

    /** The page's load state shows the network error. */
    @JvmStatic
    fun showDefaultError(page: MessageSink) = page.showError(getStringById(R.string.status_network_error))

    @JvmStatic
    fun showErrorPage(page: MessageSink) = showDefaultError(page)

    /** The page's load state shows loading. */
    @JvmStatic
    fun showDefaultLoading(page: MessageSink) = page.showMessage("")

    @JvmStatic
    fun showLoading(page: MessageSink) = showDefaultLoading(page)

    // ---- status bar ----

    /** Dark status bar icons on a light bar. */
    @JvmStatic
    fun setLightStatusBar(activity: Activity?) {
        val decor = activity?.window?.decorView ?: return
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /** Light status bar icons on a dark bar. */
    @JvmStatic
    fun setDarkStatusBar(activity: Activity?) {
        val decor = activity?.window?.decorView ?: return
        decor.systemUiVisibility = decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    @JvmStatic
    fun addSystemUiFlags(activity: Activity?, flags: Int) {
        val decor = activity?.window?.decorView ?: return
        decor.systemUiVisibility = decor.systemUiVisibility or flags
    }

    @JvmStatic
    fun setStatusBarColorCompat(activity: Activity?, color: Int) {
        val window = activity?.window ?: return
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
    }

    /** Adds the status bar height to the view's top padding. */
    @JvmStatic
    fun applyStatusBarPadding(activity: Activity?, view: View?) {
        activity ?: return
        view ?: return
        val res = activity.resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) res.getDimensionPixelSize(id) else 0
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    /** Walks the ContextWrapper chain for a context of the given type. */
    @JvmStatic
    fun <T> findContextOfType(context: Context?, type: Class<T>): T? {
        var current = context
        while (current != null) {
            if (type.isInstance(current)) return type.cast(current)
            current = (current as? ContextWrapper)?.baseContext
        }
        return null
    }

    // ---- tracking ----

    /** Sends event through the tracking chain of handler (a TrackHandler or a view in one; may be null). */
    @JvmStatic
    fun dispatchEvent(handler: Any?, event: TrackEvent) = event.track(handler)

    @JvmStatic
    fun dispatchEvent(event: TrackEvent) = event.track()

    @JvmStatic
    fun reportTrackEvent(event: TrackEvent) = event.track()

    @JvmStatic
    fun sendEvent(event: TrackEvent) = event.track()

    @JvmStatic
    fun sendEvent(host: Any?, event: TrackEvent) = event.track(host)

    @JvmStatic
    fun reportEvent(event: TrackEvent) = event.track()

    @JvmStatic
    fun reportEvent(host: Any?, event: TrackEvent) = event.track(host)

    @JvmStatic
    fun report(event: TrackEvent) = event.track()

    @JvmStatic
    fun logTrackEvent(event: TrackEvent) = event.track()

    @JvmStatic
    fun sendTrackEvent(event: TrackEvent) = event.track()

    @JvmStatic
    fun dispatchTrackEvent(event: TrackEvent) = event.track()

    @JvmStatic
    fun track(event: TrackEvent) = event.track()

    @JvmStatic
    fun track(host: Any?, event: TrackEvent) = event.track(host)

    @JvmStatic
    fun trackEvent(host: Any?, event: TrackEvent) = event.track(host)

    /** An event given by name and JSON parameters (a null name sends nothing). */
    @JvmStatic
    fun trackEvent(name: String?, params: JSONObject?) {
        name ?: return
        TrackEvent.of(name).addJson(params).track()
    }

    /** Sends a finished event. */
    @JvmStatic
    fun trackEvent(event: TrackEvent) = event.track()

    /** The page stops showing: reports its stay time. */
    @JvmStatic
    fun reportStayTime(page: RequestStateHolder) = page.getState().end()

    // ---- page stay time ----

    @JvmStatic
    fun onPageStart(page: RequestStateHolder) = page.getState().start()

    @JvmStatic
    fun onPageShow(page: RequestStateHolder) = onPageStart(page)

    @JvmStatic
    fun attachPageTracker(page: RequestStateHolder) = onPageStart(page)

    @JvmStatic
    fun onPageStop(page: RequestStateHolder) = page.getState().end()

    @JvmStatic
    fun onPageEnd(page: RequestStateHolder) = onPageStop(page)

    @JvmStatic
    fun onPageHide(page: RequestStateHolder) = onPageStop(page)

    @JvmStatic
    fun detachPageTracker(page: RequestStateHolder) = onPageStop(page)

    // ---- logging ----

    /** Logs msg under the calling class and method. */
    @JvmStatic
    fun logWithCaller(msg: String?) {
        val caller = Throwable().stackTrace.getOrNull(1)
        val tag = caller?.className?.substringAfterLast('.') ?: TAG
        Logger.d(tag, (caller?.methodName?.let { "$it: " } ?: "") + msg)
    }

    @JvmStatic
    fun logWithTag(msg: String?, tag: String?) = Logger.d(tag ?: TAG, msg)

    @JvmStatic
    fun logDebug(msg: String?) = Logger.d(TAG, msg)

    @JvmStatic
    fun debug(msg: String?) = Logger.d(TAG, msg)

    // ---- EventBus ----

    /** A subscriber without @Subscribe methods (a screen that only registers) is left unregistered. */
    @JvmStatic
    fun register(subscriber: Any) {
        val bus = EventBus.getDefault()
        if (!bus.isRegistered(subscriber)) {
            try {
                bus.register(subscriber)
            } catch (e: org.greenrobot.eventbus.EventBusException) {
                Logger.d(TAG, "register: ${e.message}")
            }
        }
    }

    @JvmStatic
    fun unregister(subscriber: Any) {
        val bus = EventBus.getDefault()
        if (bus.isRegistered(subscriber)) bus.unregister(subscriber)
    }

    // ---- network and threads ----

    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        @Suppress("DEPRECATION")
        return cm.activeNetworkInfo?.isConnected == true
    }

    @JvmStatic
    fun isNetworkUnavailable(context: Context?): Boolean = !isNetworkAvailable(context)

    /** Runs the request on the io scheduler and delivers on the main thread. */
    @JvmStatic
    fun <T> observeNetworkOnMain(observable: Observable<T>): Observable<T> =
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    @JvmStatic
    fun <T> asyncObserveMain(observable: Observable<T>): Observable<T> = observeNetworkOnMain(observable)

    @JvmStatic
    fun <T> asyncObserveMain(single: Single<T>): Single<T> =
        single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /** Waits for the request's first item (or its error) without blocking the thread. */
    @JvmStatic
    suspend fun <T> awaitObservable(observable: Observable<T>): RpcResult<T> =
        suspendCancellableCoroutine { cont ->
            var disposable: Disposable? = null
            disposable = observable.take(1).subscribe(
                { if (cont.isActive) cont.resume(RpcResult(response = it)) },
                { if (cont.isActive) cont.resume(RpcResult(throwable = it)) },
                { if (cont.isActive) cont.resume(RpcResult()) })
            cont.invokeOnCancellation { disposable?.dispose() }
        }

    @JvmStatic
    suspend fun <T> awaitResult(observable: Observable<T>): RpcResult<T> = awaitObservable(observable)

    /** Throws when data is null. */
    @JvmStatic
    fun requireNonNullData(data: Any?) {
        requireNotNull(data) { "data must not be null" }
    }

    // ---- clipboard, files, bitmaps, GL ----

    /** Copies text to the clipboard under label (default "text"); mode is kept for the callers. */
    @JvmStatic
    fun copyToClipboard(text: String?, label: String?, mode: Int) {
        val cm = appContext().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        cm.setPrimaryClip(ClipData.newPlainText(label ?: "text", text ?: ""))
    }

    /** Writes bytes to name in the app's cache dir; returns its path, or null when it fails. */
    @JvmStatic
    fun saveBytesToFile(bytes: ByteArray?, name: String): String? {
        bytes ?: return null
        return try {
            val file = File(appContext().cacheDir, name)
            FileOutputStream(file).use { it.write(bytes) }
            file.absolutePath
        } catch (e: Exception) {
            Logger.e(TAG, "saveBytesToFile failed", e)
            null
        }
    }

    /** The centred part of bitmap holding ratio of its width and height. */
    @JvmStatic
    fun cropBitmapCenter(bitmap: Bitmap?, ratio: Float): Bitmap? {
        bitmap ?: return null
        val w = (bitmap.width * ratio).toInt().coerceIn(1, bitmap.width)
        val h = (bitmap.height * ratio).toInt().coerceIn(1, bitmap.height)
        return Bitmap.createBitmap(bitmap, (bitmap.width - w) / 2, (bitmap.height - h) / 2, w, h)
    }

    /** Compiles a shader; returns its id, or 0 when compiling fails (the log is written). */
    @JvmStatic
    fun compileShader(source: String, type: Int): Int {
        val shader = GLES20.glCreateShader(type)
        if (shader == 0) return 0
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        val status = IntArray(1)
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
        if (status[0] == 0) {
            Logger.e(TAG, "shader compile failed: " + GLES20.glGetShaderInfoLog(shader))
            GLES20.glDeleteShader(shader)
            return 0
        }
        return shader
    }

    // ---- formatting ----

    /** The height in px of a video resolution ("720p" gives 720, 4k gives 2160), or null for auto/undefined. */
    @JvmStatic
    fun parseResolutionHeight(resolution: Resolution?): Int? {
        val name = resolution?.toString(VideoRef.TYPE_VIDEO)?.lowercase() ?: return null
        if (name == "4k") return 2160
        return name.removeSuffix("p").toIntOrNull()
    }

    /** Seconds as m:ss, or h:mm:ss from one hour. */
    @JvmStatic
    fun formatTimeLabel(seconds: Long): String {
        val s = if (seconds < 0) 0 else seconds
        val h = s / 3600
        val m = s % 3600 / 60
        val sec = s % 60
        return if (h > 0) String.format("%d:%02d:%02d", h, m, sec) else String.format("%02d:%02d", m, sec)
    }

    @JvmStatic
    fun formatTimeLabel(seconds: Int): String = formatTimeLabel(seconds.toLong())
}
