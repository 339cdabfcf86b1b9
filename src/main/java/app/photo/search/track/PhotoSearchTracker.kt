/*
 * Collects timing, size and outcome data for one photo-search request and reports it as track
 * events and monitor events. One shared tracker is reached through instance. Callers stamp each
 * phase with the mark* methods and setters, then call the report* methods, which turn stored
 * timestamps into durations and tag events with requestId, login state and photo source. Results
 * depend on call order: reportResult sends nothing until markRequestStart, reportUploadEnd and
 * reportFullSuccess have all run. reset clears most per-request state and issues a new requestId,
 * so the next request starts fresh.
 */
package app.photo.search.track

import cashier.flow.CashierUtils
import app.base.BaseApplication
import app.base.widget.CropView.CropMoveType
import app.submit.ui.UploadMode
import app.search.model.PicSource
import app.search.model.SubmitItemSearch
import app.service.locator.ServiceLocator
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.ss.android.common.applog.AppLog
import a.r.a.track.TrackEvent
import a.r.a.track.TrackHandler
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.LinkedHashSet
import java.util.UUID

class PhotoSearchTracker {
    companion object {
        val instance: PhotoSearchTracker
            get() {
                return sInstance ?: synchronized(this){
                    sInstance ?: PhotoSearchTracker().also {
                        sInstance = it
                    }
                }
            }

        @Volatile
        private var sInstance: PhotoSearchTracker? = null

        /**
         * Drops the shared tracker. The next instance access builds a new one with a fresh
         * requestId and a recomputed isLogin.
         */
        fun clearInstance(){
            sInstance = null
        }
    }


    var eventHost: WeakReference<TrackHandler>? = null

    /**
     * The handler is held only weakly, so the tracker does not keep it alive. Once it is
     * collected, eventHost?.get() yields null and events are tracked with a null handler.
     */
    fun setEventHost(eventHost: TrackHandler?) {
        this.eventHost = if (eventHost == null) null else WeakReference(eventHost)
    }

    private var takeStart: Long = 0

    private var takeEnd: Long = 0

    private var imageSize: Pair<Int, Int>? = null

    fun setImageSize(imageWidth: Int, imageHeight: Int) {
        this.imageSize = Pair(imageWidth, imageHeight)
    }

    private var requestStart: Long = 0

    var fileSize: Long = 0

    var originSize: Long = 0

    private var resultTime: Long = 0
    /**
     * Sends the final result event. It returns silently unless requestStart, resultTime and
     * uploadEnd are all positive, so markRequestStart, reportUploadEnd and reportFullSuccess must
     * have run first for this request.
     */
    fun reportResult(searchId: Long?, itemData: SubmitItemSearch?, aiFormulaId: LongArray) {
        if (requestStart <= 0 || resultTime <= 0 || uploadEnd <= 0) {
            return
        }

        val itemIds = itemData?.items?.map { it.itemId }

        // An empty item list becomes null here and is then sent as an empty string, not as "[]".
        val itemList = itemIds?.takeIf { it.isNotEmpty() }?.let { JSONArray(it) }

        // True when either items or AI formulas came back. For example, no items and formula ids
        // [5, 7] give is_success 0, is_result 1 and formula_list "[5,7]".
        val result =
            !(itemIds.isNullOrEmpty() && aiFormulaId.isEmpty())

        val formulaIdList =
            if (aiFormulaId.isEmpty()) "" else aiFormulaId.joinToString(separator = ",", prefix = "[", postfix = "]")

        TrackEvent.create("homework_photo_result_back").apply {

            addInt("is_login", isLogin)

            addString("request_id", requestId)

            addInt("is_spin", if (isSpin) 1 else 0)

            addString(
                "search_id",
                searchId?.toString().orEmpty()
            )

            addLong("duration", resultTime - requestStart)

            // Any source other than GALLERY, including the PicSource.NULL default, is reported as
            // 1.
            addInt("type", if (photoSource == PicSource.GALLERY) 2 else 1)

            addInt("is_success", if (itemIds.isNullOrEmpty()) 0 else 1)

            addInt("is_result", if (result) 1 else 0)

            addString("item_list", itemList?.toString().orEmpty())

            // Time from the end of the upload to the result, measured on the client, so it covers
            // the network round trip as well as server work.
            addLong("server_duration", resultTime - uploadEnd)

            addString("formula_list", formulaIdList)

            addString("img_url", itemData?.image.orEmpty())

        }.track(eventHost?.get())
    }

    fun reportSearchSuccess(searchId: Long? = null) {
        TrackEvent.create("as_search_success").apply {
            addInt("is_login", isLogin)
            addString("search_id", searchId?.toString().orEmpty())
        }.track(eventHost?.get())
    }

    fun reportSearchError(code: Int, errorInfo: String) {
        TrackEvent.create("as_search_error").apply {
            addInt("is_login", isLogin)
            addString("search_id", "")
            addInt("error_code", code)
            addString("error_info", errorInfo)
        }.track(eventHost?.get())
    }

    /**
     * Reports through both channels. The error code and text come from the errorCode and errorInfo
     * fields, so set them (for example with setErrorInfo) before calling. failStage is sent by its
     * enum ordinal.
     */
    fun reportSubmitFail(failStage: UploadMode, searchId: Long?) {
        CashierUtils.monitorEvent("submit_fail", 1, JSONObject().apply {
            put("fail_stage", failStage.ordinal)
            put("error_reason", errorInfo)
        }, JSONObject())

        TrackEvent.create("homework_photo_error").apply {
            addInt("is_login", isLogin)
            addString("search_id", searchId?.toString().orEmpty())
            addInt("error_code", errorCode)
            addString("error_info", errorInfo)
            addString("request_id", requestId)
            addInt("type", if (photoSource == PicSource.GALLERY) 2 else 1)
        }.track(eventHost?.get())
    }

    fun markCreateTime(): PhotoSearchTracker {
        this.createTime = System.currentTimeMillis()
        return this
    }

    fun markResizeStart(): PhotoSearchTracker {
        this.resizeStart = System.currentTimeMillis()
        return this
    }

    fun markTakeStart(): PhotoSearchTracker {
        this.takeStart = System.currentTimeMillis()
        return this
    }

    private var uploadStart: Long = 0
    fun markUploadStart(): PhotoSearchTracker {
        this.uploadStart = System.currentTimeMillis()
        return this
    }

    /**
     * Besides stamping the request start that reportResult and reportCancel measure from, this
     * sends a photo_request event right away.
     */
    fun markRequestStart(): PhotoSearchTracker {
        this.requestStart = System.currentTimeMillis()

        TrackEvent.create("photo_request")
            .track(eventHost?.get())

        return this
    }

    /**
     * resizeEnd is a public field set by callers; if it is still 0, the duration comes out
     * negative.
     */
    fun reportResize() {
        TrackEvent.create("homework_photo_resize").apply {
            addInt("is_login", isLogin)
            addLong("duration", resizeEnd - resizeStart)
            addString("request_id", requestId)
            addInt("type", if (photoSource == PicSource.GALLERY) 2 else 1)
        }.track(eventHost?.get())
    }

    private var resizeStart: Long = 0

    fun setPicSource(from: PicSource): PhotoSearchTracker {
        this.photoSource = from
        return this
    }

    /**
     * Measures from createTime (markCreateTime) to checkEnd. When checkEnd is unset or earlier,
     * the duration is zero or negative and nothing is sent.
     */
    fun reportAlgorithmCheck(originImgUrl: String? = null) {

        val duration = checkEnd - createTime

        if (duration <= 0) {
            return
        }

        TrackEvent.create("algorithm_client").apply {
            addString("did", AppLog.getServerDeviceId())
            // A null user id from the login service is sent as -1.
            addLong("uid", ServiceLocator.getService(ILoginService::class.java).getUserId(BaseApplication.appContext) ?: -1)

            addString("event", "algorithm_client")
            addString("action_type","em_blurred_in")

            addJson(JSONObject().apply {

                put("input", JSONObject().apply {
                    put("create_time", createTime)
                    put("origin_img_url", originImgUrl)
                    put("threshold", 0.45)

                })

                put("output", JSONObject().apply {
                    put("elapsed_time", checkEnd - createTime)
                    put("check_result", checkResult)
                })

            })

        }.let {
            // Tracked without passing eventHost, unlike the other events.
            it.track()
        }
    }

    var createTime: Long = 0
    var checkResult: Float = 0F

    var checkEnd: Long = 0

    /**
     * Sends nothing unless a live handler is still attached.
     */
    fun reportNetworkFail() {
        eventHost?.get()?.let {
            TrackEvent.create("network_fail").track(it)
        }
    }

    fun reportRotate() {
        TrackEvent.create("homework_photo_rotate").apply {
            addInt("is_spin", if (isSpin) 1 else 0)
            addString("request_id",requestId)
        }.track(eventHost?.get())
    }

    /**
     * The cancel stage is the ordinal of the last setStage value. duration is added only once
     * markRequestStart has run.
     */
    fun reportCancel() {
        val json = JSONObject()
        json.put("cancel_stage", stage.ordinal)
        if (requestStart > 0) {
            json.put("duration", System.currentTimeMillis() - requestStart)
        }
        CashierUtils.monitorEvent("submit_cancel", 1, json, JSONObject())
    }

    var photoSource: PicSource = PicSource.NULL

    var errorCode = -1

    var errorInfo = ""

    fun setErrorInfo(reason: String): PhotoSearchTracker {
        this.errorInfo = reason
        return this
    }

    /* Crop interaction kinds, each reported once per request */
    enum class CropMode(val value: Int) {
        CORNER_ADJUST(1),
        BORDER_ADJUST(2),
        CENTER_MOVE(3)
    }

    fun reportRotateChoice(index: String) {
        CashierUtils.monitorEvent("submit_rotate_choose", 1, JSONObject().apply {
            put("index", index)
        }, JSONObject())

        TrackEvent.create("photo_rotate_choose").apply {
            addString("order",index)
            addInt("is_spin", if (isSpin) 1 else 0)
            addString("request_id",requestId)
        }.track(eventHost?.get())
    }

    fun reportTakePhoto(isSource: Int): PhotoSearchTracker {
        this.takeEnd = System.currentTimeMillis()

        // Sent before the guard below, so the monitor event goes out even without markTakeStart.
        // Duration is then the raw current time, and a missing image size shows as "null to null".
        CashierUtils.monitorEvent("submit_take_photo", isSource, JSONObject().apply {
            put("duration", takeEnd - takeStart)
            put("wh", "${imageSize?.first} to ${imageSize?.second}")
        }, JSONObject())

        // takeEnd was just stamped, so in effect this skips only the track event, when
        // markTakeStart was never called.
        if (takeEnd <= 0 || takeStart <= 0) {
            return this
        }

        TrackEvent.create("homework_photo_take").apply {
            addInt("is_login", isLogin)
            addLong("duration", takeEnd - takeStart)
            addString("request_id", requestId)
            addInt("is_spin", if (isSpin) 1 else 0)
        }.track(eventHost?.get())

        return this
    }

    /**
     * The uploadEnd stamped here is also read by reportResult (server_duration) and
     * reportFullSuccess (upload_duration).
     */
    fun reportUploadEnd(success: Boolean): PhotoSearchTracker {
        this.uploadEnd = System.currentTimeMillis()

        val uploadDuration = uploadEnd - uploadStart
        // The monitor status is inverted relative to success: a failed upload sends 1.
        CashierUtils.monitorEvent("submit_upload", if (!success) 1 else 0, JSONObject().apply {
            put("duration", uploadEnd - uploadStart)
            put("file_size", fileSize / 1024.0F)
            put("origin_size", originSize / 1024.0F)
            // Speed is in KB per second. For example, 204800 bytes in 2000 ms gives 200 KB / 2 s =
            // 100. A zero or negative duration sends 0 to avoid dividing by zero.
            put("speed", if (uploadDuration <= 0) 0 else fileSize / 1024.0F / (uploadDuration / 1000.0F))
            put("from_gallery", if (photoSource == PicSource.GALLERY) 1 else 0)
        }, JSONObject())

        if (uploadStart <= 0 || uploadEnd <= 0) {
            return this
        }

        TrackEvent.create("homework_photo_upload").apply {
            addInt("is_login", isLogin)
            addString("request_id", requestId)
            addLong("duration", uploadEnd - uploadStart)
            addInt("type", if (photoSource == PicSource.GALLERY) 2 else 1)
            addDouble("image_size", originSize / 1024.0)
            addInt("is_success", if (success) 1 else 0)

            addDouble("image_size_new", fileSize / 1024.0)
            addString("img_type", compressFormat)
            addInt("img_compress_quality", compressQuality)
            // compressEnd is a public field set by callers, and compressStart comes from
            // markCompressStart. Neither is cleared by reset, so values from an earlier request
            // persist until they are set again.
            addLong("img_save_duration", compressEnd - compressStart)
        }.track(eventHost?.get())
        return this
    }
    private var compressStart: Long = 0

    var compressEnd : Long = 0

    /*压缩格式*/
    private var compressFormat: String? = null
    /*压缩质量*/
    private var compressQuality: Int = 0

    /**
     * Records when compression starts, plus the format and quality that reportUploadEnd later
     * sends as img_type and img_compress_quality.
     */
    fun markCompressStart(compressFormat: String? = null, quality: Int = 0): PhotoSearchTracker {
        this.compressStart = System.currentTimeMillis()
        this.compressFormat = compressFormat
        this.compressQuality = quality
        return this
    }


    /**
     * Stamps resultTime, which reportResult needs, so it must run before reportResult. The JSON
     * puts can throw JSONException, which is declared for Java callers.
     */
    @Throws(JSONException::class)
    fun reportFullSuccess(relogin: Boolean, isQuick: Boolean): PhotoSearchTracker {
        this.resultTime = System.currentTimeMillis()

        // isQuick takes precedence: isQuick and relogin both true gives 3, relogin alone gives 2,
        // and neither gives 1.
        val resultForm = when {
            isQuick -> 3
            relogin -> 2
            else -> 1
        }

        CashierUtils.monitorEvent("submit_full_success", 1, JSONObject().apply {
            put("total_duration", resultTime - requestStart)
            put("upload_duration", uploadEnd - uploadStart)
            put("upload_file_size", fileSize / 1024.0F)
            put("get_result_from", resultForm)
        }, JSONObject())
        return this
    }

    /**
     * Evaluated on first use and then cached for the life of this instance. reset does not
     * recompute it; only clearInstance and a new instance do.
     */
    val isLogin by lazy {
        if (ServiceLocator.getService(ILoginService::class.java).isLogin(BaseApplication.appContext)) 1 else 0
    }

    var isReady: Boolean = false

    var isSpin: Boolean = false

    private var stage = UploadMode.Default

    fun setStage(stage: UploadMode) {
        this.stage = stage
    }

    /**
     * Remembers which crop kinds were already reported for the current request. reset replaces it
     * with an empty set.
     */
    private var cropModes: LinkedHashSet<CropMode> = LinkedHashSet()

    /**
     * Several move types map to one kind. Dragging TOP and then LEFT are both BORDER_ADJUST, so
     * only the first sends crop_type 2.
     */
    fun recordCropMove(moveType: CropMoveType) {
        val cropMode = when (moveType) {
            CropMoveType.CENTER -> CropMode.CENTER_MOVE
            CropMoveType.LEFT, CropMoveType.RIGHT, CropMoveType.TOP, CropMoveType.BOTTOM -> CropMode.BORDER_ADJUST
            CropMoveType.TOP_LEFT, CropMoveType.TOP_RIGHT, CropMoveType.BOTTOM_LEFT, CropMoveType.BOTTOM_RIGHT -> CropMode.CORNER_ADJUST
        }
        if(cropModes.contains(cropMode)){
            return
        }

        cropModes.add(cropMode)

        TrackEvent.create("homework_photo_crop").apply {
            addString("request_id",requestId)
            addInt("crop_type", cropMode.value)
        }.track(eventHost?.get())
    }

    /**
     * Starts a new request. Timestamps go back to 0, which makes the report guards skip until
     * phases are stamped again. Source, error fields and flags return to their defaults. stage,
     * eventHost and the compression fields are left as they are.
     */
    fun reset() {
        this.takeStart = 0
        this.takeEnd = 0
        this.imageSize = null
        this.requestStart = 0

        this.fileSize = 0
        this.originSize = 0
        this.resultTime = 0

        this.uploadStart = 0
        this.uploadEnd = 0

        this.photoSource = PicSource.NULL
        this.errorCode = -1
        this.errorInfo = ""

        this.isReady = false
        this.createTime = 0
        this.checkResult = 0F
        this.checkEnd = 0

        this.resizeStart = 0
        this.resizeEnd = 0

        // A new id, so events from the next request are not grouped with the previous one.
        this.requestId = UUID.randomUUID().toString()

        this.isSpin = false

        this.cropModes = LinkedHashSet()
    }

    private var uploadEnd: Long = 0

    //提交流水，uuid
    var requestId: String = UUID.randomUUID().toString()

    /**
     * Set by callers when resizing finishes. reportResize subtracts resizeStart from it.
     */
    var resizeEnd: Long = 0
}
