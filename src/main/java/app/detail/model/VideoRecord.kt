package app.detail.model

/**
 * 视频记录数据类
 * @param vid 视频ID
 * @param duration 视频总时长
 * @param videoProgress 视频进度
 * @param itemId 条目ID
 * @param content 视频内容
 * @param frameName 图片名（可选）
 */
data class VideoRecord(
    val vid: String,
    val duration: Long,
    val videoProgress: Long,
    val itemId: Long,
    val content: String,
    var frameName: String? = null
)
