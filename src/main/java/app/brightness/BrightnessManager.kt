/*
 * Keeps a process-wide brightness value and passes it to listeners, watching the system brightness
 * mode, brightness level and auto-adjust settings through one content observer. registerObserver
 * must run first: it subscribes the observer and registers with LifecycleMonitor. After that,
 * settings changes update the cached mode and may reset the value through setBrightness. The
 * lifecycle callbacks use that cached mode to reset the value again when it is Auto.
 */
package app.brightness

import android.app.Activity
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.provider.Settings
import app.base.BaseApplication
import app.lifecycle.LifecycleMonitor
import com.bytedance.common.utility.Logger

object BrightnessManager : LifecycleMonitor.Callback {
    /**
     * Starts at -1f, the same value that every reset below stores.
     */
    private var brightness: Float = -1f
    /**
     * Stays UNKNOWN until the observer sees its first change, so the restore callbacks do nothing
     * before then.
     */
    private var brightnessMode: BrightnessMode = BrightnessMode.UNKNOWN
    private val listeners: MutableList<BrightnessListener> = ArrayList()

    private var observerRegistered = false
    private val brightnessModeUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE)
    private val brightnessUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS)
    private val autoBrightnessAdjUri = Settings.System.getUriFor("screen_auto_brightness_adj")

    /**
     * Handler() binds to the Looper of the thread that first initializes this object, so that
     * thread must have one, and observer callbacks arrive on it.
     */
    private val observer = object :
        ContentObserver(Handler()) {
        override fun onChange(selfChange: Boolean) {
            // Passing a null uri skips every uri branch below, so only the mode is refreshed and
            // the catch-all log runs.
            this.onChange(selfChange, null)
        }

        override fun onChange(selfChange: Boolean, uri: Uri?) {
            if (selfChange) {
                return
            }

            Logger.d("BrightnessManager","BrightnessObserver onChange")

            val modeValue = try {
                Settings.System.getInt(BaseApplication.appContext.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE)
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
                // A missing setting counts as 0, which is not the automatic value, so the mode
                // becomes Manual.
                0
            }
            brightnessMode = if (modeValue == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC){
                BrightnessMode.Auto
            }else{
                BrightnessMode.Manual
            }
            try {
                Settings.System.getInt(BaseApplication.appContext.contentResolver, Settings.System.SCREEN_BRIGHTNESS)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Only a level change in manual mode or an auto-adjust change in automatic mode resets
            // the stored value. Each branch rereads the mode from settings instead of using the
            // field just set.
            if (brightnessModeUri == uri){
                Logger.d("BrightnessManager","亮度模式改变")
            }else if (uri == brightnessUri){
                val autoValue = try {
                    Settings.System.getInt(BaseApplication.appContext.contentResolver,
                        Settings.System.SCREEN_BRIGHTNESS_MODE)
                } catch (e: Settings.SettingNotFoundException) {
                    e.printStackTrace()
                    0
                }
                if (autoValue != Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    Logger.d("BrightnessManager"," 亮度模式为手动模式 值改变")
                    setBrightness(-1f)
                }else{
                    Logger.d("BrightnessManager","亮度调整 其他")
                }
            }else if (uri == autoBrightnessAdjUri){
                val autoValue = try {
                    Settings.System.getInt(BaseApplication.appContext.contentResolver,
                        Settings.System.SCREEN_BRIGHTNESS_MODE)
                } catch (e: Settings.SettingNotFoundException) {
                    e.printStackTrace()
                    0
                }
                if (autoValue == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    Logger.d("BrightnessManager"," 亮度模式为自动模式 值改变")
                    setBrightness(-1f)
                }else{
                    Logger.d("BrightnessManager","亮度调整 其他")
                }
            }else{
                Logger.d("BrightnessManager","亮度调整 其他")
            }
        }
    }

    /**
     * Called through LifecycleMonitor. It resets only when the last observed system mode was
     * automatic.
     */
    override fun restoreAutoBrightnessOnResume() {
        if (brightnessMode == BrightnessMode.Auto) setBrightness(-1f)
    }

    override fun restoreAutoBrightness() {
        if (brightnessMode == BrightnessMode.Auto) setBrightness(-1f)
    }

    /**
     * The flag stops a second subscription, and unregistering first clears any earlier one. A
     * failure is logged and leaves the flag false, so a later call tries again.
     * LifecycleMonitor.addCallback runs on each call, whether or not the subscription succeeded.
     */
    fun registerObserver() {
        try {
            if (!observerRegistered) {
                Logger.d("BrightnessManager","register BrightnessObserver")
                val contentResolver = BaseApplication.appContext.contentResolver
                contentResolver.unregisterContentObserver(observer)
                contentResolver.registerContentObserver(brightnessModeUri, false, observer)
                contentResolver.registerContentObserver(brightnessUri, false, observer)
                contentResolver.registerContentObserver(autoBrightnessAdjUri, false, observer)
                observerRegistered = true
            }
        } catch (e: Throwable) {
            Logger.d("BrightnessManager","register BrightnessObserver error! $e")
        }
        LifecycleMonitor.addCallback(this)
    }

    fun getBrightness(activity: Activity) = BrightnessManager.brightness

    /**
     * Stores the value, then notifies listeners synchronously on the caller's thread in list
     * order. A callback that adds or removes listeners would change the ArrayList during this
     * iteration.
     */
    fun setBrightness(value: Float) {
        BrightnessManager.brightness = value
        listeners.forEach {
            it.onBrightnessChanged(value)
        }
    }

    /**
     * Removing first keeps one entry per listener and moves a re-added listener to the end of the
     * notification order.
     */
    fun addListener(brightnessListener: BrightnessListener) {
        listeners.remove(brightnessListener)
        listeners.add(brightnessListener)
    }

    fun removeListener(brightnessListener: BrightnessListener) {
        listeners.remove(brightnessListener)
    }
}
