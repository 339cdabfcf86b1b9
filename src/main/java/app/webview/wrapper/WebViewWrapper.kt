/*
 * Wraps the pooled web view kit: it sets up the shared pool, kernel and monitors once, registers
 * its own web view factory under the "h_in_webview" key, and hands out and takes back pooled web
 * views. Each web view gets its own WebClient and shares one ChromeClient, and both reach the
 * hosting screen through the webViewCallbacks map that getWebView fills and recycleWebView
 * empties. A page's main-frame error is gathered in onReceivedError, reset in onPageStarted and
 * acted on in onPageFinished, where the host is shown either its content or an error page. File
 * uploads pass through the chrome client, a storage permission check and an image picker, with the
 * pending upload callback held on WebBrowserActivity. initByteWebView must run before getWebView,
 * because until then there is no pool and getWebView returns null.
 */
package app.webview.wrapper

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import app.base.BaseApplication
import app.log.AppConfig
import app.base.foundation.common.activity.ActivityStack
import app.env.MetaReader
import app.base.ui.GlobalFlags
import app.base.ui.permission.PermissionListener
import app.base.ui.permission.PermissionManager
import app.web.browser.WebBrowserActivity
import app.web.browser.WebBrowserFragment
import app.web.jsbridge.JsAreaDataBridge
import app.common.util.CommonUtils
import app.sdk.ies.web.monitor.IesMonitorManager
import app.sdk.monitor.framework.core.SdkMonitorUtils
import app.sdk.webview.config.AppInfo
import app.sdk.webview.config.ByteWebViewConfig
import app.sdk.webview.kernel.KernelManager
import app.sdk.webview.kernel.engine.EngineLoader
import app.sdk.webview.manager.ByteWebViewManager
import web.view.wrapper.monitor.MonitorConfig
import app.sdk.webview.monitor.slardar.SdkSlardarMonitor
import app.sdk.webview.monitor.slardar.SlardarParamsCallback
import app.sdk.webview.pool.DefaultWebViewPool
import app.sdk.webview.pool.InnerWebViewCreator
import app.sdk.webview.pool.WebViewCreator
import app.shared.debug.log.SdkUtils
import com.bytedance.bytewebview.InnerWebView
import com.bytedance.common.utility.Logger
import com.ss.android.common.applog.AppLog
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap

object WebViewWrapper {

    /**
     * A single listener shared by every web view, so page events from all of them reach whoever
     * set it last.
     */
    private var pageListener: PageListener? = null
    private val webViewCreator: WebViewCreator = IsolatedWebViewFactory()
    /**
     * Links each pooled web view to the screen that hosts it, so the clients can tell that screen
     * to show content or an error page; entries are keyed by web view identity.
     */
    private val webViewCallbacks: MutableMap<WebView, WebViewHost> = LinkedHashMap()
    /**
     * One instance is shared by all web views, so it keeps no per-page state.
     */
    private val chromeClient: ChromeClient = ChromeClient()

    fun clearPageListener() {
        pageListener = null
    }

    fun setPageListener(pageListener: PageListener?) {
        this.pageListener = pageListener
    }

    /**
     * A new instance is made for each web view, so errorCode tracks one page load at a time.
     */
    private class WebClient : WebViewClient() {

        /**
         * Null means no main-frame error has been seen since the last onPageStarted.
         */
        private var errorCode: Int? = null

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return shouldOverrideUrl(view, url)
        }

        /**
         * Newer entry point that takes a request; it sends the request's URL to the same handling
         * as the older string variant.
         */
        override fun shouldOverrideUrlLoading(
            webView: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            Logger.d("web-WebviewWrapper", "webClient, shouldOverrideUrlLoading: " + request?.url?.toString())
            return if (request != null) {
                shouldOverrideUrl(webView, request.url?.toString())
            } else {
                // With no request there is no URL to inspect, so the default handling decides.
                super.shouldOverrideUrlLoading(webView, null as WebResourceRequest?)
            }
        }

        /**
         * Returns true when this code has handled the URL, either by sending it to an external app
         * or by loading it in the same view, and false for an empty URL or a missing view, which
         * leaves the load to WebView.
         */
        fun shouldOverrideUrl(webView: WebView?, url: String?): Boolean {
            if (url.isNullOrEmpty()) {
                return false
            }
            return webView?.let {
                try {
                    // A URL that is not http or https, such as a custom scheme, is sent to an
                    // external app as a browsable VIEW intent; because this return is inside the
                    // inline let, it returns from shouldOverrideUrl itself.
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        // Clearing the component and selector means the system resolves the target
                        // only from the action, category and URI, not from any explicit target.
                        intent.component = null
                        intent.selector = null
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        ContextCompat.startActivity(webView.context, intent, null)
                        return true
                    }
                } catch (e: Exception) {
                    // Returning true still marks the URL as handled, so the view never tries to
                    // load a scheme it cannot show.
                    return true // 防止crash (如果手机上没有安装能处理相应协议的APP)
                }
                // http and https links are loaded in the same view rather than opened in a new
                // window or browser.
                webView.loadUrl(url)
                true
            } ?: false
        }

        /**
         * Final decision point for a load: the host is told to show its content, and then the
         * error page is shown if a main-frame error was recorded or the device has no network.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            Logger.i("web-WebviewWrapper", "onPageFinish, url:$url")
            super.onPageFinished(view, url)
            pageListener?.onPageFinished(view, url)

            // The host is treated as a WebBrowserFragment; if no host is registered for this view,
            // the call does nothing.
            webViewCallbacks.get(view)?.apply {
                (this as WebBrowserFragment).loadStatus?.showContent()
            }

            // A failure here, including a null view, counts as having no network.
            val hasNetwork = try {
                val connectivityManager =
                    view?.context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = connectivityManager.activeNetworkInfo
                activeNetwork?.isAvailable ?: false
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }

            // Having no network overrides any recorded code, so an offline page always reports
            // ERROR_CONNECT (-6) even if no error callback fired.
            errorCode = if (!hasNetwork) WebViewClient.ERROR_CONNECT else errorCode

            // ERROR_UNKNOWN (-1) does not bring up the error page. For example, ERROR_HOST_LOOKUP
            // (-2) or offline ERROR_CONNECT (-6) shows the error page, while a null code or -1
            // makes the view visible.
            if (errorCode != null && errorCode != WebViewClient.ERROR_UNKNOWN) {
                webViewCallbacks.get(view)?.apply {
                    CommonUtils.showErrorPage(this as WebBrowserFragment)
                }
                Logger.e("web-WebviewWrapper",  "loading mainframe error, errorCode: $errorCode")
            } else {
                view?.visibility = View.VISIBLE
            }

            if (Logger.debug()) {
                Logger.i("web-WebviewWrapper", "onPageFinished")
            }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            // Clears the error from the previous load, which matters because a pooled view keeps
            // its client between pages.
            errorCode = null
            pageListener?.onPageStarted(view, url, favicon)
            Logger.d("web-WebviewWrapper", "开始加载 onPageStarted: $url")
            super.onPageStarted(view, url, favicon)
        }

        /**
         * This variant only records errors for the main frame, so a failing image or script does
         * not replace a good page with the error page.
         */
        @TargetApi(Build.VERSION_CODES.M)
        override fun onReceivedError(
            webView: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            Logger.e("web-WebviewWrapper",  "onReceivedError ${error?.errorCode}")
            // A null request becomes the string "null", which fails the scheme check and is
            // ignored, while an empty URL counts as supported.
            if (!isSupportedUrl(request?.url.toString())) {
                return
            }
            if (request?.isForMainFrame == true && error != null) {
                // 这样处理多次，保留最后一次
                errorCode = error.errorCode
            }
        }

        /**
         * Older error callback with no frame information, so any failing URL with a supported
         * scheme records its code.
         */
        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            Logger.e("web-WebviewWrapper",  "onReceivedError $errorCode")
            if (!isSupportedUrl(failingUrl)) {
                return
            }
            this.errorCode = errorCode
            super.onReceivedError(view, errorCode, description, failingUrl)
        }
    }

    class ChromeClient : WebChromeClient() {
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            Logger.d("web-WebviewWrapper", "chromeClient, onConsoleMessage: ${consoleMessage?.message()}")
            return super.onConsoleMessage(consoleMessage)
        }

        /**
         * Reaching 100 shows the host's content even before onPageFinished runs; the error check
         * still happens later in onPageFinished.
         */
        override fun onProgressChanged(webView: WebView?, newProgress: Int) {
            super.onProgressChanged(webView, newProgress)
            if (newProgress == 100) {
                webViewCallbacks.get(webView)?.apply {
                    (this as WebBrowserFragment).loadStatus?.showContent()
                }
            }
        }

        /**
         * Always returns true, so WebView never opens its own chooser and the page's callback must
         * always be completed here or later.
         */
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            Logger.i("web-WebviewWrapper", "onShowFileChooser, start")
            Logger.d("SoftHideKeyBoardUtil", "onShowFileChooser, start")

            // The callback is stored first so that the picker result or a permission denial can
            // complete it later.
            @Suppress("UNCHECKED_CAST")
            WebBrowserActivity.uploadCallback = filePathCallback as ValueCallback<Array<Uri?>>?
            val topActivity = ActivityStack.getTopActivity()
            // With no browser activity on top there is nowhere to show the picker, so the page
            // gets null right away, which ends its pending file request.
            if (topActivity !is WebBrowserActivity) {
                filePathCallback?.onReceiveValue(null)
                WebBrowserActivity.uploadCallback = null
                return true
            }
            WebViewWrapper.openFileChooser(topActivity)

            Logger.i("web-WebviewWrapper", "onShowFileChooser, end")
            return true
        }
    }

    /**
     * The creator the pool calls under the "h_in_webview" key: it builds an InnerWebView, sets it
     * up for this app's pages, and attaches both clients, the monitor and the JS bridge.
     */
    class IsolatedWebViewFactory : WebViewCreator {
        override fun createWebView(context: Context?, preInflate: Boolean): WebView {
            // A null context falls back to the application context.
            val innerWebView =
                if (context != null) {
                    InnerWebView.newInstance(context)
                } else {
                    InnerWebView.newInstance(BaseApplication.getAppContext())
                }
            val userAgentString = innerWebView?.settings?.userAgentString
            Logger.d("web-WebviewWrapper", "initViews , webview:$userAgentString")
            val oldUa = innerWebView?.settings?.userAgentString
            // Appends a tag to the existing agent, e.g. "...; wv" becomes "...; wv; eh_t/1.2.0"
            // for version name 1.2.0, so the server can recognize this app.
            innerWebView?.settings?.userAgentString = oldUa + "; eh_t/" + (BaseApplication.getAppContext().appContext as AppConfig).getVersionName()

            innerWebView?.settings?.javaScriptEnabled = true // 开启JS调用
            innerWebView?.settings?.javaScriptCanOpenWindowsAutomatically = true // 开启JS弹出新页面
            innerWebView?.settings?.domStorageEnabled = true
            innerWebView?.isVerticalScrollBarEnabled = true
            innerWebView?.settings?.allowFileAccess = true
            // File URLs may be loaded, but scripts in them cannot read other files or other
            // origins.
            innerWebView?.settings?.allowFileAccessFromFileURLs = false
            innerWebView?.settings?.allowUniversalAccessFromFileURLs = false
            innerWebView?.settings?.allowContentAccess = true
            innerWebView?.settings?.loadsImagesAutomatically = true
            innerWebView?.settings?.useWideViewPort = true
            // Each view gets its own WebClient, so error state is never shared between views.
            innerWebView?.setWebViewClient(WebClient())
            innerWebView?.setWebChromeClient(chromeClient)

            configureMonitor(innerWebView)
            addJavascriptBridge(innerWebView)
            // Throws if InnerWebView.newInstance returned null.
            return innerWebView!!
        }
    }

    private fun addJavascriptBridge(webView: WebView?) {
        // Pages can reach JsAreaDataBridge as the global object "common_area".
        webView?.addJavascriptInterface(JsAreaDataBridge(), "common_area")
    }

    /**
     * Tags the view's monitoring with the same "h_in_webview" key that the pool uses, accepts
     * every URL and attaches a callback that overrides nothing.
     */
    private fun configureMonitor(innerWebView: InnerWebView?) {
        innerWebView?.let {
            val monitorConfig = MonitorConfig("h_in_webview")
            monitorConfig.extra = MonitorConfig.Extra(null, null, null)
            monitorConfig.urlFilter = AllowAllUrlFilter
            monitorConfig.callback = EmptyMonitorCallback()
            innerWebView.monitorConfig = monitorConfig
        }
    }

    private object AllowAllUrlFilter : MonitorConfig.UrlFilter {
        override fun accept(url: String?): Boolean {
            return true
        }
    }

    private class EmptyMonitorCallback : MonitorConfig.MonitorCallback

    /**
     * Opens the system content picker limited to images, with request code 1001, whose result
     * comes back to the given activity's onActivityResult.
     */
    fun openImagePicker(activity: Activity) {
        val intent   = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        activity.startActivityForResult(intent, 1001)
    }

    /**
     * Runs the picker at once if storage access is already granted; otherwise the same runnable is
     * passed to the permission request and runs only if the permissions are granted.
     */
    fun openFileChooser(activity: Activity) {
        if (activity !is WebBrowserActivity) {
            return
        }
        val openFilerChooserRunnable = FilePickerRunnable(activity)

        if (ensureStoragePermissions(activity, openFilerChooserRunnable)) {
            openFilerChooserRunnable.run()
        } else {
            Logger.i("web-WebviewWrapper", "openFileChooser, waiting for storage permission")
        }
    }

    class FilePickerRunnable(private val activity: Activity) : Runnable {
        override fun run() {
            openImagePicker(activity)
        }

    }

    /**
     * Any other call here builds the config again but skips the one-time block once
     * manager.initialized is true, while the debug flag check and the pool registration at the end
     * still run on every call.
     */
    fun initByteWebView(context: Context) {
        val appInfoBuilder = AppInfo.Builder()
        appInfoBuilder.appId = "YOUR_APP_ID"
        appInfoBuilder.deviceId = AppLog.getServerDeviceId()
        appInfoBuilder.appVersion =
            (BaseApplication.getAppContext().appContext as AppConfig).getVersionName()
        // Channel read from app metadata, with an empty string as the default.
        val channel = MetaReader.getInstance(BaseApplication.getAppContext()).getString("meta_umeng_channel", "")
        Logger.d("ChannelUtil", "getChannel channel: $channel")
        appInfoBuilder.channel = channel
        appInfoBuilder.updateVersionCode =
            (BaseApplication.getAppContext().appContext as AppConfig).getVersionCode()
        val appInfo = appInfoBuilder.build()

        val reportUrls = ArrayList<String>()
        reportUrls.add("https://monitor-a.example/monitor/collect/")
        reportUrls.add("https://monitor-b.example/monitor/collect/")
        reportUrls.add("https://monitor-c.example/monitor/collect/")
        reportUrls.add("https://monitor-d.example/monitor/collect/")
        val configUrls = ArrayList<String>()
        configUrls.add("https://monitor-a.example/monitor/appmonitor/v2/settings")
        configUrls.add("https://monitor-settings.example/monitor/appmonitor/v2/settings")

        val configBuilder = ByteWebViewConfig.Builder()
        configBuilder.appInfo = appInfo
        configBuilder.enableDebug = false
        configBuilder.slardarConfigUrls = configUrls
        configBuilder.slardarReportUrls = reportUrls
        // The built config carries the app info and the monitor URL lists that the one-time block
        // below uses.
        val byteWebViewConfig = configBuilder.build(context)

        // One-time setup of the shared pool, the kernel and the monitors
        val manager = ByteWebViewManager.Holder.INSTANCE
        if (manager.initialized) {
            SdkUtils.logWarn("ByteWebViewManager", "byte webview already init !!!!, ignore!")
        } else {
            val startTime = SystemClock.uptimeMillis()
            SdkUtils.checkNotNull(context, "context")
            SdkUtils.checkNotNull(byteWebViewConfig, "byteWebViewConfig")
            manager.config = byteWebViewConfig
            // A pool from the config is used if present; otherwise a default pool is made and
            // fills its own InnerWebView slot with the config's preload count.
            manager.webViewPool = byteWebViewConfig.webViewPool
            if (manager.webViewPool == null) {
                manager.webViewPool = DefaultWebViewPool(context)
                (manager.webViewPool as DefaultWebViewPool).register(
                    "ByteWebView_InnerWebView",
                    InnerWebViewCreator(),
                    byteWebViewConfig.preloadCount
                )
            }
            val kernelManager = KernelManager.getInstance()
            // The engine is loaded before the kernel manager is initialized.
            EngineLoader.INSTANCE.load()
            kernelManager.init(context, null)
            // Monitor setup is wrapped so that a failure is only logged and does not stop
            // initialization.
            try {
                val info = byteWebViewConfig.appInfo
                val header = JSONObject()
                header.put("device_id", info.deviceId)
                header.put("app_version", info.appVersion)
                header.put("channel", info.channel)
                header.put("update_version_code", info.updateVersionCode)
                SdkMonitorUtils.setConfigUrls("YOUR_SDK_MONITOR_AID", byteWebViewConfig.slardarConfigUrls)
                SdkMonitorUtils.setReportUrls("YOUR_SDK_MONITOR_AID", byteWebViewConfig.slardarReportUrls)
                SdkMonitorUtils.initMonitor(
                    context.applicationContext,
                    "YOUR_SDK_MONITOR_AID",
                    header,
                    SlardarParamsCallback(byteWebViewConfig)
                )
                SdkSlardarMonitor.sInstance = SdkSlardarMonitor(SdkMonitorUtils.getInstance("YOUR_SDK_MONITOR_AID"))
            } catch (e: Exception) {
                SdkUtils.logError("bw_SdkSlardarMonitor", "initClient: e = $e")
            }
            val slardarMonitor = SdkSlardarMonitor.getInstance()
            // The listener list is created lazily as a synchronized list, and the monitor is added
            // only if one was set up above.
            if (SdkUtils.monitorListeners == null) {
                SdkUtils.monitorListeners = Collections.synchronizedList(ArrayList())
            }
            if (slardarMonitor != null) {
                SdkUtils.monitorListeners.add(slardarMonitor)
            }
            manager.iesConfig = byteWebViewConfig.iesConfig
            if (manager.iesConfig != null) {
                try {
                    SdkUtils.logInfo("ByteWebViewManager", "initMonitor with ies config")
                    (IesMonitorManager.sInstance as IesMonitorManager).init(manager.iesConfig)
                } catch (e: Throwable) {
                    SdkUtils.logError("ByteWebViewManager", "Ies monitor init failed $e")
                    // Clearing iesConfig after a failed init leaves the manager showing no ies
                    // monitoring instead of one that is half set up.
                    manager.iesConfig = null
                }
            }
            // Set only after every step has run, so a thrown exception in the unguarded steps
            // leaves the manager uninitialized and a later call tries again.
            manager.initialized = true
            // Elapsed uptime in milliseconds, reported as component_init_time with status 0.
            val costTime = SystemClock.uptimeMillis() - startTime
            val extra = JSONObject()
            try {
                extra.put("component_init_time", costTime)
                SdkUtils.monitorStatus("bw_component_init", 0, extra, null)
            } catch (e: JSONException) {
                SdkUtils.logException("ByteWebViewManager", "", e)
            }
            SdkUtils.logInfo("ByteWebViewManager", "ByteWebViewManager init")
        }

        // Debug mode is on for the "local_test" and "automation" channels
        if (!GlobalFlags.isForeground) {
            // isForeground serves as a guard that the channel has been checked, so the channel is
            // read once and later calls keep the stored debug flag.
            val channelValue = MetaReader.getInstance(BaseApplication.getAppContext()).get("meta_umeng_channel")
            GlobalFlags.isInitialized = "local_test" == channelValue || "automation" == channelValue
            GlobalFlags.isForeground = true
        }
        Logger.d("ChannelUtil", "isDebugEnable: ${GlobalFlags.isInitialized}")
        Logger.d("web-WebviewWrapper", "init ${GlobalFlags.isInitialized}")
        if (!GlobalFlags.isForeground) {
            val channelValue = MetaReader.getInstance(BaseApplication.getAppContext()).get("meta_umeng_channel")
            GlobalFlags.isInitialized = "local_test" == channelValue || "automation" == channelValue
            GlobalFlags.isForeground = true
        }
        Logger.d("ChannelUtil", "isDebugEnable: ${GlobalFlags.isInitialized}")
        // When the flag is on, remote debugging is turned on for every WebView in the process.
        if (GlobalFlags.isInitialized) {
            Logger.d("web-WebviewWrapper", "init, open debug mode")
            WebView.setWebContentsDebuggingEnabled(true)
        }

        // The pool keeps up to three preloaded views from IsolatedWebViewFactory under
        // "h_in_webview"; if there is no pool, nothing is registered and getWebView returns null.
        ByteWebViewManager.Holder.INSTANCE.webViewPool?.let {
            (it as DefaultWebViewPool).register("h_in_webview", webViewCreator, 3)
        }
    }

    /**
     * Accepts http, https and file URLs; an empty or null URL also returns true.
     */
    fun isSupportedUrl(url: String?): Boolean {
        if (TextUtils.isEmpty(url)) {
            Logger.e("web-WebviewWrapper", "error: empty url :")
            return true
        }
        return if (url!!.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
            true
        } else {
            Logger.e("web-WebviewWrapper", "invalid: url does not start with http https or file")
            false
        }
    }

    /**
     * Takes a view from the pool using the application context, not the passed context, and
     * registers the host only when both the view and the callback are non-null.
     */
    fun getWebView(context: Context, callback: WebViewHost?): WebView? {
        val manager = ByteWebViewManager.Holder.INSTANCE
        val appContext = BaseApplication.getAppContext()
        val webView = manager.webViewPool?.let {
            (it as DefaultWebViewPool).obtainWebView(appContext, "h_in_webview")
        }

        webView?.let {
            callback?.let {
                webViewCallbacks.put(webView, it)
            }
        }

        Logger.i("web-WebviewWrapper",  "getWebview")
        return webView
    }

    /**
     * Gives the view back to the pool, unlinks its host so the clients stop calling that screen,
     * and then destroys the view.
     */
    fun recycleWebView(context: Context, webView: WebView?) {
        Logger.i("web-WebviewWrapper", "recycleWebview")
        ByteWebViewManager.Holder.INSTANCE.webViewPool?.let {
            (it as DefaultWebViewPool).recycleWebView("h_in_webview", webView)
        }
        webViewCallbacks.remove(webView)
        if (webView != null) {
            try {
                // Any exception from destroy is swallowed, so recycling never throws from this
                // step.
                webView.destroy()
            } catch (e: Exception) {
                // a failed destroy is ignored
            }
        }
    }

    /**
     * Returns true only when both read and write storage access are already granted; otherwise it
     * starts a request for both and returns false, and the runnable runs later only if access is
     * granted.
     */
    private fun ensureStoragePermissions(activity: Activity, runnable: Runnable): Boolean {
        val hasReadPermission = PermissionManager.getInstance()
            .isGranted(activity, Manifest.permission.READ_EXTERNAL_STORAGE)

        val hasWritePermission = PermissionManager.getInstance()
            .isGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        if (hasReadPermission && hasWritePermission) {
            return true
        }

        PermissionManager.getInstance().requestPermissions(activity, arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ), PermissionCallback(runnable))

        return false
    }

    class PermissionCallback(private val runnable: Runnable) : PermissionListener {
        override fun onGranted() {
            runnable.run()
        }

        /**
         * A denial completes the page's pending upload with null, which ends its file request, and
         * clears the stored callback so that a later chooser starts with none.
         */
        override fun onDenied(permission: String) {
            Logger.i("web-WebviewWrapper", "onDenied $permission")
            val fileCallback = WebBrowserActivity.uploadCallback
            fileCallback?.onReceiveValue(null)
            WebBrowserActivity.uploadCallback = null
        }
    }

    /**
     * Gets the page start and finish events of every web view whose client is a WebClient.
     */
    interface PageListener {
        fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?)
        fun onPageFinished(webView: WebView?, url: String?)
    }
}
