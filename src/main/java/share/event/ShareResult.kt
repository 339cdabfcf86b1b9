package share.event

import app.share.model.ShareResultCallback

/**
 * Per-share callbacks and extras. extras must be assigned before SharePollenManager reads it, or
 * access throws.
 */
internal class ShareResult {
    var listeners: List<ShareResultCallback>? = null
    lateinit var extras: MutableMap<String, Any>
}
