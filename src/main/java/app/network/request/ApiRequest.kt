/*
 * Describes an HTTP request given as loose strings and derives a textual key from it. The init
 * block stores the URL through the base class and splits it into a base address (scheme, host,
 * optional port, trailing slash) and a path with its query. The lazy mKey joins these with the
 * lowercased method, the flag, the headers sorted by name and a data part picked by method and
 * content type. Two requests that differ only in JSON key order therefore give the same key.
 */
package app.network.request

import android.text.TextUtils
import app.pay.channel.NameValuePair
import java.net.URL
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class ApiRequest(
    url: String?, // 请求地址
    useHttp: Boolean?, // 老字段，已无效，无需关注
    val method: String?, // 请求方法: get, post
    private val contentType: String?, // 内容类型(请求类型): raw, json
    val headers: String?, // 请求头（JSON格式）
    private val params: String?, // 请求数据（JSON格式）
    val body: String?, // 请求数据（JSON格式）
    val needAddCommonParams: Boolean?, // 是否需要追加body公参
    val timeout: Long?, // 超时时间
) : BaseRequest() {

    // 请求基地址(Domain)
    val baseUrl: String?

    // 请求路径
    val path: String?

    // 由请求信息拼接而成的key
    val mKey: String by lazy {
        "{" +
                // baseUrl
                "baseUrl:" + baseUrl +
                // path
                ",path:" + path +
                // method
                ",method:" + method?.lowercase(Locale.getDefault()) +
                // need add common params
                ",needAddCommonParams:" + needAddCommonParams +
                // headers
                ",header:" + run {
            // 构造Headers列表
            var headerList: ArrayList<NameValuePair>? = arrayListOf()
            // Headers arrive as a JSON object string; a parse failure is swallowed, so the list
            // keeps only the pairs added before it.
            if (!headers.isNullOrBlank()) {
                try {
                    val jsonHeaders = JSONObject(headers);
                    val nameIterator = jsonHeaders.keys();
                    while (nameIterator.hasNext()) {
                        val key = nameIterator.next();
                        headerList!!.add(NameValuePair(key, jsonHeaders.optString(key)));
                    }
                } catch (ignored: JSONException) {
                }
            }
            // An empty list becomes null, so absent, blank and empty headers all appear as
            // "header:null" in the key.
            headerList = if (headerList!!.isEmpty()) null else headerList

            // The sort ignores case and makes header order in the JSON irrelevant; the sorted
            // list's toString is what goes into the key.
            headerList?.sortedWith(HeaderNameComparator)
        } +
                // data
                ",data:" + when (method?.lowercase(Locale.getDefault())) {
            "get" -> getParams().toMap().toSortedMap()
            "post" -> when (getContentType()?.lowercase(Locale.getDefault())) {
                "raw", "json" -> body
                else -> body.toMap().toSortedMap()
            }
            else -> null
        } +
                // end
                "}"
    }

    init {
        this.requestUrl = url
        useHttp ?: false

        val url = this.requestUrl;
        var baseUrl: String? = null
        var path: String? = null
        // Only URLs starting with "http" are split; otherwise, or when URL parsing throws, baseUrl
        // and path stay null.
        if (!TextUtils.isEmpty(url) && (url!!.startsWith("http") || url.startsWith("https"))) {
            kotlin.runCatching {
                val urlObj = URL(url)
                val protocol = urlObj.protocol
                val host = urlObj.host
                val port = urlObj.port
                val baseUrlBuilder = StringBuilder()
                if (host != null) {
                    if (protocol != null) {
                        baseUrlBuilder.append(protocol)
                        baseUrlBuilder.append("://")
                    }
                    baseUrlBuilder.append(host)
                    if (port > 0) {
                        baseUrlBuilder.append(':')
                        baseUrlBuilder.append(port)
                    }
                    baseUrlBuilder.append("/")
                }
                baseUrl = baseUrlBuilder.toString()
                path = "${urlObj.path}${urlObj.query?.run { "?${this}" } ?: ""}"
            }.onFailure {
                it.printStackTrace()
            }
        }
        this.baseUrl = baseUrl
        this.path = path
    }

    /**
     * 获取GET请求参数
     */
    fun getParams(): String? {
        return params
    }

    /**
     * 获取POST请求类型（raw, json）
     */
    fun getContentType(): String? {
        return contentType
    }

    /**
     * Reads a JSON object string into a map using optString, so non-string values become text; any
     * exception leaves the map empty or partly filled instead of throwing.
     */
    private fun String?.toMap(): Map<String, String> {
        return HashMap<String, String>().apply {
            try {
                val jsonObject = JSONObject(this@toMap)
                val keys = jsonObject.keys()
                while (keys.hasNext()) {
                    val key = keys.next() ?: ""
                    this[key] = jsonObject.optString(key)
                }
            } catch (ignored: Exception) {
            }
        }
    }
}
