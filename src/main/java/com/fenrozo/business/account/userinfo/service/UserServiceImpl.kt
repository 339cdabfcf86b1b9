/*
 * Implements the user service by reading and writing through GradeRepository, TeacherRepository
 * and LoginSession, and by building the class and board choice lists for profile pages. The list
 * builders turn string resource ids into items that hold the localized name, the id and a code
 * from getGradeCode or getBoardCode. getBoardResId and getClassResId go the other way by scanning
 * boardCodes and gradeCodes. The two navigation methods open PersonalSelectCommonActivity and pick
 * its variant through the "select_type" extra.
 */
package com.fenrozo.business.account.userinfo.service

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import app.base.BaseApplication
import app.solution.teacher.GradeRepository
import app.solution.teacher.TeacherRepository
import app.main.business.account.profile.classcode.boardCodes
import app.main.business.account.profile.classcode.getBoardCode
import app.main.business.account.profile.classcode.getGradeCode
import app.main.business.account.profile.classcode.gradeCodes
import account.avatar.PersonalEntryFragment
import app.login.store.LoginSession
import app.base.ui.LanguageContextHelper
import app.profile.model.ProfileBoardSelectData
import app.profile.model.ProfileClassSelectData
import app.db.entity.UserEntity
import com.welsato.h.model_solution.proto.Model_Solution.SolutionTeacher
import com.fenrozo.business.account.userinfo.page.PersonalSelectCommonActivity
import com.fenrozo.commonbusiness.service.account.user.IUserService
import com.ss.android.tutoring.R
import io.reactivex.functions.Consumer

class UserServiceImpl : IUserService {
    override fun getCurrentUser(): UserEntity {
        return GradeRepository.currentUser
    }

    override fun getProfileFragment(): Fragment = PersonalEntryFragment()

    override fun getHomeTitleText(): String {
        val application = BaseApplication.instance
        return application.getString(R.string.account_select_your_grade)
    }

    override fun getSolutionTeacher(): SolutionTeacher {
        // When no teacher is stored, an empty SolutionTeacher is returned so callers never receive
        // null.
        return TeacherRepository.getTeacher() ?: SolutionTeacher()
    }

    /**
     * Falls back to an empty string both when no teacher is stored and when its organization is
     * null.
     */
    override fun getTeacherOrganization(): String = TeacherRepository.getTeacher()?.organization ?: ""

    override fun isDefaultRole(): Boolean {
        // A user counts as being in the default role until LoginSession records that a role was
        // chosen.
        return !LoginSession.isRoleChosen()
    }

    override fun isTeacher(): Boolean {
        val currentUser = GradeRepository.currentUser
        // True only when the stored role value equals 2; every other value reads as not a teacher.
        return currentUser.role == 2
    }

    override fun getProfileClasses(): MutableList<ProfileClassSelectData> {
        // Insertion order is display order, from class 12 down to the catch-all "other" entry;
        // each name is resolved through BaseApplication when the list is built.
        val arrayList = ArrayList<ProfileClassSelectData>()
        arrayList.add(createClassItem(R.string.account_class_12))
        arrayList.add(createClassItem(R.string.account_class_11))
        arrayList.add(createClassItem(R.string.account_class_10))
        arrayList.add(createClassItem(R.string.account_class_9))
        arrayList.add(createClassItem(R.string.account_class_other))
        return arrayList
    }

    override fun getProfileBoards(): MutableList<ProfileBoardSelectData> {
        // The central board comes first and the other state board last; getBoardResId also falls
        // back to the central board id.
        val arrayList = ArrayList<ProfileBoardSelectData>()
        arrayList.add(createBoardItem(R.string.account_board_central_board))
        arrayList.add(createBoardItem(R.string.account_board_up_board))
        arrayList.add(createBoardItem(R.string.account_board_bihar_board))
        arrayList.add(createBoardItem(R.string.account_board_madhya_pradesh_board))
        arrayList.add(createBoardItem(R.string.account_board_rajasthan_board))
        arrayList.add(createBoardItem(R.string.account_board_maharashtra_board))
        arrayList.add(createBoardItem(R.string.account_board_other_state_board))
        return arrayList
    }

    // Classes 1-6 map to group 0, 7-9 to group 1, 10-12 to group 2, anything else to -1.
    override fun getGradeGroup(): Int {
        // The current user is read on every call; for example, stuClass 8 takes the second branch
        // and returns 1, while 0 or 13 falls through to -1.
        val stuClass = GradeRepository.currentUser.stuClass
        return if (stuClass == 1 || stuClass == 2 || stuClass == 3 || stuClass == 4 || stuClass == 5 || stuClass == 6) {
            0
        } else if (stuClass == 7 || stuClass == 8 || stuClass == 9) {
            1
        } else if (stuClass == 10 || stuClass == 11 || stuClass == 12) {
            2
        } else {
            -1
        }
    }

    override fun getAppLang(context: Context?): String {
        return LanguageContextHelper.getLanguage()
    }

    override fun saveUser(userEntity: UserEntity?) {
        // A null entity is ignored and nothing is written; otherwise the entity is saved with both
        // extra arguments passed as null.
        if (userEntity != null) {
            GradeRepository.saveUser(userEntity, null, null)
        }
    }

    /**
     * The resource id doubles as the item's identifier, and getGradeCode maps that same id to the
     * grade code stored on the item.
     */
    fun createClassItem(id: Int): ProfileClassSelectData {
        val name = BaseApplication.instance.getString(id)
        val classCode = getGradeCode(id)
        return ProfileClassSelectData(name, id, classCode)
    }

    /**
     * Same pattern as createClassItem: the resource id is the identifier, and getBoardCode
     * supplies the board code.
     */
    fun createBoardItem(id: Int): ProfileBoardSelectData {
        val name = BaseApplication.instance.getString(id)
        val boardCode = getBoardCode(id)
        return ProfileBoardSelectData(name, id, boardCode)
    }

    override fun goSelectGrade(context: Context) {
        context.startActivity(Intent(context, PersonalSelectCommonActivity::class.java).apply {
            // Value 1 marks this launch as the grade variant, while goSelectSubject passes 2.
            putExtra("select_type", 1)
        })
    }

    override fun getBoardResId(boardCode: Int): Int {
        // The entries are scanned in order as (resource id, code) and the first matching code
        // wins, so duplicate codes resolve to the earliest entry; a code not found falls back to
        // the central board string.
        for ((a, b) in boardCodes) {
            if (b == boardCode) return a
        }
        return R.string.account_board_central_board
    }

    override fun getClassResId(gradeCode: Int): Int {
        // The scan works like getBoardResId: the first matching grade code wins, and an unknown
        // code maps to the "other" class string.
        for ((a, b) in gradeCodes) {
            if (b == gradeCode) return a
        }
        return R.string.account_class_other
    }

    override fun syncTeacher(onSuccess: Consumer<SolutionTeacher?>?, onError: Consumer<Throwable?>?) {
        // onSuccess is passed through unchanged; a non-null onError is wrapped in a
        // Consumer<Throwable> that forwards to it, adapting the nullable type, and a null onError
        // stays null.
        TeacherRepository.fetchTeacher(onSuccess, onError?.let { err -> Consumer<Throwable> { err.accept(it) } })
    }

    override fun getContentLang(context: Context?): String = ""

    override fun getUserRegion(context: Context?): String = ""

    override fun goSelectSubject(context: Context, grade: Int) {
        context.startActivity(Intent(context, PersonalSelectCommonActivity::class.java).apply {
            // Value 2 selects the subject variant, and the grade is sent alongside it under
            // "grade_for_subject".
            putExtra("select_type", 2)
            putExtra("grade_for_subject", grade)
        })
    }
}
