/*
 * Shows memory use and frame rate in a floating overlay once the channel meta enables debugging.
 * Attaching creates a FrameMonitor and an FpsMonitorHandler, and the handler restarts the monitor
 * every second. The view is the monitor's FpsListener, and its onFps rebuilds the text. Detaching
 * unlinks the view, stops the monitor and cancels the pending handler message.
 */
package app.debug.settings.fps

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Debug
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import app.base.BaseApplication
import app.base.ui.GlobalFlags
import app.common.log.LogHelper
import app.common.task.TaskSubmitter
import app.common.util.setOnClickListenerSafe
import app.env.MetaReader
import com.ss.android.tutoring.R
import tracing.fps.FrameMonitor
import java.text.DecimalFormat

class FpsMonitorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr),
    FrameMonitor.FpsListener {
    var monitor: FrameMonitor? = null
    private var handler: Handler? = null
    private var memoryStatus: String? = null
    private var monitorText: TextView? = null

    @SuppressLint("DefaultLocale")
    private fun getMemoryStatus(): String {
        // The memory task runs on its own thread and the method returns without waiting. The first
        // call therefore returns an empty string, and later calls return the result of an earlier
        // run.
        TaskSubmitter(
            Runnable {
                var totalMem = 0
                // Below API 23, getMemoryStat is not called, so totalMem stays 0 and the text
                // reads "MEM:0/…".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val memoryInfo = Debug.MemoryInfo()
                    Debug.getMemoryInfo(memoryInfo)
                    totalMem = memoryInfo.getMemoryStat("summary.total-pss").toInt()
                }
                (BaseApplication.appContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.apply {
                    // Shifting by 10 turns total PSS from kilobytes into megabytes, so 204800
                    // becomes 200, shown against largeMemoryClass as "MEM:200/512".
                    memoryStatus = String.format("MEM:%d/%d", totalMem shr 10, largeMemoryClass)
                }
            }, "thread-mem-status", false).start()
        return memoryStatus ?: ""
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        monitor?.let {
            it.exitHelper?.view = null
            it.view = null
            it.stop()
        }
        // Removing the pending message ends FpsMonitorHandler's one-second restart loop.
        handler?.removeMessages(FpsMonitorHandler.MESSAGE_WHAT_FPS_DISPLAY)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val channel = BaseApplication.appContext
        // isForeground acts as a run-once guard, so the channel is read only on the first attach.
        // isInitialized then holds whether the channel is "local_test" or "automation".
        if (!GlobalFlags.isForeground) {
            val metaReader = MetaReader.from(channel)
            val channelName = metaReader.getMetaValue("meta_umeng_channel")
            GlobalFlags.isInitialized = "local_test" == channelName || "automation" == channelName
            GlobalFlags.isForeground = true
        }
        LogHelper.appendAndLog(LogHelper.builder("isDebugEnable: "), GlobalFlags.isInitialized, "ChannelUtil")
        // Only a debug channel gets a handler, a new FrameMonitor, and click and long-press
        // actions on the text; otherwise monitor stays null and nothing starts.
        if (GlobalFlags.isInitialized) {
            handler = FpsMonitorHandler(this, Looper.getMainLooper())
            monitor = FrameMonitor("scene_fps_monitor_debug")
            monitorText?.setOnClickListenerSafe(OpenDebugPanelAction)
            monitorText?.setOnLongClickListener(DefaultFloatTagClearListener)
        }
        monitor?.let {
            it.exitHelper?.view = this
            it.view = this
            it.start()
        }
        handler?.sendEmptyMessageDelayed(FpsMonitorHandler.MESSAGE_WHAT_FPS_DISPLAY, 1000L)
    }

    override fun onFps(d: Double) {
        updateFpsText(d)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.debug_float_window, this)
        monitorText = findViewById(R.id.tv_monitor)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun updateFpsText(f: Double) {
        val memoryStatus = getMemoryStatus()
        // trimIndent drops the blank first and last lines but keeps a leading newline, so 59.937
        // shows as "MEM:200/512:\nFPS:59.94". The ".00" pattern omits the integer zero, so 0.5
        // shows as ".50".
        val s = """
            
            ${"FPS" + ":" + DecimalFormat(".00").format(f)}
            """.trimIndent()
        monitorText?.text = "$memoryStatus:$s"
    }
}
