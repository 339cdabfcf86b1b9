/*
 * Gets a short share URL on success, or fail with no details.
 */
package com.fenrozo.commonbusiness.service.share

/**
 *分享url回调
 */
interface RequestShareCallback {
    fun success(shortUrl: String)
    fun fail()
}
