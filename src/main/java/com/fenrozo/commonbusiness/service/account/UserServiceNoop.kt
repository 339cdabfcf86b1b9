package com.fenrozo.commonbusiness.service.account

import a.b.c.d.ProfileBoard
import a.b.c.d.ProfileClass
import a.b.c.g.c.User
import android.content.Context
import androidx.fragment.app.Fragment
import com.welsato.h.model_solution.proto.Model_Solution
import n0.a.q.Consumer

class UserServiceNoop : IUserService {
    override fun getAppLang(context: Context?): String = ""

    override fun getContentLang(context: Context?): String = ""

    override fun getUserRegion(context: Context?): String = ""

    override fun getCurrentUser(): User? = null

    override fun saveUser(user: User?) {

    }

    override fun getTeacherOrganization(): String = ""

    override fun getClassResId(classId: Int): Int = -1

    override fun getBoardResId(boardId: Int): Int = -1

    override fun getProfileClasses(): List<ProfileClass> = emptyList()

    override fun getProfileBoards(): List<ProfileBoard> = emptyList()

    override fun getHomeTitleText(): String = ""

    /**
     * Reports teacher true while isDefaultRole reports false.
     */
    override fun isTeacher(): Boolean = true

    override fun isDefaultRole(): Boolean {
        return false
    }

    /**
     * Returns a new empty Fragment on each call.
     */
    override fun getProfileFragment(): Fragment {
        return Fragment()
    }

    override fun getSolutionTeacher(): Model_Solution.SolutionTeacher {
        // Returns a new default-built SolutionTeacher on each call. Nothing is cached or synced.
        return Model_Solution.SolutionTeacher()
    }

    /**
     * Neither onSuccess nor onError is ever called.
     */
    override fun syncTeacher(onSuccess: Consumer<Model_Solution.SolutionTeacher>?, onError: Consumer<Throwable>?) {

    }

    override fun goSelectSubject(context: Context, boardId: Int) {

    }

    override fun goSelectGrade(context: Context) {

    }


}
