/*
 * Builds each video engine for the player. It applies integer options taken from the video
 * settings and turns on engine logging for particular build channels. It then attaches a
 * VideoNetworkClient. The GlobalFlags pair acts as a process-wide cache: isForeground marks that
 * the channel has been checked, and isInitialized holds whether logging applies, so every later
 * engine reuses that answer.
 */
package solution.detail.ai

import android.content.Context
import app.base.BaseApplication
import app.base.ui.GlobalFlags
import app.env.MetaReader
import app.settings.getVideoSettings
import app.video.network.VideoNetworkClient
import com.bytedance.common.utility.Logger
import com.ss.android.videoshop.context.VideoContext
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.utils.TTVideoEngineLog
import com.ss.android.videoshop.api.EngineFactory
import com.ss.android.videoshop.entity.PlayEntity

class VideoEngineFactory : EngineFactory {
    override fun createEngine(
        context: Context,
        num: Int,
        playEntity: PlayEntity?,
        videoContext: VideoContext?
    ): TTVideoEngine {
        val engine = TTVideoEngine(context, num)
        val videoSetting = getVideoSettings()
        // The three options in this block are set only when videoCheckHijackEnable is exactly 1;
        // any other value leaves them unset.
        if (videoSetting.videoCheckHijackEnable == 1) {
            engine.setIntOption(313, 1)
            engine.setIntOption(424, videoSetting.videoMainDnsType)
            engine.setIntOption(425, videoSetting.videoBackupDnsType)
        }
        engine.setIntOption(18, 1)
        engine.setIntOption(11, videoSetting.videoLoadingMaxTime)
        engine.setIntOption(204, videoSetting.videoSkipFindStreamInfo)
        engine.setIntOption(420, videoSetting.videoIndexCache)
        // The boolean hard-decode setting is mapped to 1 or 0 for the integer option.
        engine.setIntOption(7, if (videoSetting.videoHardDecode) 1 else 0)
        if (videoSetting.videoEnableDash) {
            engine.setIntOption(17, 1)
            engine.setIntOption(33, 1)
        }
        engine.setIntOption(160, 1)
        val applicationContext = BaseApplication.instance
        // The channel is read from the manifest only once and the result is cached
        if (!GlobalFlags.isForeground) {
            val isDebugEnable = MetaReader.from(applicationContext).read("meta_umeng_channel")
            // Only the channel values local_test or automation enable logging; a missing channel
            // compares unequal to both and gives false.
            GlobalFlags.isInitialized = "local_test" == isDebugEnable || "automation" == isDebugEnable
            // isForeground becomes true whatever the result, so a false answer is not re-read
            // either.
            GlobalFlags.isForeground = true
        }
        Logger.d("ChannelUtil", "isDebugEnable: ${GlobalFlags.isInitialized}")
        // Logging is switched on for every engine created while the cached flag is true, not only
        // the first.
        if (GlobalFlags.isInitialized) {
            TTVideoEngineLog.turnOn(1, 1)
        }
        engine.setNetworkClient(VideoNetworkClient())
        return engine
    }
}
