/*
 * Hooks actions call around a share, plus an optional host dialog.
 */
package app.share.channel

import android.app.Dialog

interface ShareChannelListener {
    fun onChannelStart()
    fun onChannelFinished()
    fun getDialog(): Dialog?
}
