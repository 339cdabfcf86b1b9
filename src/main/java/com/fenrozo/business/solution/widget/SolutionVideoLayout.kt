/*
 * Holds a video view with a LaTeX cover layered over it. setCover loads the cover text and records
 * whether the cover may show. pauseVideo and switchVideo then show or hide the cover root, and
 * they share the autoPlay flag, which decides whether the next switchVideo starts playback.
 */
package com.fenrozo.business.solution.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.edu.ev.latex.android.LaTeXtView
import com.fenrozo.common.video.view.LegendVideoView
import com.ss.android.tutoring.R
import com.ss.android.videoshop.context.VideoContext

class SolutionVideoLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        RelativeLayout(context, attrs, defStyleAttr) {

    private var coverVisible = false
    /**
     * Starts true, so the first switchVideo after construction plays.
     */
    private var autoPlay = true

    val videoView: LegendVideoView
    val coverView: LaTeXtView
    val latexRoot: FrameLayout

    init {
        LayoutInflater.from(context).inflate(R.layout.solution_video_layout_with_cover, this)
        videoView = this.findViewById(R.id.video_layout)
        coverView = this.findViewById(R.id.latex_cover)
        latexRoot = this.findViewById(R.id.latext_root)
    }


    fun pauseVideo() {
        // autoPlay is set again only when the player is not prepared and is either playing or has
        // not started rendering. Otherwise it stays false after a switch, so the next switch skips
        // play2 and passes false to applyMuteAndPlay.
        if (!videoView.isPrepared &&
                (videoView.isPlaying || !videoView.isRenderStarted)) {
            autoPlay = true
        }
        videoView.pausePlayback()
        if (coverVisible) {
            latexRoot.visibility = View.VISIBLE
        }
        VideoContext.a(context).h(false)
    }


    fun switchVideo() {
        if (VideoContext.a(context)
                        .b(videoView)
        ) {
            VideoContext.a(context).h(videoView.playEntity.isMuted)
            if (autoPlay) {
                videoView.play2()
            }
        } else {
            videoView.applyMuteAndPlay(autoPlay)
        }
        // Cleared after every switch, whichever branch ran.
        autoPlay = false

        if (coverVisible) {
            latexRoot.visibility = View.GONE
        }
    }

    /**
     * Passing false does not hide a cover root that is already showing; it only stops later pause
     * and switch calls from changing it.
     */
    fun setCover(coverVisible: Boolean, coverStr: String) {
        coverView.setLaTeXText(coverStr)
        this.coverVisible = coverVisible
        if (this.coverVisible) {
            latexRoot.visibility = View.VISIBLE
        }
    }

}
