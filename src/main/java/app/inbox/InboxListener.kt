package app.inbox

import com.welsato.h.inbox_payload.proto.PB_InboxPayload.InboxPayload

/**
 * A screen that wants the messages pushed to the inbox while it is registered.
 */
interface InboxListener {
    fun onPayloads(payloads: ArrayList<InboxPayload>)
}
