/*
 * Hosts a stack of web pages as WebBrowserFragment instances in one container and carries out the
 * navigation that a web bridge asks for. Each page is added to the back stack with a tag equal to
 * its index, and pageDepth follows the top tag, so pushes, pops and tag lookups must keep the two
 * in step. Back presses and bridge pops share onPopWindow, and picked media reaches a waiting
 * upload callback through onActivityResult.
 */
package app.web.browser

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.ValueCallback
import androidx.fragment.app.FragmentManager
import app.base.ui.BaseActivity
import app.base.ui.LanguageContextHelper
import app.picker.media.LocalPickerMedia
import app.web.jsbridge.BrowserBridgeCallback
import app.webview.wrapper.WebViewWrapper
import a.r.a.track.TrackEvent
import com.bytedance.common.utility.Logger
import app.base.BaseApplication
import com.fenrozo.commonbusiness.web.bridge.CommonJsBridgeEvent
import app.common.util.CommonUtils
import java.lang.ref.WeakReference
import org.json.JSONObject

abstract class WebBrowserActivity : BaseActivity(), BrowserBridgeCallback {

    abstract val containerId: Int
    abstract val initialUrl: String

    private var webFragment: WebBrowserFragment? = null
    /**
     * Tag index of the top page, -1 when there is none; the first page is tag 0, so after two
     * pushes it is 2.
     */
    private var pageDepth = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFragment(savedInstanceState)

        // The bridge event holder gets only a weak reference, so it does not keep this activity
        // alive.
        CommonJsBridgeEvent.webViewRef = WeakReference(this)
        WebViewWrapper.initByteWebView(BaseApplication.getAppContext())
        LanguageContextHelper.applyLanguage(this)

        supportFragmentManager?.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.i("web-BrowserActivity", "onActivityResult, start")
        // Only request 1001 with a waiting callback is handled; each path answers the callback
        // once, with null on any result other than OK or when no local URI is found, then clears
        // it.
        if (requestCode == 1001) {
            uploadCallback?.let {
                if (resultCode != Activity.RESULT_OK) {
                    it.onReceiveValue(null)
                    uploadCallback = null
                    return
                }

                var localPicker: LocalPickerMedia? = null
                val contentUri = data?.data
                if (data != null && contentUri != null) {
                    localPicker = LocalPickerMedia(contentUri)
                }
                val url = localPicker?.localUri?.toString()
                val height = localPicker?.height
                Logger.i("web-BrowserActivity", "onGetFromLocalPicker, url:${url}, width:${localPicker?.width}, height:${height}")
                if (url.isNullOrEmpty()) {
                    it.onReceiveValue(null)
                    uploadCallback = null
                } else {
                    // A one-element array holding the picked local URI.
                    val results = arrayOf(localPicker?.localUri)
                    Logger.d("web-BrowserActivity", "onGetFromLocalPicker, results:$results")
                    it.onReceiveValue(results)
                    uploadCallback = null
                }
                Logger.d("web-BrowserActivity", "onActivityResult, end")
            }
        }
    }

    /**
     * Adds is_login as 1 or 0 to the payload and dispatches the event with the container's
     * fragment when it is a web fragment, else with null; a null event name does nothing.
     */
    override fun onTeaLogEvent(event: String?, dataJson: JSONObject?) {
        val currentFragment = supportFragmentManager.findFragmentById(containerId)
        event?.let {
            val te = TrackEvent.of(event)
            val isLogin = isLoggedIn()
            val isLoginInt = if (isLogin) 1 else 0
            dataJson?.put("is_login", isLoginInt)
            te.addJson(dataJson)
            CommonUtils.dispatchEvent(currentFragment as? WebBrowserFragment, te)
            Logger.d("web-BrowserActivity", "onTeaLogEvent, event:$event, dataJson:$dataJson")
        }
    }

    /**
     * Adds the new page on top of the existing ones and records it on the back stack; pageDepth is
     * raised first so the tag is the new index, e.g. "1" above page 0. A null URL is ignored.
     */
    override fun onPushWindow(url: String?) {
        Logger.i("web-BrowserActivity", "onPushWindow, url:$url")
        if (url == null) {
            return
        }
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        val bundle = Bundle()
        bundle.putString("url", url)
        val newFragment = WebBrowserFragment()
        newFragment.arguments = bundle
        pageDepth += 1
        ft.add(containerId, newFragment, pageDepth.toString())
        ft.addToBackStack(null)
        ft.commitAllowingStateLoss()
    }

    /**
     * Picks one of three cases: with one back stack entry or fewer the screen finishes unless a
     * web page intercepts back; a depth not below the entry count finishes outright; otherwise
     * pages are popped until one whose URL contains matchUrl, or depth times. E.g. three entries
     * and depth 2 pop tags 2 and 1, leaving pageDepth at 0.
     */
    override fun onPopWindow(depth: Int?, matchUrl: String?) {
        Logger.i("web-BrowserActivity", "onPopWindow, depth:$depth, matchUrl:$matchUrl")

        val fm = supportFragmentManager
        Logger.d("web-BrowserActivity", "onPopWindow, backEntryCount:${fm.backStackEntryCount}")

        // 只有1页
        if (fm.backStackEntryCount <= 1) {
            pageDepth = -1

            // 设置可见性
            var shouldIntercept = false
            // Each web fragment is told it is hidden, last added first, and their intercept
            // answers are OR-ed, so any one of them keeps the screen open.
            fm.fragments?.asReversed()?.forEach { fragment ->
                if (fragment is WebBrowserFragment) {
                    fragment.onVisibleChanged(false)
                    shouldIntercept = shouldIntercept or fragment.shouldInterceptBack()
                }
            }

            Logger.i("web-BrowserActivity", "onPopWindow, exit 1 entry, finish")
            // 如果没有拦截返回，则 finish
            if (!shouldIntercept) {
                finish()
            }
            return
        }

        // 纯粹的 depth 退出
        if (depth != null && depth >= fm.backStackEntryCount) {
            // Here no fragment is asked to intercept; the screen always finishes.
            pageDepth = -1

            // 设置可见性
            fm.fragments?.asReversed()?.forEach { fragment ->
                if (fragment is WebBrowserFragment) {
                    fragment.onVisibleChanged(false)
                }
            }

            Logger.i("web-BrowserActivity", "onPopWindow, exit more entry, finish")
            finish()
            return
        }

        val ft = fm.beginTransaction()

        Logger.d("web-BrowserActivity", "onPopWindow, before")
        // A non-empty matchUrl takes precedence over depth.
        val keepPagesAction = !matchUrl.isNullOrEmpty()
        if (keepPagesAction) {
            while (pageDepth >= 0) {
                Logger.d("web-BrowserActivity", "onPopWindow, matchUrl, currentIndex:${pageDepth}")
                val fragment = supportFragmentManager.findFragmentByTag(pageDepth.toString())
                if (fragment != null) {
                    val bfs = fragment as? BrowserPage
                    var url = bfs?.openUrl
                    Logger.d("web-BrowserActivity", "onPopWindow, current url:$url")
                    // With a matchUrl ending in /0, the page URL gets the same suffix before the
                    // search, so page "p/a" becomes "p/a/0" and matches "a/0".
                    if (matchUrl!!.endsWith("/0")) {
                        url += "/0"
                    }
                    val indexOfUrl = url?.indexOf(matchUrl) ?: -1
                    if (indexOfUrl != -1) {
                        break
                    } else {
                        Logger.d("web-BrowserActivity", "onPopWindow, popBackStackImmediate")
                        Logger.d("web-BrowserActivity", "onPopWindow, backEntryCount:${fm.backStackEntryCount}")
                        // The last back stack entry is never popped here; the screen finishes
                        // instead.
                        if (fm.backStackEntryCount <= 1) {
                            pageDepth = -1
                            finish()
                        } else {
                            ft.remove(fragment)
                            fm.popBackStackImmediate()
                        }
                    }
                }
                pageDepth -= 1
            }
        } else if (depth != null) {
            var backDepth = depth
            Logger.d("web-BrowserActivity", "onPopWindow, depth in")
            // The post-decrement compares first, so the loop runs depth times, and not at all for
            // 0 or less.
            while (backDepth-- > 0) {
                Logger.d("web-BrowserActivity", "onPopWindow, depth in, loop, currentIndex:${pageDepth}")
                val fragment = supportFragmentManager.findFragmentByTag(pageDepth.toString())
                if (fragment != null) {
                    Logger.d("web-BrowserActivity", "onPopWindow, depth in, before pop, backEntryCount:${fm.backStackEntryCount}")
                    Logger.d("web-BrowserActivity", "onPopWindow, backEntryCount:${fm.backStackEntryCount}")
                    if (fm.backStackEntryCount <= 1) {
                        pageDepth = -1
                        finish()
                    } else {
                        ft.remove(fragment)
                        fm.popBackStackImmediate()
                    }
                    Logger.d("web-BrowserActivity", "onPopWindow, depth in, after pop, backEntryCount:${fm.backStackEntryCount}")
                }
                pageDepth -= 1
            }
        }
        ft.commitAllowingStateLoss()
    }

    /**
     * Handles only the pageName event: the name goes to the current web fragment, if there is one,
     * and then to onPageNameChanged, which gets an empty string when the payload is null.
     */
    override fun onBridgeEvent(event: String?, dataJson: JSONObject?) {
        if (event == "pageName") {
            val pageName = dataJson?.optString("pageName")
            val currentFragment = supportFragmentManager.findFragmentById(containerId)
            if (currentFragment is WebBrowserFragment) {
                currentFragment.setPageName(pageName)
            }
            onPageNameChanged(pageName ?: "")
        }
    }

    /**
     * Back pops one page through onPopWindow instead of the default handling, so on the last page
     * a web fragment can still intercept.
     */
    override fun onBackPressed() {
        Logger.d("web-BrowserActivity", "onBackPressed")
        LanguageContextHelper.applyLanguage(this)
        onPopWindow(1, null)
    }

    override fun goBackOrFinish() {
        val fragment = supportFragmentManager.findFragmentById(containerId)
        val webFragment = fragment as? WebBrowserFragment
        // The message lambda of checkNotNull is inline, so its return leaves goBackOrFinish when
        // there is no web fragment or no web view.
        checkNotNull(webFragment) { return; }
        val webView = webFragment.webView
        checkNotNull(webView) { return; }
        val list = webView.copyBackForwardList()
        val currentIndex = list?.currentIndex ?: -1
        // An index above 0 means this page has earlier history; otherwise, or with no list, the
        // screen finishes.
        if (currentIndex > 0) {
            webView.goBack()
        } else {
            finish()
        }
    }

    open fun onPageNameChanged(pageName: String?) = Unit

    /**
     * A fresh start adds the first page as tag 0 on the back stack, which is why a lone page
     * counts as one entry in onPopWindow; when the container already holds a fragment, pageDepth
     * is rebuilt as entry count minus one, e.g. 3 entries give 2.
     */
    private fun initFragment(savedInstanceState: Bundle?) {
        val toShowFragment = supportFragmentManager.findFragmentById(containerId)

        Logger.i("web-BrowserActivity", "initFragment，fragment:$toShowFragment}")
        if (toShowFragment == null) {
            // 构建 Bundle
            val bundle = Bundle()
            bundle.putString("url", initialUrl)
            // 创建 Fragment 实例
            val browserFragment = WebBrowserFragment()
            browserFragment.arguments = bundle
            // 跳转
            pageDepth += 1
            val ft = supportFragmentManager.beginTransaction()
            ft.add(containerId, browserFragment, pageDepth.toString())
            ft.addToBackStack(pageDepth.toString())
            ft.commit()
        } else {
            pageDepth = supportFragmentManager.backStackEntryCount - 1
        }
    }

    companion object {
        /**
         * Pending callback for picked media, held in the companion so it outlives any one
         * instance; onActivityResult answers and clears it.
         */
        var uploadCallback: ValueCallback<Array<Uri?>>? = null
    }
}
