package com.fenrozo.commonbusiness.service.ad

import android.content.Context

/**
 * Operation-entrance / ad popups of the main screen.
 */
interface IAdService {
    fun checkAdResources()

    fun onDestroy()

    fun reportPopupShowedAndUpdate(popupId: String?)

    fun showPopupDialog(context: Context, id: Long, title: String?, content: String?)
}
