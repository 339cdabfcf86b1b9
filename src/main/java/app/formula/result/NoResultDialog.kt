/*
 * Shows a full-screen, non-cancelable dialog that tells the user a formula image gave no result.
 * It inflates a shell layout, puts a portrait or landscape content view inside its container and
 * rotates the card to match the given tab direction. The close button is hidden, so the try-again
 * text is the way out. The showing and the try-again click are each reported to an optional
 * tracker, and the optional callback runs on every dismissal.
 */
package app.formula.result

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.base.BaseApplication
import app.common.util.dispatchEvent
import app.common.util.setOnClickListenerSafe
import app.common.util.setViewGone
import app.submit.preview.TabDirection
import a.r.a.track.TrackEvent
import a.r.a.track.TrackHandler
import app.util.DensityUtils
import com.fenrozo.common.uistandard.imageview.PressImageView
import com.ss.android.tutoring.R

/**
 * direction picks both the content layout and the card rotation. eventTracker may be null, because
 * dispatchEvent is called on it as a nullable receiver.
 */
class NoResultDialog (private val direction: TabDirection = TabDirection.VERTICAL, private val dismissCallback: (() -> Unit)? = null, private val eventTracker: TrackHandler? = null) : DialogFragment() {

    /**
     * Drops cached view references so they don't outlive the destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    /**
     * Runs the callback for any dismissal, including the one from the try-again click.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissCallback?.invoke()
    }

    /**
     * The show event is dispatched after the fragment transaction is queued, only when show is
     * called this way.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        eventTracker.dispatchEvent(TrackEvent.of("math_expression_no_result_show"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val contentView: View = if (direction == TabDirection.VERTICAL) {
            LayoutInflater.from(requireContext()).inflate(R.layout.submit_formula_no_result_port, null)
        } else {
            val tmpView = LayoutInflater.from(requireContext()).inflate(R.layout.submit_formula_no_result_land, null)
            val formulaNoResultLayout = tmpView.findViewById<LinearLayout>(R.id.formula_no_result_ll)
            val layoutParams = formulaNoResultLayout.layoutParams as FrameLayout.LayoutParams
            // The landscape content height is the screen height minus 80dp, rounded to the nearest
            // pixel. At density 3.0 that is 240.5, giving 240px, so a 2000px screen gets 1760px.
            val height = DensityUtils.getScreenHeight(BaseApplication.instance) -
                    (BaseApplication.instance.resources.displayMetrics.density * 80 + 0.5f).toInt()
            layoutParams.height = height
            formulaNoResultLayout.layoutParams = layoutParams
            tmpView
        }

        // Clearing the card background lets the inflated content supply its own look.
        view.findViewById<ViewGroup>(R.id.fl_dialog_card).background = null

        val rotationAngle = direction.degrees
        view.findViewById<FrameLayout>(R.id.fl_container).addView(
                contentView,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )

        // A rotation of zero leaves the card untouched. Any other value turns the whole card, the
        // content included.
        if (rotationAngle != 0) {
            view.findViewById<FrameLayout>(R.id.fl_dialog_card).rotation = rotationAngle.toFloat()
        }

        if (viewCache == null) {
            viewCache = HashMap()
        }
        // The close button is looked up once from the fragment root and then kept by id in the
        // cache.
        val cache = viewCache!!
        var closeBtn = cache[R.id.iv_close]
        if (closeBtn == null) {
            val root = this.view
            if (root != null) {
                closeBtn = root.findViewById(R.id.iv_close)
                cache[R.id.iv_close] = closeBtn
            }
        }
        // Hiding close is consistent with the dialog being non-cancelable, so the only exit is the
        // try-again action.
        setViewGone(closeBtn as PressImageView)
        // The dialog is dismissed before the click is tracked, so dismissCallback has already run.
        contentView.findViewById<TextView>(R.id.aisolve_try_again).setOnClickListenerSafe {
            dismiss()
            eventTracker.dispatchEvent(TrackEvent.of("math_expression_no_result_click"))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The title feature is requested here, before any content is added, because window
        // features must be requested before content is set.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)

        // ARGB black with alpha 0x99 (about 60 percent). It is applied as the window background,
        // not as a navigation bar color.
        val navBarColorInHex = 0x99000000.toInt()
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(navBarColorInHex))
            // translucent status and navigation bars, not full screen
            addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        // The shell layout holds the card and the container that onViewCreated fills.
        return inflater.inflate(R.layout.submit_hint_dialog_layout, container, false)
    }

    /**
     * Lazily created in onViewCreated and cleared in onDestroyView.
     */
    private var viewCache: HashMap<Int, View?>? = null

}
