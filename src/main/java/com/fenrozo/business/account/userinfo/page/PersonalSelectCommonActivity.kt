package com.fenrozo.business.account.userinfo.page

import android.os.Bundle
import account.avatar.SelectCommonFragment
import app.base.ui.BaseActivity
import com.ss.android.tutoring.R

/**
 * Grade (select_type 1) or subject (select_type 2, for grade_for_subject) choice opened by the
 * user service; the choice is handed on as a GradeSelectedEvent / SubjectSelectedEvent.
 */
class PersonalSelectCommonActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.account_personal_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val args = Bundle().apply {
                putInt("SelectCommon.Fragment.PARAM_GRADE_FOR_SUBJECT", intent.getIntExtra("grade_for_subject", 0))
            }
            addFragment(R.id.personal_container, SelectCommonFragment.newInstance(intent.getIntExtra("select_type", 1), args))
        }
    }
}
