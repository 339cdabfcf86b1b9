/*
 * Shows a full-screen dialog that wraps a layout chosen by the caller. Builder-style setters and
 * populateParams write layout and view ids, texts, icons and callbacks into the shared params
 * object, while behavior holds the window and dismissal options. onViewCreated reads both once: it
 * picks the landscape or portrait container, inflates the layout, fills and shows the views whose
 * ids were given, and adds the layout to the container. Button clicks go through one shared
 * listener that matches the clicked id against params, so texts and icons must be set before the
 * view is created. Saved state, configuration changes and a final setup step are passed to params
 * together with the root layout.
 */
package app.activity

import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseApplication
import app.common.util.CommonUtils
import com.ss.android.tutoring.R
import androidx.fragment.app.DialogFragment

class StandardDialogFragment() : DialogFragment() {
    /**
     * The application context from BaseApplication, not the host activity, is used for string
     * lookups and for inflating the caller's layout.
     */
    val context = BaseApplication.appContext
    /**
     * The orientation-specific container that receives the caller's layout; it stays null until
     * onViewCreated.
     */
    var contentLayout: FrameLayout? = null
    /**
     * The full-screen root: its clicks may dismiss the dialog, and it is handed to params on save,
     * restore and configuration changes.
     */
    var rootLayout: FrameLayout? = null
    var params: DialogWrapper = DialogWrapper()
    var behavior: DialogSettings = DialogSettings()
    var viewCache: HashMap<Any, Any>? = null

    /** The same params, behaviour and context under the names other pages use. */
    val settings: DialogWrapper get() = params
    val config: DialogSettings get() = behavior
    val mContext get() = context

    /** The content layout and its views, by name (see [populateParams]). */
    fun setDialogContentView(
        layoutResId: Int,
        iconViewId: Int? = null,
        messageViewId: Int? = null,
        msg2ViewId: Int? = null,
        titleViewId: Int? = null,
        icon2ViewId: Int? = null,
        closeViewId: Int? = null,
    ): StandardDialogFragment = populateParams(
        this, layoutResId,
        imageViewId = iconViewId, nextImageViewId = icon2ViewId,
        titleTextViewId = titleViewId, msgTextViewId = messageViewId, nextMsgTextViewId = msg2ViewId,
        closeBtnId = closeViewId
    )

    /**
     * Each setter only writes into params and returns this for chaining; values set after
     * onViewCreated are not shown.
     */
    fun setMessage(msgText: CharSequence): StandardDialogFragment {
        this.params.msgText = msgText
        return this
    }

    fun setPositiveText(positiveText: CharSequence): StandardDialogFragment {
        this.params.positiveText = positiveText
        return this
    }

    fun setIconRes(iconRes: Int): StandardDialogFragment {
        this.params.imageRes = iconRes
        return this
    }

    /**
     * The string is resolved now, through the application context, and stored in params as plain
     * text.
     */
    fun setMessageRes(stringRes: Int): StandardDialogFragment {
        this.params.msgText = context.getString(stringRes)
        return this
    }


    fun setTitleRes(stringRes: Int): StandardDialogFragment {
        this.params.titleText = context.getString(stringRes)
        return this
    }

    fun setPositiveTextRes(stringRes: Int): StandardDialogFragment {
        this.params.positiveText = context.getString(stringRes)
        return this
    }

    fun setNegativeTextRes(stringRes: Int): StandardDialogFragment {
        this.params.negativeText = context.getString(stringRes)
        return this
    }

    /**
     * Callbacks are read only when a button is clicked, so unlike texts they can still be replaced
     * while the dialog is shown.
     */
    fun setNegativeCallback(func: () -> Unit): StandardDialogFragment {
        this.params.negativeCallback = func
        return this
    }

    fun setPositiveCallback(func: () -> Unit): StandardDialogFragment {
        this.params.positiveCallback = func
        return this
    }

    /**
     * rootLayout is null here if the view was never created.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        this.params.saveInstance(outState, this.rootLayout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // style 0: the normal dialog style, themed full screen
        this.setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only params reacts here; the container picked by orientation in onViewCreated is not
        // chosen again.
        this.params.configurationChanged(newConfig, this.rootLayout)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only the shared container is inflated here; the caller's layout is added later, in
        // onViewCreated.
        return inflater.inflate(R.layout.ui_standard_dialog_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.window?.let {
            // The translucent status and navigation flags let the full-screen content extend
            // behind the system bars.
            it.setBackgroundDrawable(ColorDrawable(behavior.windowBgColor))
            it.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            it.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            it.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        rootLayout = this.view?.findViewById<FrameLayout>(R.id.function_dialog_root_layout)
        // Only the one container matching the orientation at creation time is made visible and
        // filled.
        contentLayout = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.view?.findViewById<FrameLayout>(R.id.function_dialog_container_landscape_layout)
        } else {
            this.view?.findViewById<FrameLayout>(R.id.function_dialog_container_portrait_layout)
        }
        contentLayout?.visibility = View.VISIBLE
        // The layout is inflated with no parent and later added with MATCH_PARENT size. If
        // dialogLayoutId is null, layout is null and every lookup below finds nothing.
        val layout: View? = params.dialogLayoutId?.let {
            LayoutInflater.from(context).inflate(it, null)
        }
        // An image view is made visible whenever its id is given and found, even if no image
        // resource is set.
        params.imageViewId?.let {
            layout?.findViewById<ImageView?>(it)
        }?.also {
            params.imageRes?.let { img ->
                it.setImageResource(img)
            }
        }?.visibility = View.VISIBLE
        params.nextImageViewId?.let {
            layout?.findViewById<ImageView?>(it)
        }?.also {
            params.nextImageRes?.let { img ->
                it.setImageResource(img)
            }
        }?.visibility = View.VISIBLE
        // A text view is filled and shown only for non-blank text; otherwise it keeps the
        // visibility set in its layout.
        params.titleTextViewId?.let {
            layout?.findViewById<TextView?>(it)
        }?.also {
            if (params.titleText.isNotBlank()) {
                it.text = params.titleText
                it.visibility = View.VISIBLE
            }
        }
        params.msgTextViewId?.let {
            layout?.findViewById<TextView?>(it)
        }?.also {

            if (params.msgText.isNotBlank()) {
                it.text = params.msgText
                it.visibility = View.VISIBLE
            }


        }
        params.nextMsgTextViewId?.let {
            layout?.findViewById<TextView?>(it)
        }?.also {

            if (params.nextMsgText.isNotBlank()) {
                it.text = params.nextMsgText
                it.visibility = View.VISIBLE
            }


        }
        // A button gets text and the shared listener only when its text is non-blank, so a blank
        // button never fires its callback.
        params.positiveBtnId?.let {
            layout?.findViewById<TextView?>(it)
        }?.also {
            if (params.positiveText.isNotBlank()) {
                it.text = params.positiveText
                it.visibility = View.VISIBLE

                CommonUtils.setOnClickListenerSafe(it, buttonClickListener)
            }
        }
        params.negativeBtnId?.let {
            layout?.findViewById<TextView?>(it)
        }?.also {
            if (params.negativeText.isNotBlank()) {
                it.text = params.negativeText
                it.visibility = View.VISIBLE

                CommonUtils.setOnClickListenerSafe(it, buttonClickListener)
            }
        }
        // The close button gets no text check: once found, it is always wired and shown.
        params.closeBtnId?.let {
            layout?.findViewById<ImageView?>(it)
        }?.also {
            CommonUtils.setOnClickListenerSafe(it, buttonClickListener)
        }?.visibility = View.VISIBLE
        if (layout != null) {
            contentLayout?.addView(layout, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
        // A rotation of 0 is skipped; for example, 90 turns the whole container a quarter turn.
        if(behavior.rotation!=0){
            contentLayout?.rotation = behavior.rotation.toFloat()
        }
        dialog?.setOnKeyListener(BackKeyListener(this))
        contentLayout?.let {
            // consumes clicks on the content so they don't reach the root layout
            CommonUtils.setOnClickListenerSafe(it) { }
        }
        // Clicks on the content are consumed above, so root clicks come only from taps outside it.
        // They dismiss the dialog only when outsideCancelable is set.
        rootLayout?.let {
            CommonUtils.setOnClickListenerSafe(it) {
                if (behavior.outsideCancelable) {
                    this@StandardDialogFragment.dismiss()
                }
            }

        }
        // Restoring runs after every view is built and added, so params works on a fully filled
        // root.
        savedInstanceState?.let {
            params.recoveryData(it, rootLayout)
        }


        // Runs last on every view creation, after any restore.
        params.expandedAction(rootLayout)




    }

    override fun onStop() {
        super.onStop()
        // dismissAllowingStateLoss is used because onStop can come after the state is saved, when
        // a plain dismiss is not allowed.
        if (behavior.homeToDismiss) {
            this.dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {

        super.onDestroyView()
        viewCache?.clear()
    }

    /**
     * Built once, when the fragment is constructed. The clicked id is checked against the
     * positive, negative and close ids in that order, so if two ids are equal the first match
     * wins. The callback runs before the optional dismiss.
     */
    val buttonClickListener = CommonUtils.createClickListener {
        val mCliickedId = it?.id
        if (mCliickedId == params.positiveBtnId) {


            params.positiveCallback.invoke()


            if (behavior.btnToDismiss) {
                this.dismiss()

            }
        } else if (mCliickedId == params.negativeBtnId) {


            params.negativeCallback.invoke()


            if (behavior.btnToDismiss) {
                this.dismiss()
            }
        } else if (mCliickedId == params.closeBtnId) {


            params.closeCallback.invoke()


            if (behavior.btnToDismiss) {
                this.dismiss()

            }
        }


    }

    companion object {
        /**
         * JvmStatic lets Java callers use this as a plain static method.
         */
        @JvmStatic
        fun populateParams(
            dialog: StandardDialogFragment,
            id: Int,
            imageViewId: Int? = null,
            nextImageViewId: Int? = null,
            titleTextViewId: Int? = null,
            msgTextViewId: Int? = null,
            nextMsgTextViewId: Int? = null,
            positiveBtnId: Int? = null,
            negativeBtnId: Int? = null,
            closeBtnId: Int? = null,
        ): StandardDialogFragment {
            // Every id is overwritten, nulls included, so a second call clears ids that the first
            // call set.
            dialog.params.apply {
                dialogLayoutId = id
                this.imageViewId = imageViewId
                this.nextImageViewId = nextImageViewId
                this.titleTextViewId = titleTextViewId
                this.msgTextViewId = msgTextViewId
                this.nextMsgTextViewId = nextMsgTextViewId
                this.positiveBtnId = positiveBtnId
                this.negativeBtnId = negativeBtnId
                this.closeBtnId = closeBtnId
            }
            return dialog
        }
    }

}
