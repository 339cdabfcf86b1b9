/*
 * Provides one shared phone-signal listener and keeps the latest reading in signalLevel.
 * getInstance builds the instance from the application context on the first call. startListening
 * subscribes a lazily created PhoneStateListener, whose callback recomputes signalLevel from each
 * SignalStrength. stopListening unsubscribes that listener but keeps the object for reuse by a
 * later start.
 */
package app.signal

import android.content.Context
import android.telephony.CellLocation
import android.telephony.PhoneStateListener
import android.telephony.ServiceState
import android.telephony.SignalStrength
import android.telephony.TelephonyManager

class PhoneSignalManager private constructor(context: Context) {

    private var telephonyManager: TelephonyManager? = null
    private var phoneStateListener: PhoneStateListener? = null

    /**
     * Holds the last computed reading. It stays 0 until the first callback succeeds and keeps its
     * previous value when a callback fails.
     */
    var signalLevel = 0

    init {
        telephonyManager = context.applicationContext
            .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    }

    fun startListening() {
        telephonyManager?.let {
            if (phoneStateListener == null) {
                phoneStateListener = object: PhoneStateListener() {
                    override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
                        try {
                            // Splits the string form of SignalStrength on spaces. The LTE reading
                            // is taken from the tenth token, so a shorter string or a non-numeric
                            // token throws and is caught below.
                            val signalStrengthString = signalStrength.toString().split(" ").dropLastWhile { it.isEmpty() }

                            // 通过PhoneStateListener监听信号强度变化
                            val tdscdmaLevel = signalStrengthString[9].toInt()
                            // Converts the GSM value as -113 + 2 × value, so 15 gives -83.
                            val gsmLevel = -113 + 2 * signalStrength.gsmSignalStrength
                            // The network type is read on every callback, so the source switches
                            // as soon as the network moves to or from LTE.
                            signalLevel = when {
                                telephonyManager?.networkType ==TelephonyManager.NETWORK_TYPE_LTE ->tdscdmaLevel
                                else ->gsmLevel
                            }
                        } catch (ex: Exception) {
                            // Index and number-format failures land here, leaving signalLevel
                            // unchanged.
                            ex.printStackTrace()
                        }
                    }
                    override fun onCellLocationChanged(location: CellLocation) {}
                    override fun onServiceStateChanged(serviceState: ServiceState) {}
                }
            }

            it.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
        }
    }

    fun stopListening() {
        phoneStateListener?.let { telephonyManager?.listen(it, PhoneStateListener.LISTEN_NONE) }
    }

    companion object {
        private var instance: PhoneSignalManager? = null

        /**
         * Only the first caller's context is used; contexts passed on later calls are ignored.
         */
        @Synchronized
        fun getInstance(context: Context): PhoneSignalManager {
            if (PhoneSignalManager.instance == null) {
                PhoneSignalManager.instance = PhoneSignalManager(context)
            }
            return PhoneSignalManager.instance!!
        }
    }


}
