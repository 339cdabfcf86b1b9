/*
 * Share panel event callbacks: shown, cancelled, or an item clicked with a nullable id and name.
 */
package com.fenrozo.commonbusiness.service.share

interface IShareActionCallback {
    fun onShareShow()

    fun onShareCancel()

    fun onShareItemClicked(id: Int?, name: String?)
}
