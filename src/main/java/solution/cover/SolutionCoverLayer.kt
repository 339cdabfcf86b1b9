/*
 * Video-player layer that covers the player with either a cover image or a LaTeX rendering until
 * rendering starts, then brings the LaTeX back when the video is released. createViews inflates
 * the views once and picks the image or the LaTeX by whether the file named in uriText exists.
 * handleEvent toggles visibility for the three event codes it registers, so createViews must run
 * before any event arrives.
 */
package solution.cover

import android.content.Context
import android.net.Uri
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.ss.android.videoshop.event.BaseEvent
import com.ss.android.videoshop.event.CodeEvent
import com.ss.android.videoshop.layer.BaseLayer
import com.bytedance.common.utility.Logger
import com.edu.ev.latex.android.LaTeXtView
import com.facebook.drawee.view.SimpleDraweeView
import com.ss.android.tutoring.R
import java.io.File

class SolutionCoverLayer(val uriText: String?, val latexText: CharSequence?) : BaseLayer() {
    lateinit var rootView: View
    lateinit var latexView: LaTeXtView
    lateinit var latexRoot: FrameLayout
    lateinit var imageView: SimpleDraweeView

    override fun createViews(context: Context?, inflater: LayoutInflater?): List<Pair<View, RelativeLayout.LayoutParams>> {
        if (context != null && inflater != null) {
            // Views are inflated only on the first call; later calls return the same root.
            if (!this::rootView.isInitialized) {
                rootView = inflater.inflate(R.layout.solution_video_cover_layer, null)
                latexView = rootView.findViewById(R.id.latex_cover)
                latexRoot = rootView.findViewById(R.id.latext_root)
                latexView?.retryIconDrawable = null
                imageView = rootView.findViewById(R.id.sdv_cover)
                uriText?.let {
                    // the cover image is only shown when the local file exists
                    val uri = Uri.parse(it)
                    // A uri with any other scheme, such as content, throws
                    // IllegalArgumentException here instead of falling back to LaTeX.
                    require(uri.scheme == "file") { "Uri lacks 'file' scheme: $uri" }
                    val path = requireNotNull(uri.path) { "Uri path is null: $uri" }
                    var coverUri: String? = it
                    // A missing file is treated like a null uriText: the image is hidden and the
                    // LaTeX stays visible.
                    if (!File(path).exists()) coverUri = null
                    coverUri?.let { it1 ->
                        latexRoot.visibility = View.GONE
                        imageView.setImageURI(
                            it1,
                            context
                        )
                    } ?: run { imageView.visibility = View.GONE }
                } ?: run { imageView.visibility = View.GONE }
                // The LaTeX text is set even when the image is shown, so it is ready when the
                // release event shows it again.
                latexView.setLaTeXText(latexText)
            }
            // The cover fills the layer in both directions.
            return listOf(Pair(rootView, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)))
        } else {
            // With a null context or inflater nothing is built here and the lateinit views stay
            // unset.
            return super.createViews(context, inflater)
        }
    }

    override fun getLayerId(): Int {
        return 1
    }

    override fun getHandledEventCodes(): ArrayList<Int> {
        val arrayList = ArrayList<Int>()
        arrayList.add(112)
        arrayList.add(102)
        arrayList.add(101)
        return arrayList
    }

    override fun handleEvent(event: BaseEvent?): Boolean {
        // A null event gives a null code and returns false; an event that is not a CodeEvent
        // throws ClassCastException.
        when ((event as CodeEvent?)?.code) {
            112 -> {
                Logger.d("SolutionCoverLayer", "RENDER_START $this")
                rootView.visibility = View.GONE
                return true
            }
            102 -> {
                Logger.d("SolutionCoverLayer", "PLAY_COMPLETE $this")
                return true
            }
            101 -> {
                Logger.d("SolutionCoverLayer", "VIDEO_RELEASE $this")
                // On release the cover comes back in LaTeX form only, even if an image was shown
                // before.
                rootView.visibility = View.VISIBLE
                imageView.visibility = View.GONE
                latexView.visibility = View.VISIBLE
                latexRoot.visibility = View.VISIBLE
                return true
            }
            else -> {
                return false
            }
        }
    }
}
