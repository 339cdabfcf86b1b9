/*
 * Manages a grid of up to nine photo slots: each picked image is stored as a local path, uploaded
 * after an auth request, and the keys returned by the uploads are gathered into uploadKeys.
 * uploadPhoto puts the path in the tapped slot or the next one and starts an upload. Its
 * UploadCallback remembers that exact path object. On success it files the key in keysByPath, and
 * syncUploadKeys rebuilds uploadKeys in slot order; on failure it drops the path. bindView wires
 * slot and close clicks and redraws the grid from imagePaths, so each change to imagePaths is
 * followed by a rebind.
 */
package app.question.tracking

import android.net.Uri
import android.view.View
import android.widget.TextView
import app.common.threads.AppExecutors
import app.common.util.requestAuth
import app.common.util.setOnClickListenerSafe
import app.question.upload.UploadErrorHandler
import app.question.upload.UploadListener
import app.question.upload.UploadTask
import app.question.util.FileUtils
import app.ui.toast.ToastUtils
import com.bytedance.common.utility.Logger
import com.facebook.drawee.view.SimpleDraweeView
import com.welsato.h.auth.proto.PB_Auth.AuthReq
import com.ss.android.tutoring.R
import com.ss.ttuploader.TTImageInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.io.File
import java.util.IdentityHashMap

class SelectPhotoViewModel @JvmOverloads constructor(private val isRequired: Boolean = true) : DetailModel<Any>(isRequired) {
    private var imagePaths: MutableList<String> = mutableListOf()
    /**
     * Slot last tapped; -1 means none, so uploadPhoto appends instead of replacing.
     */
    private var selectedIndex = -1
    private var imageViews: MutableList<SimpleDraweeView> = mutableListOf()
    private var closeViews: MutableList<View> = mutableListOf()
    /**
     * Rebuilt only from keysByPath, so it holds the keys of consecutive uploaded slots starting at
     * slot 0.
     */
    var uploadKeys: MutableList<String> = mutableListOf()
    /**
     * Upload keys filed under the path object they were uploaded for.
     */
    private val keysByPath: MutableMap<String, String> = IdentityHashMap()

    private var clickedIndex = 0

    var onPhotoSelected: (() -> Unit)? = null

    fun uploadPhoto(uri: Uri) {
        val path = FileUtils.getFilePath(uri)
        if (path == null) {
            ToastUtils.show("添加照片出错了，请重试")
            return
        }
        // A tapped filled slot is overwritten; tapping the empty add slot gives index == size,
        // which falls through to append.
        if (selectedIndex > -1 && selectedIndex < imagePaths.size) {
            imagePaths[selectedIndex] = path
        } else {
            imagePaths.add(path)
        }
        val image = arrayOf(path)
        // The path must already be in imagePaths here, because UploadCallback reads it on
        // construction; with selectedIndex -1, getOrNull fails and the just-appended last path is
        // taken.
        val callback = UploadCallback(selectedIndex)
        // The auth response feeds UploadTask on the main thread; an auth error goes to the shared
        // handler and also through the callback, so the slot is cleared.
        requestAuth(AuthReq())
                .subscribeOn(AppExecutors.networkScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UploadTask(image, callback), Consumer { t ->
                    UploadErrorHandler.accept(t)
                    callback.onUploadFailed()
                })
    }

    private fun syncUploadKeys() {
        // takeWhile stops at the first slot without a key: paths [a, b, c] with keys for a and c
        // give [keyA].
        val keys = imagePaths.map { keysByPath[it] }.takeWhile { it != null }.filterNotNull()
        uploadKeys.clear()
        uploadKeys.addAll(keys)
    }

    override fun bindView(view: View?) {
        if (!isRequired && view != null) {
            view.findViewById<TextView>(R.id.tv_optional_tip)?.text = "(必选)"
        }
        imageViews.clear()
        closeViews.clear()
        if (view != null) {
            // Nine slots in row-major order; imageViews and closeViews share indices.
            imageViews.add(view.findViewById<View>(R.id.image_0).findViewById(R.id.image))
            imageViews.add(view.findViewById<View>(R.id.image_1).findViewById(R.id.image))
            imageViews.add(view.findViewById<View>(R.id.image_2).findViewById(R.id.image))
            imageViews.add(view.findViewById<View>(R.id.image_10).findViewById(R.id.image))
            imageViews.add(view.findViewById<View>(R.id.image_11).findViewById(R.id.image))
            imageViews.add(view.findViewById<View>(R.id.image_12).findViewById(R.id.image))
            imageViews.add(view.findViewById<View>(R.id.image_20).findViewById(R.id.image))
            imageViews.add(view.findViewById<View>(R.id.image_21).findViewById(R.id.image))
            imageViews.add(view.findViewById<View>(R.id.image_22).findViewById(R.id.image))
            closeViews.add(view.findViewById<View>(R.id.image_0).findViewById(R.id.close))
            closeViews.add(view.findViewById<View>(R.id.image_1).findViewById(R.id.close))
            closeViews.add(view.findViewById<View>(R.id.image_2).findViewById(R.id.close))
            closeViews.add(view.findViewById<View>(R.id.image_10).findViewById(R.id.close))
            closeViews.add(view.findViewById<View>(R.id.image_11).findViewById(R.id.close))
            closeViews.add(view.findViewById<View>(R.id.image_12).findViewById(R.id.close))
            closeViews.add(view.findViewById<View>(R.id.image_20).findViewById(R.id.close))
            closeViews.add(view.findViewById<View>(R.id.image_21).findViewById(R.id.close))
            closeViews.add(view.findViewById<View>(R.id.image_22).findViewById(R.id.close))
        }
        for ((index, imgView) in imageViews.withIndex()) {
            // Records the slot before calling the host hook so the next uploadPhoto targets it.
            imgView.setOnClickListenerSafe {
                selectedIndex = index
                onPhotoSelected?.invoke()
            }
        }
        for ((index, imgCloseView) in closeViews.withIndex()) {
            imgCloseView.setOnClickListenerSafe {
                clickedIndex = index
                // Close views past the filled slots have no path, hence the range guard.
                if (index < imagePaths.size && index > -1) {
                    imagePaths.removeAt(index)
                }
                if (index < uploadKeys.size && index > -1) {
                    uploadKeys.removeAt(index)
                }
                // Rebuilds from keysByPath, so uploadKeys ends up in the new slot order whatever
                // removeAt did above.
                syncUploadKeys()
                imgCloseView.visibility = View.INVISIBLE
                // rebind from the root of the clicked view
                bindView(this@SelectPhotoViewModel.view)
            }
        }
        // With 4 paths, slots 0–3 show images and close buttons.
        val count = minOf(imagePaths.size, imageViews.size)
        for (i in 0 until count) {
            (imageViews[i].parent as View).visibility = View.VISIBLE
            imageViews[i].setImageURI(Uri.fromFile(File(imagePaths[i])), null)
            closeViews[i].visibility = View.VISIBLE
        }
        // The slot right after the last photo is shown empty as the add target, without a close
        // button.
        if (count < imageViews.size) {
            imageViews[count].setImageURI("")
            (imageViews[count].parent as View).visibility = View.VISIBLE
            closeViews[count].visibility = View.INVISIBLE
        }
        // Remaining slots are hidden but keep space in the first row and collapse in others: with
        // 1 path, slot 2 is invisible and slots 3–8 are gone.
        for (i in count + 1 until imageViews.size) {
            (imageViews[i].parent as View).visibility = if (i < 3) View.INVISIBLE else View.GONE
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.tutor_detail_model_add_photo
    }

    inner class UploadCallback(private val photoIndex: Int) : UploadListener {
        /**
         * Resolved once, so the identity search in the callbacks still finds this upload's slot
         * after earlier slots shift.
         */
        private val path = imagePaths.getOrNull(photoIndex) ?: imagePaths.last()

        override fun onUploadFailed() {
            Logger.i("SelectPhotoViewModel", "upload failed")
            // Reference equality keeps a later pick of an equal path string from being removed; if
            // this path was already removed, slot is -1 and nothing changes but the toast.
            val slot = imagePaths.indexOfFirst { it === path }
            if (slot > -1) {
                imagePaths.removeAt(slot)
                syncUploadKeys()
                bindView(this@SelectPhotoViewModel.view)
            }
            ToastUtils.show("上传照片失败，请重试")
        }

        override fun onUploadProgress(progress: Long) {
            Logger.i("SelectPhotoViewModel", "progress: $progress")
        }

        override fun onUploadSuccess(result: Any?) {
            // A null result ends here without storing a key.
            val imageInfo = result as TTImageInfo? ?: return
            val imageToskey = imageInfo.mImageToskey
            if (imageToskey != null) {
                // The key is filed under this upload's own path and the keys are rebuilt in slot
                // order, then the close button of the slot now holding that path is shown.
                keysByPath[path] = imageToskey
                syncUploadKeys()
                val slot = imagePaths.indexOfFirst { it === path }
                // If the path left imagePaths before success, slot is -1 and no close button
                // changes.
                if (slot > -1 && slot < closeViews.size) {
                    closeViews[slot].visibility = View.VISIBLE
                }

                Logger.i("SelectPhotoViewModel", "success : $imageToskey")
            }
        }
    }
}
