package com.fenrozo.business.account.userinfo.page

import android.os.Bundle
import account.login.flow.RoleSelectFragment
import app.base.ui.BaseActivity
import com.ss.android.tutoring.R

/** Switching role from the Me tab: the role page outside the login flow. */
class PersonalSelectRoleActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.account_personal_select_role_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            addFragment(R.id.personal_role_container, RoleSelectFragment.newInstance(false))
        }
    }
}
