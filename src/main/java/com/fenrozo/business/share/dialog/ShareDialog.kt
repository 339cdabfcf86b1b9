/*
 * Shows a bottom-anchored share sheet whose grid of channels comes from the provider in the
 * ShareDialogData. While a channel runs, it also shows a separate loading dialog. onCreate must
 * run before showWithAnimation or dismiss, because it assigns the lateinit views those methods
 * animate. The sheet slides to translationY 0 on show, and dismiss slides it down by its own
 * height with DialogAnimatorListener attached. SharePresenter receives this dialog as its
 * ShareChannelListener, so channel start and finish calls come back here to show and hide the
 * loading dialog.
 */
package com.fenrozo.business.share.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.share.channel.ShareChannelListener
import app.share.channel.SharePresenter
import app.share.ui2.DialogAnimatorListener
import app.share.ui2.DismissDialogAction
import app.share.ui2.ShowDialogRunnable
import app.base.BaseApplication
import app.ui.anim.CubicBezierInterpolator
import app.ui.decor.GridSpacingDecoration
import app.list.adapter.ShareChannelAdapter
import app.share.ShareDialogData
import app.common.util.CommonUtils
import com.fenrozo.common.uistandard.dialog.BaseDialog
import com.ss.android.tutoring.R

class ShareDialog<T>(context: Context, private val shareDialogData: ShareDialogData<T>) :
    BaseDialog(context, R.style.DialogStyle), ShareChannelListener {

    companion object {
        /**
         * Shared by both the show animation and the dismiss animation.
         */
        private val showInterpolator = CubicBezierInterpolator(0.15, 0.12, 0.00, 1.00)
    }

    private lateinit var shareMainLayout: LinearLayout
    private lateinit var channelRecyclerView: RecyclerView
    private lateinit var cancelView: TextView
    /**
     * Created on the first onChannelStart and reused after that; stays null if no channel ever
     * starts.
     */
    private var loadingDialog: Dialog? = null

    /**
     * Calls the base dismiss directly, skipping the animated override below.
     */
    fun dismissWithoutAnimation() {
        super.dismiss()
    }

    override fun onChannelFinished() {
        // While the sheet is showing, the loading dialog closes after 240 ms, the same length as
        // the dismiss animation; otherwise it closes at once. A null loadingDialog makes both
        // branches do nothing.
        if (isShowing) {
            BaseApplication.mainHandler.postDelayed({
                loadingDialog?.dismiss()
            }, 240)
        } else {
            loadingDialog?.dismiss()
        }
    }

    override fun onChannelStart() {
        if (loadingDialog == null) {
            loadingDialog = ShareLoadingDialog(context)
        }
        loadingDialog?.show()
    }

    fun showWithAnimation() {
        CommonUtils.setViewVisible(shareMainLayout)
        shareMainLayout.let {
            it.animate()
                .translationY(0f)
                .setDuration(300)
                .setInterpolator(showInterpolator)
                .start()
        }
    }

    override fun dismiss() {
        CommonUtils.setViewVisible(shareMainLayout)
        shareMainLayout.let {
            // Slides the sheet down by its measured height, so a 600 px tall sheet ends at
            // translationY 600; the listener receives the animation callbacks.
            it.animate()
                .translationY(it.height.toFloat())
                .setDuration(240)
                .setInterpolator(showInterpolator)
                .setListener(DialogAnimatorListener(this))
                .start()
        }
    }

    fun dismissIfShowing(needDismiss: Boolean) {
        if (this.isShowing && needDismiss) {
            this.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.share_layout_dialog)
        setCanceledOnTouchOutside(true)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Assigning the edited params back through the setter makes the window apply the new
            // width and height.
            attributes = attributes
        }
        shareMainLayout = findViewById(R.id.share_main_view)
        channelRecyclerView = findViewById(R.id.share_channel_recycler_view)
        cancelView = findViewById(R.id.cancel_view)
        CommonUtils.setOnClickListenerSafe(cancelView, DismissDialogAction(this))
        // Posted to the view's queue, so ShowDialogRunnable runs later rather than inside
        // onCreate.
        shareMainLayout.post(ShowDialogRunnable(this))
        // With no channel provider, no adapter is set and the grid stays empty.
        shareDialogData.shareChannelProvider?.let {
            val sharePresenter = SharePresenter(
                this, shareDialogData.shareData,
                it, shareDialogData.shareLogParams, shareDialogData.trackHandlerWeakRef
            )
            val shareChannelAdapter = ShareChannelAdapter(sharePresenter)
            channelRecyclerView.apply {
                adapter = shareChannelAdapter
                setHasFixedSize(true)
                layoutManager = GridLayoutManager(context, 3)
                // Converts dp to pixels with rounding: at density 2.75, 66 dp gives 181.5 + 0.5 =
                // 182 px, and 48 dp gives 132.5, truncated to 132 px.
                val itemOffset = (66 * BaseApplication.instance.resources.displayMetrics.density + 0.5f).toInt()
                val lineSpacing = (48 * BaseApplication.instance.resources.displayMetrics.density + 0.5f).toInt()
                addItemDecoration(GridSpacingDecoration(3, itemOffset, lineSpacing))
            }
        }
    }

    override fun getDialog(): Dialog {
        return this
    }

}
