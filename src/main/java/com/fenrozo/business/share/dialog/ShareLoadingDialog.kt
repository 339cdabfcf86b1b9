/*
 * Shows a centered, wrap-content loading view without dimming the screen behind it. ShareDialog
 * creates it when a share channel starts and dismisses it when the channel finishes.
 */
package com.fenrozo.business.share.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.fenrozo.common.uistandard.dialog.BaseDialog
import com.fenrozo.common.uistandard.loading.CommonLoadingView
import com.ss.android.tutoring.R

class ShareLoadingDialog(context: Context) : BaseDialog(context, R.style.DialogStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.share_layout_loading_dialog)
        setCanceledOnTouchOutside(true)
        window?.apply {
            setGravity(Gravity.CENTER)
            // A dim amount of zero leaves the content behind fully visible.
            setDimAmount(0f)
            attributes?.width = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Writing the params back makes the window apply the size changes.
            attributes = attributes
        }
        // Puts the loading view into its loading state right after the layout is set.
        findViewById<CommonLoadingView>(R.id.loading_view).setLoading(true)
    }

}
