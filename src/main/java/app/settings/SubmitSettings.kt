/*
 * Tunes question submission: the polling interval and overall timeout for fetching the result, the
 * scan-page guide URL, the AI solve tab switch, and the bitmap compression quality and format.
 * create() returns the built-in defaults.
 */
package app.settings

import com.sdk.settings.api.core.annotation.provider.DefaultProvider
import com.google.gson.annotations.SerializedName

class SubmitSettings : DefaultProvider<SubmitSettings> {
    // 获取结果轮询时间间隔
    @SerializedName("submit_loop_interval")
    var submitLoopInterval = 3000

    // 获取结果超时限制
    @SerializedName("submit_total_interval")
    var submitTotalInterval = 20000

    // 扫一扫页搜题指引
    @SerializedName("submit_guide_url")
    var submitGuideUrl: String = "https://www.app.example/helper/scansearch"

    // 是否展示ai解题
    @SerializedName("submit_show_ai_solve_tab")
    var submitShowAiSolveTab: Boolean = true

    @SerializedName("bitmap_compress_quality")
    var bitmapCompressQuality = 80

    /**
     * The format is held as text, "WEBP" by default, rather than as an enum.
     */
    @SerializedName("bitmap_compress_format")
    var bitmapCompressFormat = "WEBP"

    override fun create(): SubmitSettings = SubmitSettings()
}
