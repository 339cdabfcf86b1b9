/*
 * Gets an avatar image in three ways: by opening a gallery picker through IPickerService, by
 * showing the current avatar in PersonalPhotoProcessFragment, or by launching the camera with a
 * prepared output file. The avatar shown comes from Fresco's disk cache; when that misses, a
 * bundled default image is written to a temp file. Each permission-gated action is wrapped in a
 * Runnable that runs at once when the permission is held, or later from the grant callback. The
 * camera path records its output file on PersonalActivity before starting the camera, so the
 * activity's result handling can find the photo.
 */
package app.account.photo

import com.facebook.binaryresource.FileBinaryResource
import com.facebook.cache.common.SimpleCacheKey
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import app.common.util.CommonUtils
import a.r.a.track.TrackEvent
import a.r.a.track.TrackHandler
import app.base.BaseApplication
import app.solution.teacher.PathUtils
import account.avatar.PersonalPhotoProcessFragment
import app.solution.teacher.GradeRepository
import app.main.common.ui.permission.PermissionListener
import app.main.common.ui.permission.PermissionManager
import app.service.locator.ServiceLocator
import com.bytedance.common.utility.Logger
import com.facebook.drawee.backends.pipeline.Fresco
import com.fenrozo.business.account.userinfo.page.PersonalActivity
import com.fenrozo.commonbusiness.service.account.user.IUserService
import com.fenrozo.commonbusiness.service.picker.IPickerService
import com.ss.android.tutoring.R
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

object PhotoGotWrapper {
    /**
     * True on API 23 and below, M included; takePhoto uses it to pick the output file location.
     */
    val isLowerM by lazy { Build.VERSION.SDK_INT <= Build.VERSION_CODES.M }

    /**
     * 开启选择照片界面
     * */
    fun pickFromGallery(fragment: Fragment) {
        // A fragment that is not attached to an activity makes the call return without doing
        // anything.
        val activity = fragment.activity as? Activity ?: return
        val r = Runnable {
            ServiceLocator.getService(IPickerService::class.java).openGalleryForResult(activity)
        }
        // If storage permission is missing, checkStoragePermission requests it and runs r on
        // grant, so the gallery opens without a second tap.
        if (checkStoragePermission(activity, r)) {
            r.run()
        } else {
            Logger.d("account-PhotoGotWrapper", "pickFromGallery, waiting for storage permission")
        }
    }

    /**
     * 查看照片
     * */
    fun viewPhoto(fragment: Fragment) {
        val url = GradeRepository.currentUser.avatar
        Logger.d("account-PhotoGotWrapper", "gotoViewPhoto, uri: $url")
        if (url.isNullOrEmpty()) {
            Logger.d("account-PhotoGotWrapper", "gotoViewPhoto, viewLocalPhoto: url empty")
            viewDefaultPhoto(fragment)
        } else {
            // The file is found only if Fresco cached the image under exactly this URL as a
            // SimpleCacheKey; a miss falls back to the default image.
            val fileCache = Fresco.getImagePipelineFactory().mainFileCache
            val cacheKey = SimpleCacheKey(url)
            // Any other resource type casts to null and also leads to the default image.
            val binaryResource = fileCache.getResource(cacheKey) as? FileBinaryResource
            val photoFile = binaryResource?.file
            if (photoFile == null) {
                Logger.d("account-PhotoGotWrapper", "gotoViewPhoto, viewLocalPhoto: get cache bitmap null")
                viewDefaultPhoto(fragment)
                return
            }
            val pathString = Uri.fromFile(photoFile).toString()
            Logger.d("account-PhotoGotWrapper", "gotoViewPhoto, pathString: $pathString")
            // A PersonalPhotoProcessFragment already in the container is updated in place, not
            // stacked again; the argument 1 is passed the same way in both branches.
            val photoWatchFragment =
                fragment.fragmentManager?.findFragmentById(R.id.personal_container)
            if (photoWatchFragment is PersonalPhotoProcessFragment) {
                photoWatchFragment.setImageArgs(pathString, 1)
            } else {
                // The new fragment is shown only when the host is a PersonalActivity; otherwise
                // nothing appears.
                val photoProcessFragment = PersonalPhotoProcessFragment.newInstance(pathString, 1)
                (fragment.activity as? PersonalActivity)?.switchFragment(photoProcessFragment)
            }
        }
    }

    /**
     * 查看头像界面的默认图片
     * */
    fun viewDefaultPhoto(fragment: Fragment) {
        Logger.d("account-PhotoGotWrapper", "gotoViewPhoto, uri empty")
        val isTeacher = ServiceLocator.getService(IUserService::class.java).isTeacher()
        // The temp file name depends only on the teacher flag, so it is decoded and written once
        // and then reused across calls.
        val avatarFile = PathUtils.getTempFile(
            if (isTeacher) "ui_standard_teacher_avatar_square.png"
            else "ui_standard_student_avatar_square.png"
        )

        if (!avatarFile.exists()) {
            val bitmap = BitmapFactory.decodeResource(
                BaseApplication.getAppContext().resources,
                if (isTeacher) R.drawable.ui_standard_teacher_avatar_square
                else R.drawable.ui_standard_student_avatar_square
            )
            // decodeResource can return null; in that case nothing is written and the second
            // existence check ends the call.
            if (bitmap != null) {
                var os: FileOutputStream? = null
                try {
                    os = FileOutputStream(avatarFile)
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)
                } catch (e: Exception) {
                }

                // Flush and close run in their own try, so the stream is still closed when
                // compress throws after the stream was opened.
                try {
                    os?.flush()
                    os?.close()
                } catch (e: Exception) {
                }
            }
        }
        // Write errors above are swallowed, so this existence check is what decides whether a
        // photo can be shown.
        if (!avatarFile.exists()) {
            Logger.d("account-PhotoGotWrapper", "gotoViewPhoto, failed")
            return
        }
        val pathString = Uri.fromFile(avatarFile).toString()
        val photoWatchFragment =
            fragment.fragmentManager?.findFragmentById(R.id.personal_container)
        if (photoWatchFragment is PersonalPhotoProcessFragment) {
            photoWatchFragment.setImageArgs(pathString, 1)
        } else {
            val photoProcessFragment = PersonalPhotoProcessFragment.newInstance(pathString, 1)
            (fragment.activity as? PersonalActivity)?.switchFragment(photoProcessFragment)
        }
    }

    /**
     * 跳转拍照界面
     * */
    fun takePhoto(fragment: Fragment, trackHandler: TrackHandler) {
        // With no activity able to capture images, the call returns before any permission prompt
        // or tracking event.
        val takePictureSureHit = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (takePictureSureHit.resolveActivity(BaseApplication.getAppContext().packageManager) == null) return
        val activity = fragment.activity as? Activity ?: return
        val r = Runnable {
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val photoPath = "${BaseApplication.getAppContext().getExternalFilesDir("cover")}/${UUID.randomUUID()}.png"
            // Each call gets a fresh random name: API 23 and below use the app's external "cover"
            // directory, newer versions use PathUtils' temp location.
            val tempFile =
                if (isLowerM) File(photoPath)
                else PathUtils.getTempFile("${UUID.randomUUID()}.png")

            // 记录存储的文件路径和文件名
            (activity as? PersonalActivity)?.setSelectPhotoPath(tempFile.absolutePath)

            Logger.d("account-PhotoGotWrapper", "gotoTakePhoto, save photoPath: ${tempFile.absolutePath}")
            // Ensures no file exists at the path before the camera app writes to it.
            if (tempFile.exists()) {
                tempFile.delete()
            }

            val uri: Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val packageName = BaseApplication.getAppContext().packageName
                uri = FileProvider.getUriForFile(activity, "$packageName.provider", tempFile)
            } else {
                uri = Uri.fromFile(tempFile)
            }
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            // These extras are not part of the MediaStore API, so whether they select the front
            // camera or autofocus depends on the camera app.
            takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1)
            takePictureIntent.putExtra("autofocus", true)
            // Started from the activity, so request code 1002 comes back to the activity's result
            // callback rather than the fragment's.
            activity.startActivityForResult(takePictureIntent, 1002)
        }
        // When the permission is missing, the request is tracked first and r runs only from
        // PhotoPermissionCallback.onGranted.
        if (PermissionManager.getInstance().hasPermission(activity, Manifest.permission.CAMERA)) {
            r.run()
        } else {
            CommonUtils.dispatchEvent(trackHandler, TrackEvent.of("photo_authority_apply"))
            PermissionManager.getInstance().requestPermissions(activity,
                arrayOf(Manifest.permission.CAMERA),
                PhotoPermissionCallback(r, trackHandler))
        }
    }

    /**
     * 检测读写权限
     * */
    fun checkStoragePermission(activity: Activity, r: Runnable): Boolean {
        // Both read and write must be held; if either is missing, both are requested again.
        val readFlag = PermissionManager.getInstance()
            .hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
        val writeFlag = PermissionManager.getInstance()
            .hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return if (readFlag && writeFlag) {
            true
        } else {
            PermissionManager.getInstance().requestPermissions(activity,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE),
                object : PermissionListener() {
                    override fun onGranted() {
                        r.run()
                    }

                    override fun onDenied(permission: String?) {
                        Logger.d("account-PhotoGotWrapper", "onDenied $permission")
                    }
                })
            // False tells the caller not to run r now; r runs later from onGranted, and a denial
            // is only logged.
            false
        }
    }
}
