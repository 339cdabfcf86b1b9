/*
 * Lists the kinds of share failure, each with a fixed message. SharePollenManager wraps
 * EMPTY_SHARE_CONTEXT's message in a ShareException.
 */
package share.error

enum class ShareError(val message: String) {
    SHARE_MODEL_EMPTY("share data is null"),
    UNSUPPORTED_HANDLE_INTENT("user not install this app"),
    UNSUPPORTED_SHARE_PLATFORM("unsupported share platform"),
    EMPTY_SHARE_CONTEXT("share context is empty"),
    SHARE_PLATFORM_FAIL("share platform fail"),
    UNSUPPORTED_OTHER_WS_SHARE_PLATFORM("unsupported other ws_share platform");
}
