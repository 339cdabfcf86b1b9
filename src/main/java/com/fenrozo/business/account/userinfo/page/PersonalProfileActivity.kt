package com.fenrozo.business.account.userinfo.page

import android.os.Bundle
import account.avatar.PersonalProfileFragment
import app.base.ui.BaseActivity
import com.ss.android.tutoring.R

/**
 * Host of //account/profile: a teacher's public profile. KEY_TEACHER_USER_ID names the teacher;
 * without it (0) the page shows the user's own bound teacher with its share bar.
 */
class PersonalProfileActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.account_personal_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val userId = intent.getLongExtra("KEY_TEACHER_USER_ID", 0L)
            addFragment(R.id.personal_container, PersonalProfileFragment.newInstance(userId))
        }
    }
}
