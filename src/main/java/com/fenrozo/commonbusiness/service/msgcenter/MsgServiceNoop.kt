/*
 * Inert IMsgService: every unit method does nothing and hasNewMsg always returns false, so no new
 * message is ever reported.
 */
package com.fenrozo.commonbusiness.service.msgcenter

import android.content.Context

class MsgServiceNoop : IMsgService {

    override fun init(context: Context) {
    }

    override fun hasNewMsg(context: Context): Boolean {
        return false
    }

    override fun clearReddot() {
    }

    override fun onMsgDetect(context: Context) {
    }

    override fun reportReadStatus(time: Long) {
    }
}
