package abr.strategy

/**
 * One stream of a video as the bitrate choice sees it.
 */
interface VideoStreamInfo {
    fun getBitRate(): Int
    fun getDefinition(): String
}
