/*
 * Holds back requests whose URL passes a device-id check, currently any URL containing
 * primary.example, until a device id is known, then rewrites the URL with device_id and iid. A
 * request without device_id takes TeaAgent's server id if present; otherwise the thread takes a
 * shared static lock and waits on its condition. DeviceIdWaiter signals that condition once
 * DeviceIdManager reports a non-empty id. The waiter then removes itself, so later requests rely
 * on TeaAgent already holding the id.
 */
package app.crash

import android.net.Uri
import app.common.threads.DeviceIdListener
import app.common.threads.DeviceIdManager
import app.network.ApiResponse
import app.network.client.NetworkRequest
import app.network.intercept.NetworkInterceptor
import app.network.intercept.RealInterceptorChain
import app.share.support.ShareUtils
import app.util.safe.runSafely
import com.bytedance.common.utility.Logger
import com.ss.android.common.applog.TeaAgent
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

/**
 * 等待设备DID准备好之后再发起请求的拦截器
 */


class DidWaitInterceptor : NetworkInterceptor {
    /**
     * A device_id parameter that is present but empty, as in ?device_id=, counts as missing.
     */
    private fun hasDeviceId(request: NetworkRequest): Boolean {
        val uri = Uri.parse(request.url)
        val deviceId = uri.getQueryParameter("device_id")
        return !deviceId.isNullOrEmpty()
    }

    override fun intercept(chain: NetworkInterceptor.InterceptorChain): ApiResponse<*> {
        var request = (chain as RealInterceptorChain).request
        // A null URL becomes empty, which no check matches, so such a request is passed on
        // unchanged.
        val url = request.url ?: ""
        val shouldCheckDeviceId = deviceIdRequiredChecks.any { it(url) }


        // 判断是否需要等待deviceId,需要的话就等待
        if (shouldCheckDeviceId && !hasDeviceId(request)) {
            Logger.w(TAG, "url no did!!!! url = ${request.url}")
            val did = TeaAgent.getServerDeviceId()
            if (!did.isNullOrEmpty()) {
                // TeaAgent已有did可用，直接填入
                Logger.w(TAG, "url no did,but Applog has did,fill it, url = ${request.url}")
                request = request.withDeviceParams(did, TeaAgent.getInstallId())
            } else {
                // Re-checking while holding the lock that DeviceIdWaiter takes before signalAll
                // means a signal cannot slip in between this check and await, which releases the
                // lock while waiting.
                lock.lock()
                // 加锁后再次判断TeaAgent是否已有did可用，若无，则阻塞等待
                val did = TeaAgent.getServerDeviceId()
                if (!did.isNullOrEmpty()) {
                    Logger.w(TAG, "url no did,but Applog has did,fill it, url = ${request.url}")
                    request = request.withDeviceParams(did, TeaAgent.getInstallId())
                } else {
                    Logger.w(TAG, "must wait for did synchronized, url = ${request.url}")
                    runSafely {
                        // await releases the lock while blocked and takes it back before
                        // returning; signalAll wakes every waiting request at once.
                        companion.condition.await()
                        Logger.w(TAG, "got did, resume request")
                        // 从TeaAgent重新获取did加入到request中
                        val did2 = TeaAgent.getServerDeviceId()
                        if (did2.isNullOrEmpty()) {
                            ShareUtils.ensureFailed(RuntimeException("TeaAgent no did after callback"), request.url)
                        }
                        request = request.withDeviceParams(did2, TeaAgent.getInstallId())
                    }
                }
                lock.unlock()
            }
        }
        Logger.w(TAG, "final url = ${request.url}")
        // This last check only reports a still-missing device_id through ShareUtils.ensureFailed;
        // the request is sent on either way.
        if(shouldCheckDeviceId && !hasDeviceId(request)){
            ShareUtils.ensureFailed(RuntimeException("url no did"), request.url)
        }
        return (chain as RealInterceptorChain).proceed(request)
    }

    /**
     * URL加入did和iid参数
     */
    private fun NetworkRequest.withDeviceParams(did: String, iid: String): NetworkRequest {
        val urlBuilder = Uri.parse(this.url)
        // A URL that already has a non-empty device_id is returned unchanged at the end.
        if (urlBuilder.getQueryParameter("device_id").isNullOrEmpty()) {
            val query = HashMap<String, String>()
            val names = urlBuilder.queryParameterNames
            for (name in names) {
                // Collecting into a map keeps one value per name, the first one getQueryParameter
                // returns, and HashMap order decides the order later; for example ?a=1&iid=5&a=2
                // becomes ?device_id=D&iid=I&a=1.
                if (name != "device_id" && name != "iid") query[name] = urlBuilder.getQueryParameter(name)
            }
            // 重新构造URL，先加入device_id和iid，再加入原有的其他参数
            val newUrlBuilder: Uri.Builder = Uri.Builder().scheme(
                urlBuilder
                    .scheme
            ).authority(
                urlBuilder
                    .authority
            ).path(
                urlBuilder.path
            ).fragment(
                urlBuilder
                    .fragment
            )
            newUrlBuilder.appendQueryParameter("device_id", did)
            newUrlBuilder.appendQueryParameter("iid", iid)
            for ((key, value) in query) {
                newUrlBuilder.appendQueryParameter(key, value)
            }
            val newUrl: Uri = newUrlBuilder.build()
            val builder: NetworkRequest.NetworkRequestBuilder = NetworkRequest.NetworkRequestBuilder(this)
            builder.url(newUrl.toString())
            return builder.build()
        }
        return this
    }

    companion object {
        /**
         * 监听did回调，拿到did后唤醒等待中的请求
         */
        private val companion = DeviceIdWaiter()
        /**
         * did不可用时，请求线程持有此锁并在其condition上等待
         */
        private val lock = ReentrantLock()
        val condition = lock.newCondition()
        private val deviceIdRequiredChecks = mutableListOf<(String) -> Boolean>()

        init {
            // Registered once, when the companion is first loaded, so a single waiter serves every
            // instance.
            DeviceIdManager.addListener(companion)
            deviceIdRequiredChecks.add(ApiHostMatcher)
        }

    }

    // 持有等待did的condition，获得did后唤醒等待中的请求
    private class DeviceIdWaiter : DeviceIdListener {
        val condition: Condition
            get() = DidWaitInterceptor.condition

        override fun onDeviceIdChanged(deviceId: String) {
            // did回调中可能为空，这里需要校验
            if (deviceId.isEmpty()) return
            // The listener removes itself on the first non-empty id, so later id changes signal
            // nothing.
            DeviceIdManager.removeListener(this)
            lock.lock()
            // signalAll is called while holding the lock, as ReentrantLock conditions require, and
            // runCatching discards anything it throws.
            runCatching { companion.condition.signalAll() }
            lock.unlock()
        }
    }

    /**
     * matcher，判断URL是否属于主域名
     */
    private object ApiHostMatcher : (String) -> Boolean {
        override fun invoke(url: String): Boolean {
            // A substring test anywhere in the URL, so a query such as ?r=primary.example on
            // another host also matches.
            return url.contains("primary.example")
        }
    }
}

private const val TAG: String = "Wait4DidInterceptor"
