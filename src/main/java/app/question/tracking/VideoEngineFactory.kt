/*
 * Builds and configures a TTVideoEngine for each playback request, reading the video settings into
 * integer engine options. Some options are set only when their settings switch is on. The channel
 * debug check writes flags on ChannelUtil that VideoItemModel also reads and writes; whichever
 * runs first fills them, and later calls reuse the cached result. Engine logging is turned on when
 * debug is enabled, and a VideoNetworkClient is attached before the engine is returned.
 */
package app.question.tracking

import android.content.Context
import app.base.BaseApplication
import app.channel.ChannelUtil
import app.settings.getVideoSettings
import app.env.MetaReader
import app.video.network.VideoNetworkClient
import com.ss.android.videoshop.api.EngineFactory
import com.ss.android.videoshop.entity.PlayEntity
import com.bytedance.common.utility.Logger
import com.ss.android.videoshop.context.VideoContext
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.utils.TTVideoEngineLog

object VideoEngineFactory : EngineFactory {

    override fun createEngine(
        context: Context?,
        engineType: Int,
        playEntity: PlayEntity?,
        videoContext: VideoContext?
    ): TTVideoEngine {
        TTVideoEngine(context, engineType).also {
            val videoSettings = getVideoSettings()
            // Options 313, 424 and 425 are set only when the hijack setting equals exactly 1; any
            // other value leaves them at the engine's defaults.
            videoSettings.videoCheckHijackEnable.takeIf { it == 1 }
                ?.also { _ ->
                    it.setIntOption(313, 1)
                    it.setIntOption(
                        424,
                        videoSettings.videoMainDnsType
                    )
                    it.setIntOption(
                        425, videoSettings.videoBackupDnsType
                    )
                }
            it.setIntOption(18, 1)
            it.setIntOption(
                11,
                getVideoSettings().videoLoadingMaxTime
            )
            it.setIntOption(
                204,
                videoSettings.videoSkipFindStreamInfo
            )
            it.setIntOption(
                420, videoSettings.videoIndexCache
            )
            // The boolean hard-decode setting is passed as 1 or 0.
            it.setIntOption(
                7,
                if (videoSettings.videoHardDecode) 1 else 0
            )
            // Options 17 and 33 are set together, and only when DASH is enabled in the settings.
            videoSettings.videoEnableDash.takeIf { enable -> enable }?.also { _ ->
                it.setIntOption(
                    17,
                    1
                )
                it.setIntOption(
                    33,
                    1
                )
            }
            it.setIntOption(160, 1)

            // Debug mode is only on for the local_test and automation channels
            val appContext = BaseApplication.instance
            // The channel metadata is read only until isDebugChecked is set; after that the cached
            // isDebugEnable answer is used without a new read.
            if (!ChannelUtil.isDebugChecked) {
                MetaReader.getInstance(appContext).let { reader ->
                    reader.get("meta_umeng_channel").let { channel ->
                        ChannelUtil.isDebugEnable = "local_test" == channel || "automation" == channel
                    }
                }
                ChannelUtil.isDebugChecked = true
            }
        }.also {
            Logger.d("ChannelUtil", "isDebugEnable: " + ChannelUtil.isDebugEnable)
            // Logging is switched on again for each engine created while debug is enabled.
            if (ChannelUtil.isDebugEnable) {
                TTVideoEngineLog.turnOn(1, 1)
            }
        }.let {
            // The network client is attached last, after all options and logging, and the
            // configured engine is returned from inside this block.
            it.setNetworkClient(VideoNetworkClient())
            return it
        }
    }
}
