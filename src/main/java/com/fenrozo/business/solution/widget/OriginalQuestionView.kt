/*
 * Shows a question image in an inflated layout, with a placeholder drawee set up at construction
 * and the main image drawn either from a local file or through Fresco from a URL. setImage stores
 * both sources and shows the local file when its path passes isValidPath, falling back to
 * loadImage otherwise. It then wires the root and enlarge views to openFullImage. imageLoaded is
 * shared state: it becomes true when a local file is shown or Fresco reports a final image and
 * false on failure, and openFullImage reloads the URL while it is false before starting
 * OriginalQuestionActivity.
 */
package com.fenrozo.business.solution.widget

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Animatable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.base.BaseApplication
import app.common.file.isValidPath
import app.common.util.CommonUtils.createClickListener
import app.common.util.setOnClickListenerSafe
import app.solution.view.OriginalQuestionLogInfo
import com.bytedance.common.utility.Logger
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.fenrozo.business.solution.view.OriginalQuestionActivity
import com.fenrozo.common.uistandard.imageview.PressImageView
import com.ss.android.tutoring.R

/**
 * 原题区视图
 */
class OriginalQuestionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    // 原题图片 Url
    private var imageUrl: String? = null
    /**
     * Local file path kept so it can also be handed to the full-image screen, next to the URL.
     */
    private var localImagePath: String? = null
    /**
     * Lets openFullImage know whether the thumbnail still needs loading; a Fresco failure resets
     * it so the next open retries the URL.
     */
    private var imageLoaded = false

    init {
        LayoutInflater.from(context).inflate(R.layout.solution_original_question_view, this, true)

        // 占位图的资源 id
        val imageUrl = "res://${BaseApplication.appContext.packageName}/2131231472"
        // Tap-to-retry lets the user tap the placeholder to reload it if loading fails.
        val imageRequest = Fresco.newDraweeControllerBuilder().apply {
            setUri(Uri.parse(imageUrl))
            setTapToRetryEnabled(true)
        }.build()
        findViewById<SimpleDraweeView>(R.id.iv_placeHolder).apply { this.controller = imageRequest }

    }

    fun openFullImage() {
        if (!imageLoaded) {
            // Retries the URL before leaving, so the thumbnail can appear behind the full-image
            // screen.
            imageUrl?.let { loadImage(imageUrl) }
        }
        // The view's context must be an Activity for this cast; the shared element name must match
        // the one used by the target screen for the transition to link the two images.
        val options = ActivityOptions.makeSceneTransitionAnimation(context as Activity, findViewById<SimpleDraweeView>(R.id.iv_original), "image_big")
        Intent(context, OriginalQuestionActivity::class.java).let { intent ->
            imageUrl?.let { intent.putExtra("key_original_image_url", it) }
            // Each source is added only when non-null, so the target screen may receive one, both
            // or neither.
            localImagePath?.let { intent.putExtra("key_original_image_local_path", it) }
            return@let context.startActivity(intent, options.toBundle())
        }
    }


    /**
     * Null input is ignored; otherwise a new controller replaces the drawee's current one, and its
     * listener keeps imageLoaded in step with the request's outcome.
     */
    fun loadImage(imageUrl: String?) {
        if (imageUrl == null) return
        imageUrl.let { url ->
            val imageRequest = Fresco.newDraweeControllerBuilder().apply {
                setUri(url)
                //是否出现错误时tap to retry,默认为false
                setTapToRetryEnabled(true)
                setCallerContext(OriginalQuestionLogInfo())
                setControllerListener(object : BaseControllerListener<ImageInfo>() {
                    override fun onSubmit(id: String?, callerContext: Any?) {
                        Logger.i("OriginalQuestionView", "loadImg, valid image, onSubmit $id")
                    }

                    override fun onFailure(id: String?, throwable: Throwable?) {
                        Logger.i("OriginalQuestionView", "loadImg, valid image, onFailure $id")
                        imageLoaded = false
                    }

                    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                        Logger.i("OriginalQuestionView", "loadImg, valid image, onFinalImageSet $id")
                        imageLoaded = true
                    }
                })
            }.build()
            findViewById<SimpleDraweeView>(R.id.iv_original)?.controller = imageRequest
        }
    }


    fun setImage(imageUrl: String?, localImagePath: String? = null) {
        this.imageUrl = imageUrl
        this.localImagePath = localImagePath

        // A valid path shows the file and yields Unit, so neither fallback runs; an invalid path
        // runs the inner fallback, and a null path runs the outer one, so loadImage runs at most
        // once.
        localImagePath?.let { path ->
            path.takeIf { it.isValidPath() }?.let { lPath ->
                findViewById<SimpleDraweeView>(R.id.iv_original).setImageURI(Uri.parse("file://$lPath"))
                imageLoaded = true
            } ?: loadImage(imageUrl) // 本地图片无效，尝试获取图片 url
        } ?: loadImage(imageUrl) // 本地图片无效，尝试获取图片 url

        findViewById<FrameLayout>(R.id.root_view).run {
            setOnClickListenerSafe { openFullImage() }
        }

        findViewById<PressImageView>(R.id.iv_enlarge).run {
            setOnClickListenerSafe(createClickListener { openFullImage() })
        }
    }
}
