package com.fenrozo.business.account.userinfo.page

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import account.avatar.PersonalDetailFragment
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

    /** The photo just taken or picked, for the crop page. */
    fun setSelectPhotoPath(path: String) {
        ViewModelProvider(this).get(PhotoPathViewModel::class.java).photoPath.value = path
    }
}
