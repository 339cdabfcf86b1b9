/*
 * Watches wired and Bluetooth headset connection broadcasts and tells registered listeners when no
 * headset remains connected. register must be called before any broadcasts arrive. Listeners are
 * held through weak references, so a listener with no other references can be collected without
 * being removed. Connection state is read fresh from AudioManager and BluetoothAdapter on each
 * query rather than taken from the broadcast.
 */
package app.media.headset

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import app.base.BaseApplication
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet

object HeadsetMonitor {
    private val receiver = HeadsetReceiver()
    private val mAudioManager: AudioManager by lazy { BaseApplication.instance.getSystemService(Context.AUDIO_SERVICE) as AudioManager }
    /**
     * Each add wraps the listener in a new WeakReference, and these compare by identity, so adding
     * the same listener twice gives two entries and two callbacks.
     */
    val listeners = CopyOnWriteArraySet<WeakReference<HeadsetListener>>()

    private var registered = false

    val isWiredHeadsetOn: Boolean
        get() = mAudioManager.isWiredHeadsetOn

    /**
     * True if either the A2DP or the HEADSET profile is connected, and false when the device has
     * no Bluetooth adapter.
     */
    val isBluetoothHeadsetOn: Boolean
        get() {
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            if (bluetoothAdapter != null) {
                val a2dp =
                    bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP)
                val headset =
                    bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)
                if (BluetoothProfile.STATE_CONNECTED == a2dp || BluetoothProfile.STATE_CONNECTED == headset) {
                    return true
                }
            }
            return false
        }

    fun register() {
        // Repeated calls register the receiver only once.
        if (registered) return

        val audioFilter =
            IntentFilter().apply {
                addAction(AudioManager.ACTION_HEADSET_PLUG)
                addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
            }
        BaseApplication.instance.registerReceiver(receiver,audioFilter)

        registered = true
    }

    fun addListener(headOnListener: HeadsetListener) {
        receiver.addListener(headOnListener)
    }

    fun removeListener(headOnListener: HeadsetListener) {
        receiver.removeListener(headOnListener)
    }

    private class HeadsetReceiver : BroadcastReceiver() {
        fun addListener(headOnListener: HeadsetListener) {
            listeners.add(WeakReference(headOnListener))
        }

        fun removeListener(headOnListener: HeadsetListener) {
            // WeakReference compares by identity, so match on the referent
            listeners.filter { it.get() == headOnListener }.forEach { listeners.remove(it) }
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            // Any of the three actions triggers a fresh check, so unplugging a wired headset while
            // A2DP stays connected gives true and no callback.
            val connected = isWiredHeadsetOn || isBluetoothHeadsetOn

            for (w in listeners) {
                // Cleared references are skipped but stay in the set.
                val listener = w.get() ?: continue
                if (!connected) {
                    listener.onDisconnect()
                }
            }
        }
    }

    interface HeadsetListener {
        fun onDisconnect()
    }
}
