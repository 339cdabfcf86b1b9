package com.fenrozo.commonbusiness.service.msgcenter

import android.content.Context

/**
 * Message centre: new-message red dot and read reports.
 */
interface IMsgService {
    fun init(context: Context)

    fun hasNewMsg(context: Context): Boolean

    fun clearReddot()

    fun onMsgDetect(context: Context)

    fun reportReadStatus(time: Long)
}
