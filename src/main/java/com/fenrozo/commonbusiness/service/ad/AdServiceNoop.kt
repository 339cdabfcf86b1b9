/*
 * Implements IAdService with empty bodies: resource checks, popup reporting, dialog display and
 * cleanup all return at once without touching the context.
 */
package com.fenrozo.commonbusiness.service.ad

import android.content.Context

class AdServiceNoop : IAdService {
    override fun checkAdResources() {
    }

    override fun onDestroy() {
    }

    override fun reportPopupShowedAndUpdate(popupId: String?) {
    }

    override fun showPopupDialog(context: Context, id: Long, title: String?, content: String?) {

    }

}
