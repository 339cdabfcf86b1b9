/*
 * Full-screen guide dialog that cannot be cancelled, highlighting a home-screen row with an
 * animated finger; tapping the highlighted area starts a submit flow. A caller passes the target
 * row to showGuideAt, which measures its screen position and width into two fields before showing
 * the dialog. onViewCreated then uses those fields to place the guide root and the finger icon.
 * The finger's looping animator is built once, paused and resumed with the fragment, and cancelled
 * on destroy. A tap on the guide starts a submit through the service locator, stores a preference
 * flag and dismisses the dialog.
 */
package app.home.recent

import app.service.locator.ServiceLocator
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.base.BaseApplication
import app.common.util.setViewMarginLeft
import app.common.util.setViewMarginTop
import app.common.util.startSubmit
import app.ui.click.bounceOnPressWithHaptic
import app.util.keva.KevaManager
import com.fenrozo.commonbusiness.service.submit.ISubmitService
import com.ss.android.tutoring.R
import androidx.core.view.ViewCompat

/**
 * 引导弹窗
 */
class HomeGuideDialog(
) : DialogFragment() {
    /**
     * Both values are saved in onSaveInstanceState and read back in onViewStateRestored, so they survive recreation.
     */
    private var guideTopMargin = 0
    /**
     * Width of the target row plus 20dp; a 300 px row at density 3 gives 300 + 60 = 360.
     * onViewCreated uses half of it to centre the finger.
     */
    private var guideViewWidth : Int = 0
    /**
     * Endless finger animation, built only once the icon has a layout; while it is null, the
     * lifecycle calls below do nothing.
     */
    private var guideAnimator: Animator? = null

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the endless animator so it stops moving the finger once the fragment is
        // destroyed.
        guideAnimator?.cancel()
    }

    override fun onPause() {
        super.onPause()
        // Together with onResume, this keeps the infinite loop from running while the dialog is
        // not in the foreground.
        guideAnimator?.pause()
    }

    override fun onResume() {
        super.onResume()
        // Resumes only an animator that onPause paused; one not yet started is left alone.
        guideAnimator?.takeIf { it.isPaused == true }?.resume()
    }

    override fun onStart() {
        super.onStart()
        // Stretches the dialog window to match the parent in both directions every time the
        // fragment starts.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Set before the super call, so back presses and touches outside cannot cancel the guide.
        isCancelable = false
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The saved values are read here too, because onViewCreated runs before
        // onViewStateRestored and needs the restored margin and width when placing the views.
        guideTopMargin = savedInstanceState?.getInt("GUIDE_TOP_MARGIN", guideTopMargin) ?: guideTopMargin
        guideViewWidth = savedInstanceState?.getInt("GUIDE_VIEW_WIDTH", guideViewWidth) ?: guideViewWidth
        // The full-screen style is set in onCreate, before the dialog itself is created.
        setStyle(STYLE_NORMAL, R.style.HomeFullScreenDialogStyle)
    }



    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read in onViewStateRestored.
        outState.putInt("GUIDE_TOP_MARGIN", guideTopMargin)
        outState.putInt("GUIDE_VIEW_WIDTH", guideViewWidth)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Without a saved bundle, or a missing key, each value keeps its current value.
        guideTopMargin = savedInstanceState?.getInt("GUIDE_TOP_MARGIN", guideTopMargin) ?: guideTopMargin
        guideViewWidth = savedInstanceState?.getInt("GUIDE_VIEW_WIDTH", guideViewWidth) ?: guideViewWidth
    }

    fun showGuideAt(view: LinearLayout, fragmentManager: FragmentManager) {
        //1. guideTopMargin
        val guideLocations = IntArray(2)
        view.getLocationOnScreen(guideLocations)
        // Top margin is the row's screen Y minus 10dp; at Y 600 and density 3, 600 - 30 = 570.
        guideTopMargin = guideLocations[1] - (BaseApplication.instance.resources.displayMetrics.density * 10 + 0.5f).toInt()
        //2. guideViewWidth
        guideViewWidth = view.width + (BaseApplication.instance.resources.displayMetrics.density * 20 + 0.5f).toInt()
        // Both fields must be filled before show, because the dialog's view reads them only when
        // it is created later.
        show(fragmentManager, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //1. guide root
        setViewMarginTop(
            view.findViewById<LinearLayout>(R.id.home_layout_guide_root),
            guideTopMargin + 36
        )
        //2. guide icon
        setViewMarginTop(
            view.findViewById<ImageView>(R.id.home_guide_iv_finger),
            guideTopMargin + (BaseApplication.instance.resources.displayMetrics.density * 92 + 0.5f).toInt()
        )
        // Centres the finger: half the widened width minus 10dp, so width 360 at density 3 gives
        // 180 - 30 = 150 px.
        setViewMarginLeft(
            view.findViewById<ImageView>(R.id.home_guide_iv_finger),
            guideViewWidth/2 - (BaseApplication.instance.resources.displayMetrics.density * 10 + 0.5f).toInt()
        )
        //3. guide icon animation
        val guideView = view.findViewById<ImageView>(R.id.home_guide_iv_finger)
        // If the icon already has a valid layout, the animation starts now. Otherwise it starts on
        // the next layout pass.
        if (ViewCompat.isLaidOut(guideView) && !guideView.isLayoutRequested) {
            // Builds the animator only once per fragment instance, so a second start does not
            // stack another set.
            if (guideAnimator == null) {
                // Both axes move from 0 to -20dp and back within one second and repeat forever, so
                // the finger bobs up and to the left; at density 3 the peak offset is -60 px.
                guideAnimator  = AnimatorSet().apply {
                    //平移动画
                    val animX = ObjectAnimator.ofFloat(guideView, "translationX", 0f, -(BaseApplication.instance.resources.displayMetrics.density * 20 + 0.5f).toInt().toFloat(), 0f).apply {
                        duration = 1000L
                        repeatCount = ObjectAnimator.INFINITE
                    }
                    val animY = ObjectAnimator.ofFloat(
                        guideView,
                        "translationY",
                        0f,
                        -(BaseApplication.instance.resources.displayMetrics.density * 20 + 0.5f).toInt().toFloat(),
                        0f
                    ).apply {
                        duration = 1000L
                        repeatCount = ObjectAnimator.INFINITE
                    }
                    playTogether(animX, animY)
                }
            }
            guideAnimator?.start()
        } else {
            guideView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself first so it fires once, and later layouts do not
                    // restart the animator.
                    v.removeOnLayoutChangeListener(this)
                    if (guideAnimator == null) {
                        guideAnimator  = AnimatorSet().apply {
                            //平移动画
                            val animX = ObjectAnimator.ofFloat(v, "translationX", 0f, -(BaseApplication.instance.resources.displayMetrics.density * 20 + 0.5f).toInt().toFloat(), 0f).apply {
                                duration = 1000L
                                repeatCount = ObjectAnimator.INFINITE
                            }
                            val animY = ObjectAnimator.ofFloat(v, "translationY", 0f, -(BaseApplication.instance.resources.displayMetrics.density * 20 + 0.5f).toInt().toFloat(), 0f).apply {
                                duration = 1000L
                                repeatCount = ObjectAnimator.INFINITE
                            }
                            playTogether(animX, animY)
                        }
                    }
                    guideAnimator?.start()
                }
            })
        }

        //4. touch click
        bounceOnPressWithHaptic(view.findViewById<LinearLayout>(R.id.home_layout_guide_root)) {
            // Without an activity, the submit and the flag write are skipped, but the dialog still
            // closes.
            activity?.let {activity->
                val service = ServiceLocator.getService(ISubmitService::class.java)
                service.startSubmit(activity, "", "", "", 1)
                //保存记录
                KevaManager.openRepo(BaseApplication.instance, "default_sp")
                    .putBoolean("key_should_pop_up_operation_dialog", true)
            }
            dismiss()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Dims everything behind the guide with black at alpha 204 of 255 (about 80%). It also
        // makes the status and navigation bars translucent so the window draws under them.
        dialog?.window?.let { dialogWindow ->
            dialogWindow.setBackgroundDrawable(ColorDrawable(Color.argb(204, 0, 0, 0)))
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            // Clearing the fullscreen flag keeps the status bar visible above the dim layer.
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        return inflater.inflate(R.layout.home_dialog_homework_ask_guide, container)
    }


}
