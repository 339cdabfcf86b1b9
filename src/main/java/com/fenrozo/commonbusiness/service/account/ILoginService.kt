package com.fenrozo.commonbusiness.service.account

import a.b.c.e.a.LoginFrom
import a.r.a.b.LogoutCallback
import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.welsato.h.user.proto.PB_User
import io.reactivex.Observable
import l0.m.a.FragmentManager

/**
 * Account and login operations. LoginServiceNoop implements every member with empty results.
 */
interface ILoginService {

    /**
     * Callback for getRegisterRewardTimes. The no-op implementation invokes none of these.
     */
    interface IRewardTimesCallback {
        fun beforeExecute()
        fun afterExecute(rewardTimes: Int)
        fun onFailedExecute()
    }

    /**
     * init user app
     */
    fun init(context: Context)

    fun setStateForMain()

    /**
     * is login
     */
    fun isLogin(context: Context): Boolean

    /**
     * login to business
     */
    fun login(context: Context, extraInfo: String)

    /**
     * Both fragment getters may return null, so callers must handle having no screen to show.
     */
    fun getLoginSelectClassFragment(classId: Int?, from: LoginFrom): Fragment?
    fun getLoginSelectBoardFragment(showAll: Boolean, boardId: Int?, from: LoginFrom): Fragment?

    /**
     * login to business with bundle
     */
    fun login(context: Context, extra: Bundle)

    fun login(context: Context)

    /**
     * The callback parameter is nullable despite its name.
     */
    fun logout(context: Context, activity: LogoutCallback?)

    fun getSessionId(context: Context): String

    /**
     * Nullable, although the no-op returns 0L rather than null.
     */
    fun getUserId(context: Context): Long?

    fun getAvatar(context: Context): String

    /**
     * Get the mobile of current user
     */
    fun getMobile(context: Context): String

    fun getNickName(context: Context): String?

    fun initUserData(context: Context): Observable<PB_User.LoadUserResp>?

    fun onSessionExpired(context: Context)

    fun clearLoginInfo(context: Context)

    fun clearUserInfo(context: Context)

    fun saveAvatar(context: Context, avatarPath: String)

    /**
     * show the dialog of changing language
     */
    fun showChangeLanguageDialog(
        activity: Activity,
        fragmentManager: FragmentManager
    )

    /**
     * 获取注册奖励弹窗次数
     */
    fun getRegisterRewardTimes(callback: IRewardTimesCallback)
}
