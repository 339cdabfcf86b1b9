/*
 * Builds one video engine per playback request. Each call reads the video settings afresh, maps
 * them onto integer engine options and attaches a new VideoNetworkClient. The first call also
 * reads the channel entry through MetaReader and records in GlobalFlags whether engine logging
 * should be on; later calls reuse that flag.
 */
package app.tutoring.video.player

import android.content.Context
import app.base.BaseApplication
import com.ss.android.videoshop.api.EngineFactory
import com.ss.android.videoshop.entity.PlayEntity
import app.settings.getVideoSettings
import app.base.ui.GlobalFlags
import app.env.MetaReader
import app.video.network.VideoNetworkClient
import com.bytedance.common.utility.Logger
import com.ss.android.videoshop.context.VideoContext
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.utils.TTVideoEngineLog

/**
 * @Description 播放内核
 */
object TTVideoEngineFactory : EngineFactory {
    override fun createEngine(
        context: Context?,
        type: Int,
        playEntity: PlayEntity?,
        videoContext: VideoContext?
    ): TTVideoEngine = TTVideoEngine(context, type).apply {
        val setting = getVideoSettings()

        // Engine option ids below are the player's numeric option keys
        if (setting.videoCheckHijackEnable.toInt() == 1) {
            setIntOption(313, 1)
            setIntOption(
                424,
                setting.videoMainDnsType
            )
            setIntOption(
                425,
                setting.videoBackupDnsType
            )
        }
        setIntOption(18, 1)
        setIntOption(
            11,
            setting.videoLoadingMaxTime.toInt()
        )
        setIntOption(
            204,
            setting.videoSkipFindStreamInfo.toInt()
        )

        setIntOption(420, setting.videoIndexCache.toInt())
        val decode: Int = if (setting.videoHardDecode) 1 else 0
        setIntOption(7, decode)
        // videoEnableDash is compared with true, so a null value leaves both options unset.
        if (setting.videoEnableDash == true) {
            setIntOption(
                17,
                1
            )
            setIntOption(
                33, 1
            )
        }
        setIntOption(160, 1)
        val context = BaseApplication.appContext
        // isForeground acts as a run-once guard here. Once the first check sets it true, later
        // engines skip the metadata read and keep isInitialized, which is true only for the
        // local_test or automation channels.
        if (!GlobalFlags.isForeground) {
            val metaData = MetaReader.from(context)
            val umengChanel = metaData.get("meta_umeng_channel")
            if ("local_test" == umengChanel || "automation" == umengChanel) {
                GlobalFlags.isInitialized = true
            } else {
                GlobalFlags.isInitialized = false
            }
            GlobalFlags.isForeground = true
        }
        Logger.i("ChannelUtil", "isDebugEnable: " + GlobalFlags.isInitialized)
        if (GlobalFlags.isInitialized) {
            TTVideoEngineLog.turnOn(1, 1)
        }
        setNetworkClient(VideoNetworkClient())
    }

}
