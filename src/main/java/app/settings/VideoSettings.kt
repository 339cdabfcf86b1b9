package app.settings

import com.sdk.settings.api.core.annotation.provider.DefaultProvider
import com.google.gson.annotations.SerializedName

class VideoSettings : DefaultProvider<VideoSettings> {
    /**
     * The DNS types and several switches below are Int codes rather than Booleans; only the shown
     * defaults are fixed here.
     */
    @SerializedName("video_backup_dns_type")
    var videoBackupDnsType = 0

    @SerializedName("video_dataloader_cache_size")
    var videoDataloaderCacheSize = 200

    // 视频默认分辨率
    @SerializedName("video_default_resolution_str")
    var videoDefaultResolutionStr: String = "480"

    @SerializedName("video_enable_dash")
    var videoEnableDash: Boolean = false

    @SerializedName("video_check_hijack_enable")
    var videoCheckHijackEnable: Int = 1

    @SerializedName("video_index_cache")
    var videoIndexCache: Int = 1

    // 手势拖动快慢性能
    @SerializedName("video_gesture_progress_max")
    var videoGestureProgressMax: Int = 120

    /**
     * The initial loading limit of 15 is a third of the later loading limit of 45.
     */
    @SerializedName("video_initial_loading_max_time")
    var videoInitialLoadingMaxTime: Int = 15

    @SerializedName("video_loading_max_time")
    var videoLoadingMaxTime: Int = 45

    @SerializedName("video_main_dns_delay")
    var videoMainDnsDelay: Int = 1

    @SerializedName("video_main_dns_type")
    var videoMainDnsType: Int = 3

    @SerializedName("video_preload_enable")
    var videoPreloadEnable = true

    /**
     * 100L * 1024 = 102400; the L makes the field a Long.
     */
    @SerializedName("video_preload_max_size")
    var videoPreloadMaxSize = 100L * 1024

    /**
     * 50L * 1024 = 51200, which is half the default maximum.
     */
    @SerializedName("video_preload_default_size")
    var videoPreloadDefaultSize = 50L * 1024

    // 预加载分辨率
    @SerializedName("video_preload_resolution")
    var videoPreloadResolution: String = "480"

    // 反馈多久展示
    @SerializedName("video_reaction_show_after")
    var videoReactionShowAfter: Int = 30

    @SerializedName("video_skip_find_stream_info")
    var videoSkipFindStreamInfo: Int = 1

    @SerializedName("video_start_position")
    var startPosition: Int = 0

    @SerializedName("video_hardDecode")
    var videoHardDecode = true

    override fun create(): VideoSettings = VideoSettings()
}
