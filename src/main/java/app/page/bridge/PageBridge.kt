/*
 * Declares bridge-callable page operations by annotated name, leaving every body to a subclass.
 */
package app.page.bridge

import app.lib.jsbridge.core.model.BridgeContext
import bridge.annotation.BridgeMethod
import bridge.annotation.BridgeParam
import bridge.annotation.ContextParam
import org.json.JSONObject

abstract class PageBridge {
    @BridgeMethod(value = "onPageVisible", privilege = "public")
    abstract fun onPageVisible(@ContextParam context: BridgeContext)
    @BridgeMethod(value = "onPageInvisible", privilege = "public")
    abstract fun onPageInvisible(@ContextParam context: BridgeContext)
    @BridgeMethod(value = "setSwipeEnabled", privilege = "public")
    abstract fun setSwipeEnabled()
    @BridgeMethod(value = "setSwipeDisabled", privilege = "public")
    abstract fun setSwipeDisabled()
    @BridgeMethod(value = "close", privilege = "public")
    abstract fun close()

    /**
     * Unlike the five methods above, setTitle gives no privilege; it takes "title" plus a
     * JSONObject bound to "__all_params__".
     */
    @BridgeMethod(value = "setTitle")
    abstract fun setTitle(
        @BridgeParam("title") title: String,
        @BridgeParam("__all_params__") params: JSONObject
    )
}
