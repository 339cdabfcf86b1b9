/*
 * Hosts a web page in a fragment: when the view is created it reads the "url" argument, recycles
 * any earlier WebView, gets a new one from WebViewWrapper, registers PageBridge with the fragment
 * lifecycle, puts it in the root layout and starts the load. loadUrl checks the network first;
 * offline it hides the loading indicator instead of loading. onStart and onStop send pageShow and
 * pageHide events into the page, and back presses step through WebView history first. Tracking
 * info comes from pageName, which setPageName stores and reports.
 */
package app.web.browser

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import app.base.BaseApplication
import app.common.util.CommonUtils
import app.sdk.bridge.core.page.PageBridge
import a.r.a.track.PageInfo
import app.ui.placeholder.PresenterFragment
import app.ui.toast.ToastUtils
import app.webview.bridge.JsEventSender
import app.webview.wrapper.SoftInputResizer
import app.webview.wrapper.WebViewHost
import app.webview.wrapper.WebViewWrapper
import app.web.jsbridge.BrowserBridgeCallback
import com.bytedance.common.utility.Logger
import com.ss.android.tutoring.R
import org.json.JSONObject

private const val TAG = "web-BrowserFragment"

class WebBrowserFragment : PresenterFragment(), BrowserPage, WebViewHost {

    /**
     * Null or empty means getPage returns null and onVisibleChanged reports no page show.
     */
    private var pageName: String? = null
    var webView: WebView? = null
    /**
     * Filled from the "url" argument in onViewCreated and reloaded by onRetry.
     */
    override var openUrl: String? = null

    override fun getLayoutId(): Int {
        return R.layout.web_browser_fragment
    }

    override fun getEventName(): String {
        return "settings_h5_page_show"
    }

    override fun onResume() {
        super.onResume()
        Logger.d(TAG, "onResume")

    }


    override fun onPause() {
        super.onPause()
        Logger.d(TAG, "onPause")
    }

    override fun onRetry() {
        // Passes force=true, so a retry while offline shows the network error toast.
        openUrl?.let { loadUrl(it, true) }
    }

    override fun onDetach() {
        super.onDetach()
        Logger.d(TAG, "page, onDetach")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Logger.d(TAG, "page, onAttach")
    }

    override fun shouldInterceptBack(): Boolean {
        // currentIndex is 0 on the first history entry and -1 when there is no WebView. With index
        // 2 the WebView goes back and the press is consumed; with 0 or -1, returning false leaves
        // back handling to the caller.
        val items = webView?.copyBackForwardList()?.currentIndex ?: -1;
        if (items > 0) {
            webView?.goBack()
            return true
        }
        return false
    }

    override fun getContentView(): View? {
        return view?.findViewById<FrameLayout>(R.id.rootview)
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.i(TAG, "onDestroy")
        WebViewWrapper.recycleWebView(BaseApplication.instance , webView)
    }

    override fun onStart() {
        super.onStart()
        val view = webView
        Logger.i(TAG, "page, onStart, webview:$webView")
        // pageShow is sent with a null payload, while pageHide sends an empty JSONObject.
        view?.apply { JsEventSender.send("pageShow", null, this) }
    }

    override fun onStop() {
        val view = webView
        Logger.i(TAG, "page, onStop, webview:$webView")
        // Sent before super.onStop, while the fragment is still started.
        view?.apply { JsEventSender.send("pageHide", JSONObject(), this) }
        super.onStop()
    }


    override fun getPage(): PageInfo? {
        Logger.d(TAG, "getPageInfo:$pageName")
        if (pageName.isNullOrEmpty()) {
            return null;
        }
        // The PageInfo is created once and reused, but is_login is rewritten on every call.
        if (currentPage == null) {
            currentPage = PageInfo.create(pageName)
        }
        currentPage?.apply {
            val state = getActivity()
            // 1 only when the activity is a BrowserBridgeCallback and isLoggedIn returns true;
            // otherwise 0.
            val isLogin = if ((state as? BrowserBridgeCallback)?.isLoggedIn() == true) 1 else 0
            params.data.put("is_login", isLogin)
        }
        return currentPage
    }

    fun setPageName(h5PageName: String?) {
        Logger.i(TAG, "h5PageName:$h5PageName");
        pageName = h5PageName
        // Setting the name reports a page show at once.
        CommonUtils.onPageShow(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger.d(TAG, "onHiddenChanged, hidden:$hidden, openUrl:$openUrl");

    }

    fun onVisibleChanged(isShow: Boolean) {
        Logger.i(TAG, "onVisibleChanged, isShow:$isShow, openUrl:$openUrl");
        if (isShow) {
            // A show is reported only when pageName is set; a hide is always reported.
            if (pageName.isNullOrEmpty().not()) {
                CommonUtils.onPageShow(this)
            }
        } else {
            CommonUtils.onPageHide(this)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.i(TAG, "onViewCreated")

        openUrl = this.arguments?.getString("url")
        // A WebView left from an earlier view is detached and recycled, so the new one does not
        // sit beside it.
        webView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            WebViewWrapper.recycleWebView(BaseApplication.instance, it)
        }
        webView = WebViewWrapper.getWebView(context!!, this)
        webView?.let {
            Logger.d(TAG, "initViews , delegateJavaScriptInterface:$it")
            PageBridge.register(it, lifecycle)
        }
        Logger.i(TAG, "initViews , webview:$webView");
        Logger.d(TAG, "initViews , webview:${webView?.settings?.userAgentString}");
        this.view?.findViewById<FrameLayout>(R.id.rootview)
            ?.apply { addView(webView, 0) }
        SoftInputResizer.attach(activity!!)
        // Passes force=false, so the first load shows no toast while offline.
        openUrl?.let { loadUrl(it, false) }
    }

    fun loadUrl(url: String, force: Boolean) {
        // Offline: the loading indicator is hidden, a toast appears only when force is set, and no
        // load starts.
        if (!CommonUtils.isNetworkAvailable(BaseApplication.instance)) {
            CommonUtils.hideLoading(this@WebBrowserFragment);
            if (force) ToastUtils.show(
                BaseApplication.instance,
                BaseApplication.instance
                    .getString(R.string.status_network_error)
            )
            return
        }
        webView?.loadUrl(url)
        Logger.d(TAG, "showLoading")
        CommonUtils.showLoading(this@WebBrowserFragment);
        Logger.i(TAG, "load , url:$url")
    }
}
