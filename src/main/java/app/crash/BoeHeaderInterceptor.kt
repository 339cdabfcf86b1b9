/*
 * Intercepts outgoing requests and, when allowed, adds the header X-Use-Boe: 1 before passing the
 * request down the chain. The channel and the BOE switch are read once in the constructor, while
 * the local_test/automation test lives in the shared GlobalFlags and is filled on the first
 * request. Monkey-channel requests skip those checks; all others get the header only if the flags
 * allow it, the URL matches no proxy pattern and BOE is enabled. A URL containing a bypass prefix
 * keeps its headers unchanged.
 */
package app.crash

import app.base.BaseApplication
import app.env.MetaReader
import app.base.ui.GlobalFlags
import app.network.ApiResponse
import app.network.client.HttpHeader
import app.network.client.NetworkRequest
import app.network.intercept.NetworkInterceptor
import app.network.intercept.RealInterceptorChain
import app.service.locator.ServiceLocator
import com.bytedance.common.utility.Logger
import com.fenrozo.commonbusiness.service.debug.IDebugService
import java.util.regex.Pattern

/**
 * 在请求的Header中插入BOE标识的拦截器
 */

class BoeHeaderInterceptor : NetworkInterceptor {
    /**
     * Each pattern is compiled on every request and must match the whole URL; a bad pattern throws
     * into the empty catch, which ends the loop with the result found so far.
     */
    private val proxyUrlPatterns: MutableList<String> = ArrayList()
    private val channel: String
    /**
     * Fixed at construction, so a later change to the debug service setting is not seen by this
     * instance.
     */
    private val boeEnabled: Boolean
    private val isMonkeyChannel: Boolean

    /**
     * 不需要插入Boe标识的url前缀
     */
    private val bypassBoeUrlPrefixes: MutableList<String> = ArrayList()
    override fun intercept(chain: NetworkInterceptor.InterceptorChain): ApiResponse<*> {
        val realChain = chain as RealInterceptorChain
        val rawRequest = realChain.request
        val rawUrl = rawRequest.url
        // monkey渠道跳过以下检查，直接插入boe标志
        if (!isMonkeyChannel) {
            /**
             * 首次检查时从meta中读取渠道，之后GlobalFlags.isInitialized=true
             * 只有 ‘本地测试渠道’ 或者 ‘自动化测试渠道’才会插入Boe标识
             * 其他渠道不插入
             */
            val context = BaseApplication.instance
            if (!GlobalFlags.isForeground) {
                val metaChannel = MetaReader.from(context).getValue("meta_umeng_channel")
                // For example a meta channel of automation sets isInitialized to true, while any
                // other value sets it false; the result is shared with all other code that reads
                // GlobalFlags.
                GlobalFlags.isInitialized = "local_test" == metaChannel || "automation" == metaChannel
                GlobalFlags.isForeground = true
            }
            Logger.d("ChannelUtil", "isDebugEnable: " + GlobalFlags.isInitialized)
            if (!GlobalFlags.isInitialized) {
                return realChain.proceed(rawRequest)
            }
            var matchesProxyUrl = false
            try {
                for (pattern in proxyUrlPatterns) {
                    if (Pattern.compile(pattern).matcher(rawUrl).matches()) {
                        matchesProxyUrl = true
                        break
                    }
                }
            } catch (ignored: Exception) {
            }

            // 匹配到的url或boe未开启时不插入boe标志
            if (matchesProxyUrl || !boeEnabled) {
                return realChain.proceed(rawRequest)
            }
        }
        val builder: NetworkRequest.NetworkRequestBuilder = rawRequest.newBuilder()
        val builderHeaders = rawRequest.headers
        var headers: MutableList<HttpHeader>? = null
        // When the request has null headers, headers stays null and the rebuilt request gets no
        // BOE header even if every check above passed.
        if (builderHeaders != null) {
            headers = ArrayList(builderHeaders)
            var insertBoeHeader = true
            for (bypassPrefix in bypassBoeUrlPrefixes) {
                // This is a substring test, so the prefix is matched anywhere in the URL, not only
                // at its start.
                if (rawUrl.contains(bypassPrefix)) {
                    insertBoeHeader = false
                    break
                }
            }
            if (insertBoeHeader) {
                headers.add(HttpHeader("X-Use-Boe", "1"))
            }
        }
        builder.headers = headers
        builder.url(rawRequest.url)
        val request = builder.build()
        return realChain.proceed(request)
    }

    /**
     * The init block runs after the property initializers declared above it, so both lists already
     * exist when patterns and prefixes are added here.
     */
    init {
        proxyUrlPatterns.add("^(https?)://p(\\d+).primary.example(.*)")
        proxyUrlPatterns.add("^(https?)://(mon).(metrics|metricscloud|stats).(example)(.*)")
        val urlDomainTransforms = LinkedHashMap<String, String>()
        urlDomainTransforms["https://api.primary.example/"] = "https://api.primary.example/"
        bypassBoeUrlPrefixes.add("http://storage.internal.example/obj")
        val context = BaseApplication.instance
        val metaChannel = MetaReader.from(context).getString("meta_umeng_channel", "")
        Logger.d("ChannelUtil", "getChannel channel: $metaChannel")
        channel = metaChannel
        boeEnabled = ServiceLocator.getService(IDebugService::class.java).isBoeEnabled()
        isMonkeyChannel = "monkey" == channel
        ServiceLocator.getService(IDebugService::class.java).getBoeHeader()
    }
}
