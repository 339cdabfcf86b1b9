/*
 * Static helpers shared by the cashier pages, exposed to Java through @JvmStatic and kept in one
 * object that holds mutable state. The first context seen becomes appContext, flowParams holds the
 * flow's ids, and a write-through map in front of SharedPreferences holds local values. Gateway
 * calls are built from getServerUrl, buildRequestParams, encodeForm and buildHeaders, and
 * createWithdrawCreateRequest joins them. The parse functions turn gateway JSON, often wrapped in
 * a "response" object, into the pay model classes. Report functions log a text line and append it
 * to reportedEvents. Many one-line functions are other names that return the result of a main
 * function called with the same arguments.
 */
package cashier.flow

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import app.pay.request.BankCard
import app.pay.request.CampaignInfo
import app.pay.request.RiskInfo
import app.pay.request.SetPayTypeRankRequest
import app.ui.verify.CenteredDialog
import com.ss.android.tutoring.R
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.Method
import java.net.URLEncoder
import java.util.UUID
import java.security.MessageDigest

/**
 * Helpers of the cashier: request bodies, signatures and headers for the pay gateway, the common
 * track parameters, dialogs, page transitions, local values and event reports.
 */
object CashierUtils {

    /** Told when the withdraw create answer has been handled (the next page is open or an error shown). */
    interface NavigateCallback {
        fun onNavigate()
    }

    /**
     * Log tag used when a caller passes a null tag.
     */
    private const val TAG = "CashierUtils"
    /**
     * Name of the SharedPreferences file behind saveLocalValue and getLocalString.
     */
    private const val PREFS = "tt_cj_pay_local_values"

    /** Host of the pay gateway; the SDK sets it from its settings. */
    @JvmField
    var host: String = "https://pay.example"

    /** Application context, kept from the first context handed in. */
    @JvmField
    var appContext: Context? = null

    /** Values of the current flow read by the pages (merchant, app, uid, track extras). */
    @JvmField
    val flowParams: MutableMap<String, String> = HashMap()

    /**
     * In-memory copy of local values. It is checked before the preferences file and is not
     * synchronized.
     */
    private val localValues: MutableMap<String, String> = HashMap()
    /**
     * Main-looper handler used by finishDelayed, so delayed finishes run on the UI thread whatever
     * thread schedules them.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Events reported through this class, newest last (read by the debug panel and tests). */
    @JvmField
    val reportedEvents: MutableList<String> = ArrayList()

    /**
     * Only the first non-null context is kept, and later calls leave appContext as it is. A
     * context whose applicationContext is null is kept itself.
     */
    private fun keep(context: Context?) {
        if (appContext == null && context != null) {
            appContext = context.applicationContext ?: context
        }
    }

    // ---- common parameters -----------------------------------------------------------------

    /** The common parameters of every cashier track event and request. */
    @JvmStatic
    fun buildCommonParams(context: Context?, extra: String?): MutableMap<String, String> {
        // Calling keep here means the first report or request made with a context sets appContext,
        // which saveLocalValue and reportWithdrawResult depend on.
        keep(context)
        // A new map is built per call, so callers such as getHalfScreenParams and reportDuration
        // can add keys without affecting other events.
        val map = HashMap<String, String>()
        // A flow value that was never set becomes an empty string rather than a missing key. Every
        // map therefore has the same six keys, plus extra when given.
        map["app_id"] = flowParams["app_id"] ?: ""
        map["merchant_id"] = flowParams["merchant_id"] ?: ""
        map["is_chaselight"] = "1"
        map["params_for_special"] = "tppp"
        // source falls back to "sdk" when the flow sets none. getHalfScreenParams overwrites it.
        map["source"] = flowParams["source"] ?: "sdk"
        map["os_name"] = "android"
        // Null and empty extra both leave the key out.
        if (!extra.isNullOrEmpty()) {
            map["extra"] = extra
        }
        return map
    }

    /**
     * Each of the following names returns buildCommonParams for the same context, with extra
     * passed through or null.
     */
    @JvmStatic fun buildTrackParams(context: Context?, extra: String?) = buildCommonParams(context, extra)
    @JvmStatic fun buildTrackParams(context: Context?) = buildCommonParams(context, null)
    @JvmStatic fun buildTrackMap(context: Context?) = buildCommonParams(context, null)
    @JvmStatic fun getTrackMap(context: Context?) = buildCommonParams(context, null)
    @JvmStatic fun buildBaseParams(context: Context?) = buildCommonParams(context, null)
    @JvmStatic fun getBaseParams(context: Context?) = buildCommonParams(context, null)
    @JvmStatic fun buildEventParams(context: Context?, extra: String?) = buildCommonParams(context, extra)
    @JvmStatic fun buildParams(context: Context?, extra: String?) = buildCommonParams(context, extra)
    @JvmStatic fun buildLogParams(context: Context?, extra: String?) = buildCommonParams(context, extra)
    @JvmStatic fun getCommonLogParams(context: Context?, extra: String?) = buildCommonParams(context, extra)
    @JvmStatic fun getCommonLogParams(context: Context?) = buildCommonParams(context, null)
    @JvmStatic fun getCommonParams(context: Context?, extra: String?) = buildCommonParams(context, extra)
    @JvmStatic fun getCommonTrackParams(context: Context?) = buildCommonParams(context, null)
    @JvmStatic fun getTrackParams(context: Context?, extra: String?) = buildCommonParams(context, extra)
    @JvmStatic fun trackParams(context: Context?, extra: String?) = buildCommonParams(context, extra)
    @JvmStatic fun getCashierLogParams(context: Context?, extra: String?) = buildCommonParams(context, extra)
    @JvmStatic fun getBindCardLogParams(context: Context?, extra: String?) = buildCommonParams(context, extra)
    @JvmStatic fun getSmsCheckParams(context: Context?) = buildCommonParams(context, null)
    @JvmStatic fun getEventParams(context: Context?) = buildCommonParams(context, null)

    /** The config the pages report with CashierSdk.reportConfig: the common params as JSON text. */
    @JvmStatic
    fun getConfigJson(context: Context?): String = JSONObject(buildCommonParams(context, null) as Map<*, *>).toString()
    /**
     * Returns the same text as getConfigJson: the common params serialized as one JSON object.
     */
    @JvmStatic fun getConfig(context: Context?) = getConfigJson(context)

    /**
     * Returns the same JSON as buildMonitorParams, with the page type as name and the event id as
     * trace_id.
     */
    @JvmStatic
    fun buildPageVisitParams(context: Context?, pageType: String?, category: String?, startTime: Long, eventId: String?): JSONObject =
        buildMonitorParams(context, pageType, category, startTime, eventId)

    @JvmStatic
    fun buildMonitorParams(context: Context?, name: String?, category: String?, time: Long, traceId: String?): JSONObject {
        // The cast selects the JSONObject(Map) constructor. The common params become the first
        // keys, then the four fields below are added, with a null argument written as an empty
        // string.
        val json = JSONObject(buildCommonParams(context, null) as Map<*, *>)
        json.put("name", name ?: "")
        json.put("category", category ?: "")
        // The time is written as the caller gives it, without conversion.
        json.put("time", time)
        json.put("trace_id", traceId ?: "")
        return json
    }

    // ---- risk info ---------------------------------------------------------------------------

    /** The device's risk info sent with every pay request. */
    @JvmStatic
    fun getRiskInfo(context: Context?, withSession: Boolean): RiskInfo {
        // Records the context in appContext, as the common params do.
        keep(context)
        val info = RiskInfo()
        val entries = HashMap<String, String>()
        entries["platform"] = "ANDROID"
        entries["device_id"] = flowParams["device_id"] ?: ""
        // session_id is added only when withSession is true. buildTradeRequest asks for it and
        // buildRankRequest does not; an unset session gives an empty value.
        if (withSession) {
            entries["session_id"] = flowParams["session_id"] ?: ""
        }
        // A fresh RiskParams is created on every call, and its entries hold the map built above.
        info.riskParams = RiskInfo.RiskParams()
        info.riskParams.entries = entries
        return info
    }

    /**
     * These are overloads chosen by argument types: a Boolean second argument gives risk info.
     * buildCommonParams with a String extra, and buildSignature with three or two Strings, give
     * maps instead.
     */
    @JvmStatic fun buildRiskInfo(context: Context?, withSession: Boolean) = getRiskInfo(context, withSession)
    @JvmStatic fun buildCommonParams(context: Context?, withSession: Boolean) = getRiskInfo(context, withSession)
    @JvmStatic fun buildSignature(context: Context?, withSession: Boolean) = getRiskInfo(context, withSession)

    @JvmStatic
    fun buildRankRequest(context: Context?, payType: String?): SetPayTypeRankRequest {
        // Merchant and uid come from flowParams and are empty when unset. A null payType becomes
        // an empty string.
        val request = SetPayTypeRankRequest()
        request.merchantId = flowParams["merchant_id"] ?: ""
        request.uid = flowParams["uid"] ?: ""
        request.payType = payType ?: ""
        request.riskInfo = getRiskInfo(context, false)
        return request
    }


    // ---- gateway requests --------------------------------------------------------------------

    /**
     * The gateway URL; the "true" form is the trade gateway, "false" the user gateway. The host is
     * the SDK's base URL, or what the back-end setting points it at.
     */
    @JvmStatic
    fun getServerUrl(trade: Boolean): String {
        // The SDK's base URL wins, and host is used only when that is null.
        val named = app.cashier.CashierSdk.getInstance().baseUrl ?: host
        val base = app.platform.rpc.BackendSettings.resolve(appContext, named).trimEnd('/')
        return base + if (trade) "/gateway-cashier2" else "/gateway-u"
    }

    /**
     * A null path adds nothing. The path is appended as given, for example "/cd-trade-create"
     * after the trade gateway.
     */
    @JvmStatic
    fun getServerUrl(trade: Boolean, path: String?): String = getServerUrl(trade) + (path ?: "")

    /**
     * Each of these names returns getServerUrl's result for the same arguments, including the
     * names that mention ids or tokens.
     */
    @JvmStatic fun getRequestUrl(trade: Boolean, path: String?) = getServerUrl(trade, path)
    @JvmStatic fun getRequestUrl(trade: Boolean) = getServerUrl(trade)
    @JvmStatic fun getBaseUrl(trade: Boolean) = getServerUrl(trade)
    @JvmStatic fun buildBaseUrl(trade: Boolean) = getServerUrl(trade)
    @JvmStatic fun getHostUrl(trade: Boolean) = getServerUrl(trade)
    @JvmStatic fun getUrl(trade: Boolean) = getServerUrl(trade)
    @JvmStatic fun generateRequestId(trade: Boolean) = getServerUrl(trade)
    @JvmStatic fun generateBizId(trade: Boolean) = getServerUrl(trade)
    @JvmStatic fun buildRequestId(trade: Boolean) = getServerUrl(trade)
    @JvmStatic fun createRequestId(trade: Boolean) = getServerUrl(trade)
    @JvmStatic fun buildIdentityToken(trade: Boolean) = getServerUrl(trade)

    /** The form fields of a gateway call: method, app id, biz content, time and format. */
    @JvmStatic
    fun buildRequestParams(method: String?, bizContent: String?, appId: String?): MutableMap<String, String> {
        // LinkedHashMap keeps insertion order, so encodeForm writes the fields in the order they
        // are set below.
        val params = LinkedHashMap<String, String>()
        // Both null and empty appId fall back to the flow's app_id.
        params["app_id"] = if (appId.isNullOrEmpty()) flowParams["app_id"] ?: "" else appId
        params["method"] = method ?: ""
        params["format"] = "JSON"
        params["charset"] = "utf-8"
        params["version"] = "1.0"
        // Whole seconds, by integer division: 12345678 ms gives "12345".
        params["timestamp"] = (System.currentTimeMillis() / 1000).toString()
        // A null biz content is sent as an empty JSON object.
        params["biz_content"] = bizContent ?: "{}"
        return params
    }

    /** The same fields as one URL-encoded form text. */
    @JvmStatic
    fun encodeForm(params: Map<String, String>): String {
        // Only the values are URL-encoded; keys are written as they are.
        val sb = StringBuilder()
        for ((key, value) in params) {
            // The '&' goes before each pair except the first, and an empty map gives an empty
            // string.
            if (sb.isNotEmpty()) sb.append('&')
            // URLEncoder uses form encoding: {"a":"x y","b":"{}"} gives "a=x+y&b=%7B%7D".
            sb.append(key).append('=').append(URLEncoder.encode(value, "UTF-8"))
        }
        return sb.toString()
    }

    /**
     * These names are aliases of buildRequestParams with the same three arguments, and each
     * returns the same field map.
     */
    @JvmStatic fun buildParams(method: String?, bizContent: String?, appId: String?) = buildRequestParams(method, bizContent, appId)
    @JvmStatic fun buildRequestBody(method: String?, bizContent: String?, appId: String?) = buildRequestParams(method, bizContent, appId)
    @JvmStatic fun buildRequestData(method: String?, bizContent: String?, appId: String?) = buildRequestParams(method, bizContent, appId)
    @JvmStatic fun buildSignParams(method: String?, bizContent: String?, appId: String?) = buildRequestParams(method, bizContent, appId)
    @JvmStatic fun buildSignedRequest(method: String?, bizContent: String?, appId: String?) = buildRequestParams(method, bizContent, appId)
    @JvmStatic fun buildSignedUrl(method: String?, bizContent: String?, appId: String?) = buildRequestParams(method, bizContent, appId)
    @JvmStatic fun buildRequestUrl(method: String?, bizContent: String?, appId: String?) = buildRequestParams(method, bizContent, appId)
    @JvmStatic fun buildSignature(method: String?, bizContent: String?, appId: String?) = buildRequestParams(method, bizContent, appId)

    /** A trace id: uuid, or a time-based id. */
    @JvmStatic
    fun generateTraceId(timeBased: Boolean): String =
        if (timeBased) System.currentTimeMillis().toString() + (1000..9999).random() else UUID.randomUUID().toString().replace("-", "")

    /** The headers of a gateway call: the method, a trace id and the form content type. */
    @JvmStatic
    fun buildHeaders(url: String?, method: String?): MutableMap<String, String> {
        val headers = HashMap<String, String>()
        // Each call builds a new map with a fresh trace id, so two calls for one request carry
        // different X-Cjpay-Trace values.
        headers["Content-Type"] = "application/x-www-form-urlencoded"
        headers["X-Cjpay-Method"] = method ?: ""
        // generateTraceId(false) is a random UUID without its dashes, 32 hex characters. The true
        // form joins the current milliseconds with a random number from 1000 to 9999 inclusive, so
        // 1234 and 5678 give "12345678".
        headers["X-Cjpay-Trace"] = generateTraceId(false)
        // The sign header is added only for a non-empty url. It is the md5 of url and method
        // joined: url "u" with method "m" hashes "um", and a null method adds nothing.
        if (!url.isNullOrEmpty()) {
            headers["X-Cjpay-Sign"] = md5((url) + (method ?: ""))
        }
        return headers
    }

    /**
     * These names are aliases of buildHeaders with the same two arguments.
     */
    @JvmStatic fun buildRequestHeaders(url: String?, method: String?) = buildHeaders(url, method)
    @JvmStatic fun getHttpHeaders(url: String?, method: String?) = buildHeaders(url, method)
    @JvmStatic fun getSign(url: String?, method: String?) = buildHeaders(url, method)
    @JvmStatic fun signParams(url: String?, method: String?) = buildHeaders(url, method)
    @JvmStatic fun buildHeaderSignature(url: String?, method: String?) = buildHeaders(url, method)
    @JvmStatic fun buildRequestSignature(url: String?, method: String?) = buildHeaders(url, method)

    /** The signed headers of a call keyed by a request id. */
    @JvmStatic
    fun buildSignature(key: String?, method: String?): MutableMap<String, String> = buildHeaders(key, method)

    /**
     * body takes buildHeaders' method slot, so it becomes the X-Cjpay-Method header and is hashed
     * after the url.
     */
    @JvmStatic
    fun signRequest(url: String?, body: String?): MutableMap<String, String> = buildHeaders(url, body)


    // ---- hashing and encoding ----------------------------------------------------------------

    @JvmStatic
    fun md5(value: String?): String {
        // Null is hashed as an empty string, and toByteArray encodes the text as UTF-8.
        val digest = MessageDigest.getInstance("MD5").digest((value ?: "").toByteArray())
        val sb = StringBuilder()
        // %02x writes each byte as two lowercase hex digits, with a negative byte shown unsigned
        // (-1 gives "ff"). The 16-byte digest therefore always yields 32 characters.
        for (b in digest) sb.append(String.format("%02x", b))
        return sb.toString()
    }

    /**
     * hashString gives the same 32-character text as md5.
     */
    @JvmStatic fun hashString(value: String?) = md5(value)

    /** A pay password as the gateway takes it: md5 of md5 of the digits. */
    @JvmStatic
    fun encryptPassword(password: String?): String = md5(md5(password))
    /**
     * encryptPassword hashes the 32-character hex text of the first md5 again, so its result is
     * also 32 lowercase hex characters.
     */
    @JvmStatic fun encrypt(value: String?) = encryptPassword(value)

    /**
     * NO_WRAP keeps the output on one line, without the line breaks Base64.DEFAULT inserts. Null
     * input is encoded as an empty string.
     */
    @JvmStatic
    fun encodeString(value: String?): String = Base64.encodeToString((value ?: "").toByteArray(), Base64.NO_WRAP)

    // ---- local values ------------------------------------------------------------------------

    @JvmStatic
    fun saveLocalValue(key: String?, value: String?) {
        // A null key stores nothing.
        if (key == null) return
        // Writes through. Memory holds "" for a null value, while putString with null removes the
        // key from the preferences file, and getLocalString returns "" in both cases.
        localValues[key] = value ?: ""
        // Skipped until some call has set appContext. apply writes the file asynchronously, and
        // the memory copy already answers reads in the meantime.
        appContext?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.edit()?.putString(key, value)?.apply()
    }


    @JvmStatic
    fun getLocalString(key: String?): String {
        // A null key reads as an empty string.
        if (key == null) return ""
        // Memory is read first, so a value saved in this process wins over the file.
        localValues[key]?.let { return it }
        // Values read from the file are not copied into memory. A missing key or an unset
        // appContext gives an empty string.
        return appContext?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.getString(key, "") ?: ""
    }

    /**
     * getCachedValue is an alias of getLocalString.
     */
    @JvmStatic fun getCachedValue(key: String?) = getLocalString(key)

    /** The preferred pay type is kept under the key given; the value is the page's pay URL or type. */
    @JvmStatic
    fun trackEvent(key: String?, value: String?) = saveLocalValue(key, value)

    /** A map kept as JSON under a local key (offline patterns). */
    @JvmStatic
    fun getStringMap(key: String?): MutableMap<String, String> {
        val map = HashMap<String, String>()
        val text = getLocalString(key)
        // An unset key gives an empty map without any parsing.
        if (text.isEmpty()) return map
        try {
            // Text that is not a JSON object throws here, before any entry is read, so the map
            // comes back empty after the error is logged.
            val json = JSONObject(text)
            val keys = json.keys()
            while (keys.hasNext()) {
                val k = keys.next()
                // optString turns numbers and booleans into text, so 3 is stored as "3".
                map[k] = json.optString(k)
            }
        } catch (e: JSONException) {
            logError(TAG, "getStringMap $key", e)
        }
        return map
    }

    /** The folder of an offline package: the last path segment of its URL (less any ";file") without the extension. */
    @JvmStatic
    fun getFolderName(url: String?): String {
        // A null or empty URL gives an empty name.
        if (url.isNullOrEmpty()) return ""
        val name = url.substringBefore(';').substringAfterLast('/')
        // Only the last extension is dropped, so "pkg.v2.zip" gives "pkg.v2". A name without '.'
        // comes back whole.
        return name.substringBeforeLast('.')
    }

    /** Stores the offline web patterns handed by the config. */
    @JvmStatic
    fun applyOfflineConfig(staticPatterns: Map<*, *>?, ajaxPatterns: Map<*, *>?, htmlPatterns: Map<*, *>?, extraPatterns: Map<*, *>?, context: Context?) {
        // keep runs first so that the saves below can reach the preferences file when this is the
        // first call with a context.
        keep(context)
        // A null map is stored as "{}", replacing whatever pattern was stored under that key
        // before.
        saveLocalValue("tt_cj_pay_web_offline_static_resource_match_pattern", JSONObject(staticPatterns ?: emptyMap<Any, Any>()).toString())
        saveLocalValue("tt_cj_pay_web_offline_ajax_match_pattern", JSONObject(ajaxPatterns ?: emptyMap<Any, Any>()).toString())
        saveLocalValue("tt_cj_pay_web_offline_html_resource_match_pattern", JSONObject(htmlPatterns ?: emptyMap<Any, Any>()).toString())
        saveLocalValue("tt_cj_pay_web_offline_extra_match_pattern", JSONObject(extraPatterns ?: emptyMap<Any, Any>()).toString())
    }

    @JvmStatic
    fun handleOfflineConfig(config: JSONObject?, context: Context?) {
        // A null config changes nothing. A missing sub-object becomes an empty map through toMap
        // and is then stored as "{}".
        if (config == null) return
        applyOfflineConfig(toMap(config.optJSONObject("static_resource_match_pattern")),
            toMap(config.optJSONObject("ajax_match_pattern")),
            toMap(config.optJSONObject("html_resource_match_pattern")),
            toMap(config.optJSONObject("extra_match_pattern")), context)
    }

    /**
     * Uses the same key walk as getStringMap, with values turned into text by optString. Null
     * gives an empty map.
     */
    private fun toMap(json: JSONObject?): Map<String, String> {
        val map = HashMap<String, String>()
        if (json == null) return map
        val keys = json.keys()
        while (keys.hasNext()) {
            val k = keys.next()
            map[k] = json.optString(k)
        }
        return map
    }

    /** Switches of the web monitor, kept as local values ("0" turns one off). */
    @JvmStatic
    fun isEnabled(key: String?): Boolean = getLocalString(key) != "0"
    /**
     * isEnabled treats only the exact text "0" as off. An unset switch reads as "" and so counts
     * as on.
     */
    @JvmStatic fun isStatEnabled(key: String?) = isEnabled(key)

    // ---- checks ------------------------------------------------------------------------------

    @JvmStatic fun isEmpty(value: String?) = TextUtils.isEmpty(value)
    /**
     * Null and empty lists both count as empty.
     */
    @JvmStatic fun isEmpty(list: List<*>?) = list == null || list.isEmpty()

    @JvmStatic
    fun isValidUrl(url: String?): Boolean = !url.isNullOrEmpty() && (url.startsWith("http://") || url.startsWith("https://"))

    /** An id made of one repeated character (or empty) is not a real device id. */
    @JvmStatic
    fun isInvalidId(id: String?): Boolean {
        // Null or empty counts as invalid.
        if (id.isNullOrEmpty()) return true
        // The id is invalid when every character matches the first: "0000" is invalid and "0001"
        // is not. A one-character id always counts as repeated.
        return id.all { it == id[0] }
    }

    /** Gateway codes that the card pages show as they are. */
    @JvmStatic fun isKnownErrorCode(code: String?) = !code.isNullOrEmpty() && code.startsWith("CD")
    /**
     * These are aliases of isKnownErrorCode: true for any non-null code that starts with "CD".
     */
    @JvmStatic fun isValidErrorCode(code: String?) = isKnownErrorCode(code)
    @JvmStatic fun hasErrorCode(code: String?) = isKnownErrorCode(code)
    /**
     * Matches two exact codes. Any other text, including null, gives false.
     */
    @JvmStatic fun isRetryCode(code: String?) = code == "CD0001" || code == "GW400008"

    @JvmStatic
    fun isLandscape(config: Configuration?, context: Context?): Boolean {
        // The given configuration wins over the context's. With neither, the orientation is null
        // and the result is false.
        val orientation = config?.orientation ?: context?.resources?.configuration?.orientation
        return orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    @JvmStatic
    fun isTablet(config: Configuration?, context: Context?): Boolean {
        // No configuration and no context gives false.
        val c = config ?: context?.resources?.configuration ?: return false
        // The infix and binds before >=, so the masked size class is compared. Large and
        // extra-large layouts give true; small, normal and undefined layouts give false.
        return c.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /**
     * Null, non-numeric or out-of-range text gives 0, so "12a" and "2147483648" both give 0.
     */
    @JvmStatic
    fun toInt(value: String?): Int = value?.toIntOrNull() ?: 0

    @JvmStatic
    fun findMethod(target: Any?, name: String?, types: Array<Class<*>>?): Method? {
        // Searches the class and then each superclass in turn with getDeclaredMethod, so private
        // and protected methods are found. Interfaces are not searched.
        var cls: Class<*>? = target?.javaClass
        while (cls != null) {
            try {
                // A null name looks up the empty name, and a null types array means a method with
                // no parameters.
                return cls.getDeclaredMethod(name ?: "", *(types ?: arrayOf()))
            } catch (e: NoSuchMethodException) {
                cls = cls.superclass
            }
        }
        // A null target, or no class up to Object declaring the method, gives null. A found method
        // is returned without being made accessible.
        return null
    }

    @JvmStatic
    fun safePut(json: JSONObject?, key: String?, value: Any?) {
        try {
            // The return inside the argument leaves the function when key is null, before put
            // runs, and a null json skips put. JSONObject.put with a null value removes the key,
            // and a non-finite double throws the JSONException logged below.
            json?.put(key ?: return, value)
        } catch (e: JSONException) {
            logError(TAG, "safePut $key", e)
        }
    }

    /**
     * A null array gives "[]" and a null object gives "{}".
     */
    @JvmStatic fun convertArray(array: JSONArray?): String = array?.toString() ?: "[]"
    @JvmStatic fun convertObject(json: JSONObject?): String = json?.toString() ?: "{}"

    /**
     * Returns the bold default typeface; the context is not read.
     */
    @JvmStatic
    fun getTypeface(context: Context?): Typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    @JvmStatic fun loadTypeface(context: Context?) = getTypeface(context)

    // ---- logs and reports --------------------------------------------------------------------

    @JvmStatic fun logDebug(tag: String?, msg: String?) { Log.d(tag ?: TAG, msg ?: "") }
    /**
     * For each log helper, a null tag logs under this class's tag and a null message logs an empty
     * line.
     */
    @JvmStatic fun logInfo(tag: String?, msg: String?) { Log.i(tag ?: TAG, msg ?: "") }
    @JvmStatic fun logWarn(tag: String?, msg: String?) { Log.w(tag ?: TAG, msg ?: "") }
    @JvmStatic fun logError(tag: String?, msg: String?) { Log.e(tag ?: TAG, msg ?: "") }
    @JvmStatic fun logError(tag: String?, msg: String?, e: Throwable?) { Log.e(tag ?: TAG, msg ?: "", e) }
    @JvmStatic fun logException(tag: String?, msg: String?, e: Throwable?) { Log.e(tag ?: TAG, msg ?: "", e) }

    /** Reports a monitor event (name, status, category, extra and metric JSON). */
    @JvmStatic
    @JvmOverloads
    fun reportEvent(eventName: String?, status: Int, category: JSONObject?, extra: JSONObject?, metric: JSONObject? = null) {
        // Builds one text line in which a null category or extra prints as {} and metric appears
        // only when given. @JvmOverloads also gives Java a four-argument form with metric null.
        val line = "$eventName status=$status category=${category ?: "{}"} extra=${extra ?: "{}"}" +
                (if (metric != null) " metric=$metric" else "")
        // Adds under the list's own lock, so calls from several threads do not interleave their
        // adds.
        synchronized(reportedEvents) { reportedEvents.add(line) }
        Log.i("CashierMonitor", line)
    }

    /**
     * These forward to reportEvent. reportStat maps a null status to 0, reportStatus and
     * monitorServiceException leave extra or category null, and sendAppMonitorEvent passes its
     * JSON as the category with status 0.
     */
    @JvmStatic fun logEvent(name: String?, status: Int, category: JSONObject?, extra: JSONObject?, metric: JSONObject?) = reportEvent(name, status, category, extra, metric)
    @JvmStatic fun monitorEvent(name: String?, status: Int, category: JSONObject?, extra: JSONObject?) = reportEvent(name, status, category, extra)
    @JvmStatic fun reportStat(name: String?, status: Int?, category: JSONObject?, extra: JSONObject?) = reportEvent(name, status ?: 0, category, extra)
    @JvmStatic fun reportStatus(name: String?, status: Int, category: JSONObject?) = reportEvent(name, status, category, null)
    @JvmStatic fun monitorServiceException(name: String?, status: Int, extra: JSONObject?) = reportEvent(name, status, null, extra)
    @JvmStatic fun sendAppMonitorEvent(logType: String?, json: JSONObject?) = reportEvent(logType, 0, json, null)

    @JvmStatic
    fun reportColdLaunch(type: Int, launchInfo: Any?, startTime: Long, elapsed: Long) {
        // Reported as app_cold_launch with status 1. launchInfo is added as its toString text only
        // when present.
        val json = JSONObject()
        json.put("type", type)
        json.put("start_time", startTime)
        json.put("duration", elapsed)
        if (launchInfo != null) json.put("launch_info", launchInfo.toString())
        reportEvent("app_cold_launch", 1, json, null)
    }

    /** A track event with the given params. */
    @JvmStatic
    fun reportEvent(event: String?, params: Map<String, String>?) {
        // Track lines print the map's toString, for example "pay_show {os_name=android}", and a
        // null map prints {}.
        val line = "$event ${params ?: emptyMap<String, String>()}"
        synchronized(reportedEvents) { reportedEvents.add(line) }
        Log.i("CashierTrack", line)
    }

    @JvmStatic
    fun trackEvent(context: Context?, event: String?) = reportEvent(event, buildCommonParams(context, null))

    @JvmStatic
    fun trackEvent(context: Context?, params: Map<String, String>?, success: Boolean) {
        // Copies the given params, or the common ones when null, so the caller's map is not
        // changed by the result key.
        val map = HashMap(params ?: buildCommonParams(context, null))
        // success true writes "1" and false writes "0".
        map["result"] = if (success) "1" else "0"
        reportEvent("wallet_cashier_result", map)
    }

    /** Time from start to end of a step, with its status, under the event given. */
    @JvmStatic
    fun reportDuration(context: Context?, start: Long, end: Long, status: String?, event: String?) {
        // time is end minus start in whatever unit the caller uses: start 1200 and end 1500 give
        // "300". The value is negative if end comes before start.
        val map = buildCommonParams(context, null)
        map["time"] = (end - start).toString()
        map["status"] = status ?: ""
        reportEvent(event, map)
    }

    @JvmStatic fun reportConfirmTime(context: Context?, start: Long, end: Long, status: String?, event: String?) = reportDuration(context, start, end, status, event)
    @JvmStatic fun trackDuration(context: Context?, start: Long, end: Long, status: String?, event: String?) = reportDuration(context, start, end, status, event)

    @JvmStatic
    fun reportWithParams(context: Context?, params: Map<String, String>?, first: Boolean) {
        // Same copy rule as the result event. is_first is "1" for true and "0" for false.
        val map = HashMap(params ?: buildCommonParams(context, null))
        map["is_first"] = if (first) "1" else "0"
        reportEvent("wallet_cashier_confirm_click", map)
    }

    /**
     * Each of these reports a fixed event name over the common params built from its context.
     */
    @JvmStatic fun trackPageExit(context: Context?) = reportEvent("wallet_cashier_page_exit", buildCommonParams(context, null))
    @JvmStatic fun reportPageLeave(context: Context?) = reportEvent("wallet_tixian_page_leave", buildCommonParams(context, null))
    @JvmStatic fun logNavigate(context: Context?) = reportEvent("wallet_cashier_result_navigate", buildCommonParams(context, null))
    @JvmStatic fun logCardTypeClick(context: Context?) = reportEvent("wallet_addbcard_idtype_click", buildCommonParams(context, null))
    @JvmStatic fun recordBindNewCard(context: Context?) = reportEvent("wallet_bcard_manage_add", buildCommonParams(context, null))

    @JvmStatic
    fun reportBanner(context: Context?, title: String?, url: String?) {
        val map = buildCommonParams(context, null)
        // Null title or url is reported as an empty string.
        map["title"] = title ?: ""
        map["url"] = url ?: ""
        reportEvent("wallet_tixian_banner_click", map)
    }

    @JvmStatic
    fun reportWithdrawResult(message: String?) {
        // This function takes no context, so the common params use appContext, and keep has
        // nothing to record.
        val map = buildCommonParams(appContext, null)
        map["result"] = message ?: ""
        reportEvent("wallet_tixian_result", map)
    }

    // ---- dialogs -----------------------------------------------------------------------------

    /**
     * The cashier's common dialog: title, sub title, and either a left and a right button or a
     * single one (the single one shows when its text is not empty), each with its colour and
     * bold flag.
     */
    @JvmStatic
    fun createDialog(
        activity: Activity?, title: String?, subTitle: String?, leftText: String?, rightText: String?, singleText: String?,
        leftListener: View.OnClickListener?, rightListener: View.OnClickListener?, singleListener: View.OnClickListener?,
        width: Int, height: Int, leftColor: Int, leftBold: Boolean, rightColor: Int, rightBold: Boolean,
        singleColor: Int, singleBold: Boolean, theme: Int
    ): CenteredDialog {
        // The activity is preferred. When it is null appContext is used, and !! throws
        // NullPointerException if that is unset too.
        val context: Context = activity ?: appContext!!
        val view = View.inflate(context, R.layout.tt_cj_pay_view_common_dialog_layout, null)
        val titleView = view.findViewById<TextView>(R.id.tt_cj_pay_common_dialog_title_view)
        val subTitleView = view.findViewById<TextView>(R.id.tt_cj_pay_common_dialog_sub_title_view)
        val leftView = view.findViewById<TextView>(R.id.tt_cj_pay_common_dialog_cancel_btn_view)
        val rightView = view.findViewById<TextView>(R.id.tt_cj_pay_common_dialog_confirm_btn_view)
        val singleView = view.findViewById<TextView>(R.id.tt_cj_pay_common_dialog_single_btn_view)
        titleView.text = title ?: ""
        subTitleView.text = subTitle ?: ""
        // A null or empty sub title hides its line.
        subTitleView.visibility = if (subTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        // A non-empty single text switches to one button: left and right are hidden, and their
        // texts and listeners are not applied.
        if (!singleText.isNullOrEmpty()) {
            leftView.visibility = View.GONE
            rightView.visibility = View.GONE
            singleView.visibility = View.VISIBLE
            setButton(singleView, singleText, singleListener, singleColor, singleBold)
        } else {
            singleView.visibility = View.GONE
            // In the two-button form, setButton hides either button whose text is empty.
            setButton(leftView, leftText, leftListener, leftColor, leftBold)
            setButton(rightView, rightText, rightListener, rightColor, rightBold)
        }
        // theme 0 takes the builder's own default theme.
        val builder = if (theme != 0) CenteredDialog.DialogBuilder(context, theme) else CenteredDialog.DialogBuilder(context)
        builder.dialog.contentView = view
        // Neither the back key nor a touch outside closes the dialog, so it stays until something
        // calls dismiss.
        builder.setCancelable(false)
        builder.setCanceledOnTouchOutside(false)
        // The dialog is returned without being shown; showCommonDialog is the form that also shows
        // it.
        return builder.build()
    }

    private fun setButton(view: TextView, text: String?, listener: View.OnClickListener?, color: Int, bold: Boolean) {
        // Null or empty text hides the button.
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        view.text = text ?: ""
        // Colour 0 keeps the colour from the layout.
        if (color != 0) view.setTextColor(color)
        view.typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        // A null listener clears any earlier click listener.
        view.setOnClickListener(listener)
    }

    /**
     * Same arguments and result as createDialog.
     */
    @JvmStatic
    fun createCommonDialog(
        activity: Activity?, title: String?, subTitle: String?, leftText: String?, rightText: String?, singleText: String?,
        leftListener: View.OnClickListener?, rightListener: View.OnClickListener?, singleListener: View.OnClickListener?,
        width: Int, height: Int, leftColor: Int, leftBold: Boolean, rightColor: Int, rightBold: Boolean,
        singleColor: Int, singleBold: Boolean, theme: Int
    ) = createDialog(activity, title, subTitle, leftText, rightText, singleText, leftListener, rightListener, singleListener,
        width, height, leftColor, leftBold, rightColor, rightBold, singleColor, singleBold, theme)

    @JvmStatic
    fun createCenteredDialog(
        activity: Activity?, title: String?, subTitle: String?, leftText: String?, rightText: String?, singleText: String?,
        leftListener: View.OnClickListener?, rightListener: View.OnClickListener?, singleListener: View.OnClickListener?,
        width: Int, height: Int, leftColor: Int, leftBold: Boolean, rightColor: Int, rightBold: Boolean,
        singleColor: Int, singleBold: Boolean, theme: Int
    ) = createDialog(activity, title, subTitle, leftText, rightText, singleText, leftListener, rightListener, singleListener,
        width, height, leftColor, leftBold, rightColor, rightBold, singleColor, singleBold, theme)

    /** Shows the common dialog; the two extra trailing ints are the width and height of the window. */
    @JvmStatic
    fun showCommonDialog(
        activity: Activity?, title: String?, subTitle: String?, leftText: String?, rightText: String?, singleText: String?,
        leftListener: View.OnClickListener?, rightListener: View.OnClickListener?, singleListener: View.OnClickListener?,
        width: Int, height: Int, leftColor: Int, leftBold: Boolean, rightColor: Int, rightBold: Boolean,
        singleColor: Int, singleBold: Boolean, theme: Int, extra: Int
    ): CenteredDialog {
        // Built by createDialog, then shown before it is returned.
        val dialog = createDialog(activity, title, subTitle, leftText, rightText, singleText, leftListener, rightListener,
            singleListener, width, height, leftColor, leftBold, rightColor, rightBold, singleColor, singleBold, theme)
        dialog.show()
        return dialog
    }

    // ---- activities and transitions ----------------------------------------------------------

    @JvmStatic
    fun finishActivity(activity: Activity?) {
        // Null pages and pages that are already finishing are skipped.
        if (activity != null && !activity.isFinishing) {
            activity.finish()
            // Called right after finish, so this close plays no animation.
            activity.overridePendingTransition(0, 0)
        }
    }

    @JvmStatic
    fun finishActivity(context: Context?) {
        // The cast makes the call resolve to the Activity overload above rather than to this one.
        // Contexts that are not activities do nothing.
        if (context is Activity) finishActivity(context as Activity?)
    }

    /** Opening a page slides it in from the right. */
    @JvmStatic
    fun executeActivityAnimation(activity: Activity?) {
        // overridePendingTransition applies to the startActivity or finish just called: the new
        // page enters from the right while the old one leaves to the left.
        activity?.overridePendingTransition(R.anim.tt_cj_pay_slide_in_from_right, R.anim.tt_cj_pay_slide_out_to_left)
    }

    /** Closing a page slides it out to the right. */
    @JvmStatic
    fun applyExitAnimation(activity: Activity?) {
        // This is the reverse of the opening slide: the page below comes in from the left as this
        // one leaves to the right.
        activity?.overridePendingTransition(R.anim.tt_cj_pay_slide_in_from_left, R.anim.tt_cj_pay_slide_out_to_right)
    }

    /** Opening a half-screen page slides it up from the bottom. */
    @JvmStatic
    fun applyBottomInAnimation(activity: Activity?) {
        // Exit animation 0 keeps the page below in place while the new one rises.
        activity?.overridePendingTransition(R.anim.tt_cj_pay_slide_in_from_bottom, 0)
    }

    /**
     * These names are aliases of the opening slide.
     */
    @JvmStatic fun applyActivityAnimation(activity: Activity?) = executeActivityAnimation(activity)
    @JvmStatic fun applyActivityTransition(activity: Activity?) = executeActivityAnimation(activity)
    @JvmStatic fun applyTransition(activity: Activity?) = executeActivityAnimation(activity)
    @JvmStatic fun playActivityTransition(activity: Activity?) = executeActivityAnimation(activity)
    @JvmStatic fun enterPageAnim(activity: Activity?) = executeActivityAnimation(activity)
    @JvmStatic fun playEnterAnim(activity: Activity?) = executeActivityAnimation(activity)
    @JvmStatic fun playOpenAnimation(activity: Activity?) = executeActivityAnimation(activity)
    @JvmStatic fun playAgreementAnimation(activity: Activity?) = executeActivityAnimation(activity)
    @JvmStatic fun playSlideAnim(activity: Activity?) = executeActivityAnimation(activity)
    @JvmStatic fun startWithAnimation(activity: Activity?) = executeActivityAnimation(activity)
    /**
     * These names are aliases of the closing slide, and none of them finishes the page.
     */
    @JvmStatic fun applyCloseAnimation(activity: Activity?) = applyExitAnimation(activity)
    @JvmStatic fun applyExitTransition(activity: Activity?) = applyExitAnimation(activity)
    @JvmStatic fun applyAlternateExitTransition(activity: Activity?) = applyExitAnimation(activity)
    @JvmStatic fun applyAnimatedExitTransition(activity: Activity?) = applyExitAnimation(activity)
    @JvmStatic fun playExitAnimation(activity: Activity?) = applyExitAnimation(activity)
    @JvmStatic fun exitWithAnimation(activity: Activity?) = applyExitAnimation(activity)
    @JvmStatic fun finishWithTransition(activity: Activity?) = applyExitAnimation(activity)
    /**
     * Clears the animation of the pending transition.
     */
    @JvmStatic fun exitWithoutAnimation(activity: Activity?) { activity?.overridePendingTransition(0, 0) }

    /** Finishes a page with the closing slide. */
    @JvmStatic
    fun finishWithAnimation(activity: Activity?) {
        // A null activity does nothing.
        if (activity == null) return
        activity.finish()
        // Runs after finish, so the closing slide applies to this finish. Unlike finishActivity, a
        // page that is already finishing is finished again.
        applyExitAnimation(activity)
    }

    /**
     * finishWithAnim, finishFlow and finishTask finish with the slide, while exitActivity only
     * sets the slide.
     */
    @JvmStatic fun finishWithAnim(activity: Activity?) = finishWithAnimation(activity)
    @JvmStatic fun exitActivity(activity: Activity?) = applyExitAnimation(activity)
    @JvmStatic fun finishFlow(activity: Activity?) = finishWithAnimation(activity)
    @JvmStatic fun finishTask(activity: Activity?) = finishWithAnimation(activity)

    @JvmStatic
    fun finishDelayed(context: Context?, delay: Long) {
        if (context is Activity) {
            // Runs on the main thread after delay milliseconds, and the pending runnable holds the
            // activity until then. Contexts that are not activities do nothing.
            mainHandler.postDelayed({ finishWithAnimation(context) }, delay)
        }
    }

    @JvmStatic
    fun hideSoftInput(activity: Activity?) {
        // Without a focused view there is no window token to hide the keyboard for, so nothing
        // happens.
        val focus = activity?.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(focus.windowToken, 0)
    }

    @JvmStatic
    fun dismissTransientViews(activity: Activity?) = hideSoftInput(activity)

    // ---- fragment transactions ---------------------------------------------------------------

    @JvmStatic
    fun applyAddAnimation(transaction: FragmentTransaction?) {
        // Enter from the right and exit to the left. The two-argument form leaves the pop
        // animations at 0, so back-stack pops do not play these.
        transaction?.setCustomAnimations(R.anim.tt_cj_pay_slide_in_from_right, R.anim.tt_cj_pay_slide_out_to_left)
    }

    @JvmStatic
    fun applySwitchAnimation(transaction: FragmentTransaction?) {
        // The reverse slide, for returning to an earlier fragment.
        transaction?.setCustomAnimations(R.anim.tt_cj_pay_slide_in_from_left, R.anim.tt_cj_pay_slide_out_to_right)
    }

    @JvmStatic
    fun applyNoAnimation(transaction: FragmentTransaction?) {
        // 0 and 0 clear any custom animation on the transaction.
        transaction?.setCustomAnimations(0, 0)
    }

    /**
     * These are aliases for androidx transactions; the platform overloads below are chosen by
     * parameter type.
     */
    @JvmStatic fun setAddRemoveAnimations(transaction: FragmentTransaction?) = applyAddAnimation(transaction)
    @JvmStatic fun setShowHideAnimations(transaction: FragmentTransaction?) = applySwitchAnimation(transaction)

    // The checkout's pages are platform fragments.
    @JvmStatic
    fun applyAddAnimation(transaction: android.app.FragmentTransaction?) {
        // Platform transactions get the system's standard open transition instead of the slide
        // resources.
        transaction?.setTransition(android.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
    }

    @JvmStatic
    fun applySwitchAnimation(transaction: android.app.FragmentTransaction?) {
        // Platform transactions get the system's standard close transition.
        transaction?.setTransition(android.app.FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
    }

    @JvmStatic
    fun applyNoAnimation(transaction: android.app.FragmentTransaction?) {
        transaction?.setTransition(android.app.FragmentTransaction.TRANSIT_NONE)
    }

    @JvmStatic fun setAddRemoveAnimations(transaction: android.app.FragmentTransaction?) = applyAddAnimation(transaction)
    @JvmStatic fun setShowHideAnimations(transaction: android.app.FragmentTransaction?) = applySwitchAnimation(transaction)




    // ---- flow state --------------------------------------------------------------------------

    /** Ends the flow's session: the flow's session values go. */
    @JvmStatic
    fun clearSession(context: Context?) {
        // keep runs first, as in the other entry points. After the session_id flow value is
        // removed, getRiskInfo with a session sends an empty session_id.
        keep(context)
        Session.Holder.instance.clear()
        flowParams.remove("session_id")
    }

    /** Hands the cookies the host set to the web pages. */
    @JvmStatic
    fun syncCookies() {
        // flush writes the cookies held in memory to persistent storage.
        android.webkit.CookieManager.getInstance().flush()
    }

    /** The campaign shown for a new card when the server named none: none is known here. */
    @JvmStatic
    fun getDefaultCampaign(card: BankCard?, type: Int): CampaignInfo? = null


    // ==== pay flow (needs app.cashier.CashierSdk) ====

    private const val FINISH_ALL_ACTION = "com.android.ttcjpaysdk.ttcjpaybase.finish.all.single.fragment..activity.action"

    /** What the host gets with the result: the trade, the merchant and the order. */
    @JvmStatic
    fun getCallbackInfo(context: Context?): MutableMap<String, String> {
        val info = HashMap<String, String>()
        val sdk = app.cashier.CashierSdk.getInstance()
        // The SDK's params go in first, and the cashdesk values below overwrite keys of the same
        // name.
        sdk.params?.let { info.putAll(it) }
        app.cashier.CashierSdk.cashdeskInfo?.let { desk ->
            info["trade_no"] = desk.tradeNo ?: ""
            // merchant_id and app_id are overwritten only when the cashdesk status holds them.
            // trade_no and pay_channel are written in any case, as "" when null.
            desk.statusInfo?.merchantId?.let { info["merchant_id"] = it }
            desk.statusInfo?.appId?.let { info["app_id"] = it }
            info["pay_channel"] = desk.payChannel ?: ""
        }
        return info
    }

    /** The result code the flow holds now (104, cancelled, when none is set yet). */
    @JvmStatic
    fun getResultCode(context: Context?): Int = app.cashier.CashierSdk.getInstance().result?.code ?: 104

    /**
     * getResultCode gives 104 when the SDK holds no result.
     */
    @JvmStatic fun resolveResultCode(context: Context?) = getResultCode(context)

    /** Closes every page of the cashier: the pages listen for the finish-all broadcast. */
    @JvmStatic
    fun closeCashier(context: Context?) {
        if (context == null) return
        // A local broadcast, delivered only to receivers registered in this process.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context)
            .sendBroadcast(android.content.Intent(FINISH_ALL_ACTION))
        // The given page is also finished without animation, unless it is already finishing.
        if (context is Activity && !context.isFinishing) {
            context.finish()
            context.overridePendingTransition(0, 0)
        }
    }

    /**
     * These names are aliases of closeCashier.
     */
    @JvmStatic fun exitCashier(context: Context?) = closeCashier(context)
    @JvmStatic fun closeAllFlows(context: Context?) = closeCashier(context)
    @JvmStatic fun goToHome(context: Context?) = closeCashier(context)

    @JvmStatic
    fun notifyActivityFinished(context: Context?) {
        if (context != null) {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context)
                .sendBroadcast(android.content.Intent(FINISH_ALL_ACTION))
        }
    }

    /** The cached cashdesk goes; the next pay starts from a new one. */
    @JvmStatic
    fun clearCashierCache(context: Context?) {
        // The cashdesk is cleared first, then clearSession removes the session holder's values and
        // session_id.
        app.cashier.CashierSdk.cashdeskInfo = null
        clearSession(context)
    }

    /** Hands the result the flow holds to the host and closes the cashier. */
    @JvmStatic
    fun notifyResult(context: Context?) {
        // The host is called back before the pages close.
        app.cashier.CashierSdk.getInstance().callbackResult()
        closeCashier(context)
    }

    /** Ends the flow with the code given. */
    @JvmStatic
    fun handleResultCode(context: Context?, code: Int) {
        // setResultCode returns the SDK, so the code is set before callbackResult hands it on.
        app.cashier.CashierSdk.getInstance().setResultCode(code).callbackResult()
        closeCashier(context)
    }

    /** The login expired: the host is told (108) and the cashier closes. */
    @JvmStatic fun handleSessionExpired(context: Context?) = handleResultCode(context, 108)
    /**
     * These names also end the flow with 108.
     */
    @JvmStatic fun handleLoginExpired(context: Context?) = handleResultCode(context, 108)
    @JvmStatic fun openLoginPage(context: Context?) = handleResultCode(context, 108)

    /** The answer to a pay type rank update: the chosen type becomes the preferred one when it took. */
    @JvmStatic
    fun handleUpdatePayTypeResponse(context: Context?, response: JSONObject?, payType: String?) {
        // A gateway answer may wrap its fields in "response"; without that key, the object itself
        // is read.
        val body = response?.optJSONObject("response") ?: response
        // Example: {"response":{"code":"CD0000"}} with payType "x" stores "x". Any other code, or
        // an empty payType, stores nothing.
        if (body != null && "CD0000" == body.optString("code") && !payType.isNullOrEmpty()) {
            saveLocalValue("tt_cj_pay_aggregate_payment_pre_selected_payment", payType)
        }
    }

    /**
     * handleResponse is an alias with the same arguments.
     */
    @JvmStatic fun handleResponse(context: Context?, response: JSONObject?, payType: String?) =
        handleUpdatePayTypeResponse(context, response, payType)

    /** The common params with the half-screen page's own. */
    @JvmStatic
    fun getHalfScreenParams(context: Context?, source: String?, method: String?, status: String?, extra: String?): MutableMap<String, String> {
        // source is overwritten here even when null, which gives "".
        val map = buildCommonParams(context, null)
        map["source"] = source ?: ""
        map["method"] = method ?: ""
        map["status"] = status ?: ""
        if (!extra.isNullOrEmpty()) map["extra"] = extra
        return map
    }

    /** The trade request of the pay method chosen on the cashdesk. */
    @JvmStatic
    fun buildTradeRequest(context: Context?, cashDesk: app.pay.request.CashDeskInfo?, card: app.pay.request.BankCardInfo?): app.pay.request.TradeRequest? {
        // Without a cashdesk there is no trade to confirm, so the result is null.
        if (cashDesk == null) return null
        val request = app.pay.request.TradeRequest()
        request.method = "cashdesk.sdk.pay.confirm"
        request.tradeNo = cashDesk.tradeNo
        request.merchantId = cashDesk.statusInfo?.merchantId
        request.appId = cashDesk.statusInfo?.appId
        request.uid = cashDesk.statusInfo?.uid
        // Trade requests carry session_id in their risk info.
        request.riskInfo = getRiskInfo(context, true)
        if (card != null) {
            // paymentMethod wins over payType. With no card, pay type and card number stay unset.
            request.payType = card.paymentMethod ?: card.payType
            request.cardNo = card.cardNo
        }
        return request
    }

    /** The pay context the gateway answers to a trade confirm (or its check). */
    @JvmStatic
    fun parsePayContext(json: JSONObject?): app.pay.request.PayContext {
        val result = app.pay.request.PayContext()
        // Unwraps "response" when present. A null json returns a PayContext with no fields set.
        val body = json?.optJSONObject("response") ?: json ?: return result
        result.code = body.optString("code")
        result.msg = body.optString("msg")
        // msg is written to both fields, which then hold the same text.
        result.message = body.optString("msg")
        result.jumpUrl = body.optString("jump_url")
        result.redirectUrl = body.optString("redirect_url")
        result.serviceUrl = body.optString("service_url")
        result.nextAction = body.optString("next_action")
        result.merchantId = body.optString("merchant_id")
        result.appId = body.optString("app_id")
        result.orderId = body.optString("trade_no")
        result.smsToken = body.optString("sms_token")
        // left_times defaults to 0 when absent.
        result.remainRetryCount = body.optInt("left_times")
        // payParams is set only when pay_params is present; otherwise it stays as PayContext
        // created it.
        body.optJSONObject("pay_params")?.let {
            result.payParams = app.pay.request.PayExtraParam()
            result.payParams.channel = it.optString("channel")
            result.payParams.scene = it.optString("scene")
            result.payParams.token = it.optString("token")
        }
        return result
    }


    @JvmStatic
    fun parseAgreementInfo(json: JSONObject?): app.pay.request.AgreementInfo {
        val info = app.pay.request.AgreementInfo()
        // Uses the same unwrapping as parsePayContext.
        val body = json?.optJSONObject("response") ?: json ?: return info
        info.code = body.optString("code")
        info.msg = body.optString("msg")
        info.orderId = body.optString("order_id")
        info.merchantId = body.optString("merchant_id")
        info.name = body.optString("name")
        info.url = body.optString("url")
        return info
    }

    /** The holder's account facts the gateway sends with a card binding (user, password and identity state). */
    @JvmStatic
    fun parseBalanceInfo(json: JSONObject?): app.pay.request.BalanceInfo {
        val info = app.pay.request.BalanceInfo()
        // The object is read as given, with no "response" unwrapping; parseCashDesk passes its
        // user_info object here.
        if (json == null) return info
        info.uid = json.optString("uid")
        info.mobile = json.optString("mobile")
        info.mobileMask = json.optString("mobile_mask")
        // m_name fills both userName and mName.
        info.userName = json.optString("m_name")
        info.mName = json.optString("m_name")
        info.cardIcon = json.optString("card_icon")
        info.certificateNum = json.optString("certificate_num")
        info.certificateType = json.optString("certificate_type")
        info.authStatus = json.optString("auth_status")
        info.pwdStatus = json.optString("pwd_status")
        info.needIdentify = json.optString("need_identify")
        info.findPwdUrl = json.optString("find_pwd_url")
        // the forget-password page it names: the checkout's password page and the counter read it under these names
        info.forgetUrl = info.findPwdUrl
        info.forgetPwdUrl = info.findPwdUrl
        return info
    }

    /** A bound bank card as the gateway lists it. */
    @JvmStatic
    fun parseBankCard(json: JSONObject?): app.pay.request.BankCard {
        val card = app.pay.request.BankCard()
        // Null gives a card with no fields set.
        if (json == null) return card
        card.bankCardId = json.optString("bank_card_id")
        card.cardNo = json.optString("card_no")
        // cardNumber holds card_no_mask, while cardNo holds card_no.
        card.cardNumber = json.optString("card_no_mask")
        card.bankName = json.optString("bank_name")
        card.bankCode = json.optString("bank_code")
        card.cardType = json.optString("card_type")
        card.cardTypeName = json.optString("card_type_name")
        card.iconUrl = json.optString("icon_url")
        card.mobileMask = json.optString("mobile_mask")
        // status is read as an int with a default of 0, while the need flags stay text.
        card.status = json.optInt("status")
        card.needPwd = json.optString("need_pwd")
        card.needSms = json.optString("need_sms")
        card.colorStart = json.optString("color_start")
        card.colorEnd = json.optString("color_end")
        return card
    }

    @JvmStatic fun parseCardInfo(json: JSONObject?) = parseBankCard(json)

    /** The cashdesk answer of the gateway: trade, merchant and the pay channels it offers. */
    @JvmStatic
    fun parseCashDesk(response: JSONObject?): app.pay.request.CashDeskInfo {
        val info = app.pay.request.CashDeskInfo()
        val body = response?.optJSONObject("response") ?: response ?: return info
        // cashdeskNo is filled from the answer's code.
        info.cashdeskNo = body.optString("code")
        val trade = body.optJSONObject("trade_info")
        // trade_no is read from trade_info whenever that object exists, even as "" when trade_info
        // lacks it. The top-level trade_no is read only when trade_info is absent.
        info.tradeNo = trade?.optString("trade_no") ?: body.optString("trade_no")
        info.payChannel = body.optString("pay_channel")
        // The merchant ids go into statusInfo and are then copied into merchantInfo.
        body.optJSONObject("merchant_info")?.let {
            info.statusInfo.merchantId = it.optString("merchant_id")
            info.statusInfo.appId = it.optString("app_id")
            info.merchantInfo.merchantId = info.statusInfo.merchantId
            info.merchantInfo.appId = info.statusInfo.appId
        }
        trade?.let {
            info.statusInfo.tradeNo = it.optString("trade_no")
            info.statusInfo.orderNo = it.optString("out_trade_no")
            info.merchantInfo.amount = it.optInt("amount")
            info.merchantInfo.title = it.optString("trade_name")
        }
        body.optJSONObject("user_info")?.let {
            // parseBalanceInfo replaces amountInfo with a new object, and balance_enabled is added
            // afterwards.
            info.amountInfo = parseBalanceInfo(it)
            info.amountInfo.enabled = it.optString("balance_enabled")
        }
        val payTypeInfo = body.optJSONObject("paytype_info")
        if (payTypeInfo != null) {
            // The channel helper skips a missing channel object and leaves its info as it was
            // created.
            channel(payTypeInfo.optJSONObject("ali_pay")) { t, s, st, i, p, m ->
                info.payChannelInfo.aliPayInfo.apply { title = t; subTitle = s; status = st; iconUrl = i; needPwd = p; msg = m } }
            channel(payTypeInfo.optJSONObject("wx_pay")) { t, s, st, i, p, m ->
                info.payChannelInfo.wxPayInfo.apply { title = t; subTitle = s; status = st; iconUrl = i; needPwd = p; msg = m } }
            payTypeInfo.optJSONObject("balance")?.let {
                channel(it) { t, s, st, i, p, m ->
                    info.payChannelInfo.balance.apply { title = t; subTitle = s; status = st; iconUrl = i; needPwd = p; msg = m } }
                info.payChannelInfo.balance.balanceAmount = it.optInt("balance_amount")
            }
            payTypeInfo.optJSONObject("quick_pay")?.let {
                info.payChannelInfo.quickPay.status = it.optString("status")
                info.payChannelInfo.quickPay.enableBindCard = it.optString("enable_bind_card")
                info.payChannelInfo.quickPay.enableBindCardMsg = it.optString("enable_bind_card_msg")
                info.payChannelInfo.quickPay.addCardSubTitle = it.optString("add_card_sub_title")
                val cards = it.optJSONArray("cards")
                if (cards != null) {
                    // Entries that are not objects become empty cards through parseBankCard(null).
                    // parseWithdrawFields replaces this list whenever cards is present.
                    for (i in 0 until cards.length()) info.payChannelInfo.quickPay.cards.add(parseBankCard(cards.optJSONObject(i)))
                }
            }
            info.payChannelInfo.defaultPayChannel = payTypeInfo.optString("default_pay_channel")
            val channels = payTypeInfo.optJSONArray("pay_channels")
            if (channels != null) {
                for (i in 0 until channels.length()) info.payChannelInfo.payChannels.add(channels.optString(i))
            }
            // show_channel_num defaults to the number of pay_channels read just above, so 3
            // channels give 3.
            info.payChannelInfo.showChannelNum = payTypeInfo.optInt("show_channel_num", info.payChannelInfo.payChannels.size)
        }
        // Runs last and overwrites several fields set above with the withdraw reading of the same
        // answer.
        parseWithdrawFields(body, info)
        return info
    }

    /** A pay channel's common fields in the cashdesk answer: title, sub title, status, icon, need_pwd, msg. */
    private fun channel(json: JSONObject?, set: (String, String, String, String, String, String) -> Unit) {
        // A missing channel object is skipped, and absent fields come through optString as empty
        // text.
        json ?: return
        set(json.optString("title"), json.optString("sub_title"), json.optString("status"),
            json.optString("icon_url"), json.optString("need_pwd"), json.optString("msg"))
    }

    /** The parts of the cashdesk answer that only the withdraw pages read (amount, balance, accounts, tips). */
    private fun parseWithdrawFields(body: JSONObject, info: app.pay.request.CashDeskInfo) {
        // Writes the same merchant ids parseCashDesk wrote, plus withdraw_type.
        body.optJSONObject("merchant_info")?.let {
            info.merchantInfo.merchantId = it.optString("merchant_id")
            info.merchantInfo.appId = it.optString("app_id")
            info.merchantInfo.withdrawType = it.optString("withdraw_type")
        }
        body.optJSONObject("trade_info")?.let {
            info.merchantInfo.amount = it.optInt("amount")
            info.merchantInfo.tradeNo = it.optString("trade_no")
        }
        // These fields go into the amountInfo that parseCashDesk built from the same user_info,
        // rewriting uid, userName and mobile with the same values.
        body.optJSONObject("user_info")?.let {
            info.statusInfo.uid = it.optString("uid")
            info.statusInfo.deviceToken = it.optString("device_token")
            info.amountInfo.uid = it.optString("uid")
            info.amountInfo.userName = it.optString("m_name")
            info.amountInfo.mobile = it.optString("mobile")
            info.amountInfo.openType = it.optString("open_type")
            info.amountInfo.url = it.optString("url")
            info.amountInfo.needRedirectBind = it.optBoolean("need_redirect_bind")
            info.amountInfo.signInfo.needUnionPass = it.optBoolean("need_union_pass")
            info.amountInfo.signInfo.signDetail.signUrl = it.optString("union_pass_url")
        }
        body.optJSONObject("paytype_info")?.let { payType ->
            payType.optJSONObject("balance")?.let {
                // balance_amount is read twice: as a long into amount and as an int into
                // balanceAmount.
                info.payChannelInfo.balance.amount = it.optLong("balance_amount")
                info.payChannelInfo.balance.balanceAmount = it.optInt("balance_amount")
                info.payChannelInfo.balance.fixedAmountFlag = it.optString("fixed_amount_flag")
                info.payChannelInfo.balance.title = it.optString("title")
            }
            payType.optJSONObject("ali_pay")?.let {
                info.payChannelInfo.aliPayInfo.account = it.optString("account")
                info.payChannelInfo.aliPayInfo.needPwd = it.optString("need_pwd")
            }
            payType.optJSONObject("quick_withdraw")?.let {
                // quick_withdraw's fields go onto payChannelInfo itself, which is where
                // quickWithdrawCard reads them.
                info.payChannelInfo.title = it.optString("title")
                info.payChannelInfo.subTitle = it.optString("sub_title")
                info.payChannelInfo.iconUrl = it.optString("icon_url")
                info.payChannelInfo.status = it.optString("status")
                info.payChannelInfo.message = it.optString("msg")
                info.payChannelInfo.needPwd = it.optString("need_pwd")
            }
            payType.optJSONObject("quick_pay")?.let { quick ->
                info.payChannelInfo.quickPay.showAddCard = quick.optString("show_add_card")
                val cards = quick.optJSONArray("cards")
                if (cards != null) {
                    // the pay types' parse above took these cards already: taken again with their withdraw state
                    info.payChannelInfo.quickPay.cards.clear()
                    for (i in 0 until cards.length()) {
                        val json = cards.optJSONObject(i) ?: continue
                        val card = parseBankCard(json)
                        // activated is the text that applyWithdrawInfo and cardItem compare with
                        // "1".
                        card.activated = json.optString("activated")
                        card.cardStatus = json.optInt("card_status")
                        info.payChannelInfo.quickPay.cards.add(card)
                    }
                }
            }
        }
        body.optJSONObject("confirm_info")?.let {
            info.confirmInfo.buttonText = it.optString("button_text")
            it.optJSONObject("pay_account")?.let { account ->
                info.confirmInfo.payAccountInfo.enabledFlag = account.optString("enabled_flag")
                info.confirmInfo.payAccountInfo.notice = account.optString("notice")
            }
        }
        body.optJSONObject("verify_info")?.let {
            info.verifyInfo.addCardTip = it.optString("add_card_tip")
            it.optJSONObject("method_tips")?.let { tips ->
                info.verifyInfo.methodTips.alipayTip = tips.optString("alipay_tip")
                info.verifyInfo.methodTips.quickTip = tips.optString("quick_tip")
                info.verifyInfo.methodTips.quickPayTip = tips.optString("quick_pay_tip")
            }
        }
    }

    @JvmStatic fun parseCashDeskInfo(response: JSONObject?) = parseCashDesk(response)

    /** The trade query answer: its code and the dialog to show, if any. */
    @JvmStatic
    fun parseTradeQueryResponse(json: JSONObject?): app.pay.request.CashierResult {
        val result = app.pay.request.CashierResult()
        // Uses the same unwrapping as the other gateway parsers; null gives an empty result.
        val body = json?.optJSONObject("response") ?: json ?: return result
        result.code = body.optString("code")
        body.optJSONObject("trade_info")?.let {
            result.aggregateInfo.tradeNo = it.optString("trade_no")
            result.aggregateInfo.status = it.optString("status")
            result.aggregateInfo.amount = it.optInt("amount")
            // original_amount falls back to amount, so {"amount":500} gives 500 for both.
            result.aggregateInfo.originalAmount = it.optInt("original_amount", result.aggregateInfo.amount)
            result.aggregateInfo.tip = it.optString("tip")
        }
        body.optJSONArray("pay_info")?.let {
            for (i in 0 until it.length()) {
                // Entries that are not objects are skipped.
                val line = it.optJSONObject(i) ?: continue
                val item = app.pay.request.CashierResult.PayMethodItem()
                item.type = line.optString("type")
                item.text = line.optString("text")
                item.leftTitle = line.optString("left_title")
                item.rightTitle = line.optString("right_title")
                item.highlight = line.optString("highlight")
                item.value = line.optString("value")
                result.payMethods.add(item)
            }
        }
        return result
    }

    /** The withdraw's trade create call. */
    @JvmStatic
    fun createWithdrawCreateRequest(callback: app.network.callback.JsonCallback?): app.network.callback.Cancelable {
        // The request body is the SDK's params, serialized by toJsonString.
        val request = app.pay.request.CreatePayRequest()
        request.params = app.cashier.CashierSdk.getInstance().params
        val url = getServerUrl(true, "/cd-trade-create")
        // The same method name goes into both the form fields and the signed headers. The app id
        // comes from flowParams because null is passed.
        return app.network.callback.HttpClient.request(url,
            buildRequestParams("tp.cashdesk.trade_create", request.toJsonString(), null),
            buildHeaders(url, "tp.cashdesk.trade_create"), callback)
    }

    /**
     * startQuery issues the same trade create call.
     */
    @JvmStatic fun startQuery(callback: app.network.callback.JsonCallback?) = createWithdrawCreateRequest(callback)

    // ---- withdraw -------------------------------------------------------------------------------

    /** The union-pass page to open before a withdraw: the sign detail's link, when one is needed. */
    @JvmStatic
    fun buildUnionPassUrl(info: app.pay.request.SignInfo?): String {
        // Empty when there is no info or no union pass is needed. A null sign detail or link also
        // gives "".
        if (info == null || !info.needUnionPass) return ""
        return info.signDetail?.signUrl ?: ""
    }

    /** The Alipay row of the withdraw method list. */
    @JvmStatic
    fun alipayCard(info: app.pay.request.PayChannelInfo?, selected: Boolean): app.pay.request.BankCardInfo {
        val item = app.pay.request.BankCardInfo()
        // The display fields stay null when info or its ali_pay part is null, while the type codes
        // and selected are always set.
        val ali = info?.aliPayInfo
        // The same code goes into accountType, type and code; applyWithdrawInfo maps a channel
        // named "alipay" to this row.
        item.accountType = "alipay"
        item.type = "alipay"
        item.code = "alipay"
        item.title = ali?.title
        item.subTitle = ali?.subTitle
        item.iconUrl = ali?.iconUrl
        item.status = ali?.status
        item.accountHint = ali?.account
        item.needVerify = ali?.needPwd
        item.selected = selected
        return item
    }

    /** The fast-arrival (quick withdraw) row of the withdraw method list. */
    @JvmStatic
    fun quickWithdrawCard(info: app.pay.request.PayChannelInfo?, selected: Boolean): app.pay.request.BankCardInfo {
        val item = app.pay.request.BankCardInfo()
        item.accountType = "quickwithdraw"
        item.type = "quickwithdraw"
        item.code = "quickwithdraw"
        // Reads the quick_withdraw fields that parseWithdrawFields put on payChannelInfo. The
        // channel's message becomes the account hint.
        item.title = info?.title
        item.subTitle = info?.subTitle
        item.iconUrl = info?.iconUrl
        item.status = info?.status
        item.bankName = info?.bankName
        item.cardNo = info?.cardNo
        item.accountHint = info?.message
        item.needVerify = info?.needPwd
        item.selected = selected
        return item
    }

    /** A bound bank card's row of the withdraw method list. */
    @JvmStatic
    fun cardItem(card: BankCard?, selected: Boolean): app.pay.request.BankCardInfo {
        val item = app.pay.request.BankCardInfo()
        item.accountType = "quickpay"
        item.type = "quickpay"
        item.code = "quickpay"
        // bankCard keeps the card itself, and the fields below are copied only for a non-null
        // card.
        item.bankCard = card
        if (card != null) {
            item.title = card.bankName
            item.subTitle = card.cardNumber
            item.iconUrl = card.iconUrl
            item.bankName = card.bankName
            item.cardNo = card.cardNo
            item.cardNoMask = card.cardNumber
            item.bankCardId = card.bankCardId
            item.bankCardNo = card.cardNo
            // Status is "1" only when activated is "1"; any other value, including empty, gives
            // "0".
            item.status = if ("1" == card.activated) "1" else "0"
            item.needVerify = card.needPwd
        }
        item.selected = selected
        return item
    }

    /** The withdraw's default method (the gateway's default channel, else the first it offers) becomes the chosen one. */
    @JvmStatic
    fun applyWithdrawInfo(info: app.pay.request.PayChannelInfo?) {
        // A null info does nothing.
        if (info == null) return
        val channels = ArrayList<String>()
        // The default channel is tried first, then the offered list in order. A default that is
        // also listed is tried twice.
        if (!info.defaultPayChannel.isNullOrEmpty()) channels.add(info.defaultPayChannel)
        channels.addAll(info.payChannels)
        for (channel in channels) {
            // Unknown names give null and the loop moves on. quickpay gives a row only for the
            // first card whose activated is "1". Example: default "quickpay" with no activated
            // card and channels ["alipay"] selects the alipay row.
            val item = when (channel) {
                "alipay" -> alipayCard(info, true)
                "quickwithdraw" -> quickWithdrawCard(info, true)
                "quickpay" -> info.quickPay.cards.firstOrNull { "1" == it.activated }?.let { cardItem(it, true) }
                else -> null
            }
            if (item != null) {
                // The first row that is made becomes the SDK's pay cache. If no row is made,
                // payCache keeps its earlier value.
                app.cashier.CashierSdk.payCache = item
                return
            }
        }
    }

    // ==== end of pay flow ====

}
