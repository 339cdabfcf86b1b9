/*
 * Declares the user-account operations that other modules call: reading the current user,
 * language, region, grade and role, mapping ids to resources, building profile screens, and
 * loading teacher data.
 */
package com.fenrozo.commonbusiness.service.account.user

import android.content.Context
import androidx.fragment.app.Fragment
import app.db.entity.UserEntity
import app.profile.model.ProfileBoardSelectData
import app.profile.model.ProfileClassSelectData
import com.welsato.h.model_solution.proto.Model_Solution.SolutionTeacher
import io.reactivex.functions.Consumer

interface IUserService {
    fun getAppLang(context: Context?): String?
    fun getBoardResId(id: Int): Int
    fun getClassResId(i: Int): Int
    fun getContentLang(context: Context?): String?
    fun getCurrentUser(): UserEntity?
    fun getGradeGroup(): Int
    fun getHomeTitleText(): String?
    fun getProfileBoards(): List<ProfileBoardSelectData>
    /**
     * Unlike getProfileBoards, entries in this list are nullable, so callers must handle null
     * elements.
     */
    fun getProfileClasses(): List<ProfileClassSelectData?>
    fun getProfileFragment(): Fragment
    fun getSolutionTeacher(): SolutionTeacher?
    fun getTeacherOrganization(): String?
    fun getUserRegion(context: Context?): String?
    fun goSelectGrade(context: Context)
    fun goSelectSubject(context: Context, i: Int)
    fun isDefaultRole(): Boolean
    fun isTeacher(): Boolean
    fun saveUser(user: UserEntity?)
    /**
     * Results come back only through the two Consumer callbacks, and either callback may be null.
     */
    fun syncTeacher(onSuccess: Consumer<SolutionTeacher?>?, onError: Consumer<Throwable?>?)
}
