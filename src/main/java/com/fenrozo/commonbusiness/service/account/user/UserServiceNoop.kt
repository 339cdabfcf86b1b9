/*
 * Implements IUserService with fixed answers and no state. Lookups return empty strings, empty
 * lists, -1 ids or a null user. Saving, syncing and navigation do nothing. Each fragment or
 * teacher call builds a new object.
 */
package com.fenrozo.commonbusiness.service.account.user

import android.content.Context
import androidx.fragment.app.Fragment
import app.db.entity.UserEntity
import app.profile.model.ProfileBoardSelectData
import app.profile.model.ProfileClassSelectData
import com.welsato.h.model_solution.proto.Model_Solution.SolutionTeacher
import io.reactivex.functions.Consumer

class UserServiceNoop : IUserService {
    override fun getProfileBoards(): List<ProfileBoardSelectData> {
        return emptyList()
    }

    override fun getProfileClasses(): List<ProfileClassSelectData?> {
        return emptyList()
    }

    override fun getProfileFragment(): Fragment {
        return Fragment()
    }

    /**
     * Narrows the interface's nullable return type to non-null, so callers never get null here;
     * each call builds a new, empty SolutionTeacher.
     */
    override fun getSolutionTeacher(): SolutionTeacher {
        return SolutionTeacher()
    }

    override fun goSelectGrade(context: Context) {
    }

    override fun goSelectSubject(context: Context, i: Int) {
    }

    override fun getAppLang(context: Context?): String? {
        return ""
    }

    override fun getBoardResId(id: Int): Int {
        return -1
    }

    override fun getClassResId(i: Int): Int {
        return -1
    }

    override fun getContentLang(context: Context?): String? {
        return ""
    }

    override fun getCurrentUser(): UserEntity? {
        return null
    }

    override fun getGradeGroup(): Int {
        return -1
    }

    override fun getHomeTitleText(): String? {
        return ""
    }

    override fun getTeacherOrganization(): String? {
        return ""
    }

    override fun getUserRegion(context: Context?): String? {
        return ""
    }

    override fun isDefaultRole(): Boolean {
        return false
    }

    /**
     * Reports true, so callers that branch on isTeacher take the teacher path while isDefaultRole
     * stays false.
     */
    override fun isTeacher(): Boolean {
        return true
    }

    override fun saveUser(user: UserEntity?) {

    }

    /**
     * Neither callback is invoked, so code waiting on onSuccess or onError never gets a result.
     */
    override fun syncTeacher(onSuccess: Consumer<SolutionTeacher?>?, onError: Consumer<Throwable?>?) {

    }
}
