package com.fenrozo.business.account.userinfo.page

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import account.avatar.PersonalDetailFragment
import account.avatar.PersonalPhotoProcessFragment
import app.account.photo.viewmodel.PhotoPathViewModel
import app.base.ui.BaseActivity
import app.main.common.ui.permission.PermissionManager
import com.ss.android.tutoring.R

/**
 * Host of //account/personal: the personal details page, and the sub-pages it switches in (gender,
 * grade, subjects, intro, photo crop) on a back stack.
 */
class PersonalActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.account_personal_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            addFragment(R.id.personal_container, PersonalDetailFragment())
        }
    }

    /** Shows [fragment] over the current page; back returns to it. */
    fun switchFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.personal_container, fragment)
            .addToBackStack(fragment.javaClass.name)
            .commitAllowingStateLoss()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    /**
     * A picture picked from the gallery (1001) or just taken (1002, into the path kept by
     * [setSelectPhotoPath]) opens the avatar crop page: from type 2 (reselect) or 3 (retake).
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        val picture = when (requestCode) {
            GALLERY_REQUEST -> data?.data?.toString()?.let { it to 2 }
            CAMERA_REQUEST -> ViewModelProvider(this).get(PhotoPathViewModel::class.java).photoPath.value
                ?.let { Uri.fromFile(java.io.File(it)).toString() to 3 }
            else -> null
        } ?: return
        switchFragment(PersonalPhotoProcessFragment.newInstance(picture.first, picture.second))
    }

    /** The photo just taken or picked, for the crop page. */
    fun setSelectPhotoPath(path: String) {
        ViewModelProvider(this).get(PhotoPathViewModel::class.java).photoPath.value = path
    }

    companion object {
        /** The gallery picker's request code (ImagePicker). */
        const val GALLERY_REQUEST = 1001
        /** PhotoGotWrapper.takePhoto's request code. */
        const val CAMERA_REQUEST = 1002
    }
}
