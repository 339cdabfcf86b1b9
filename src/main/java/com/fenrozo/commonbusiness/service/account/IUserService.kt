package com.fenrozo.commonbusiness.service.account

import a.b.c.d.ProfileBoard
import a.b.c.d.ProfileClass
import a.b.c.g.c.User
import android.content.Context
import androidx.fragment.app.Fragment
import com.welsato.h.model_solution.proto.Model_Solution
import n0.a.q.Consumer

/**
 * User profile and role operations. UserServiceNoop returns empty or default values.
 */
interface IUserService {

    /**
     * Context is nullable for the language and region getters.
     */
    fun getAppLang(context: Context?): String

    fun getContentLang(context: Context?): String

    fun getUserRegion(context: Context?): String

    fun getCurrentUser(): User?

    fun saveUser(user: User?)

    fun getTeacherOrganization(): String

    /**
     * UserServiceNoop returns -1 for every class and board id.
     */
    fun getClassResId(classId: Int): Int

    fun getBoardResId(boardId: Int): Int

    fun getProfileClasses(): List<ProfileClass>

    fun getProfileBoards(): List<ProfileBoard>

    fun getHomeTitleText(): String

    fun isTeacher(): Boolean

    fun isDefaultRole(): Boolean

    fun getProfileFragment(): Fragment

    fun getSolutionTeacher(): Model_Solution.SolutionTeacher

    /**
     * Both callbacks are nullable, and the no-op calls neither.
     */
    fun syncTeacher(
        onSuccess: Consumer<Model_Solution.SolutionTeacher>?,
        onError: Consumer<Throwable>?
    )

    fun goSelectSubject(context: Context, boardId: Int)

    fun goSelectGrade(context: Context)
}
