/*
 * Declares the login service contract: setup, login state and session, stored profile values,
 * login screens as Fragments, reward lookup, logout and session expiry. The profile getters return
 * nullable types, so callers must handle null. initUserData hands back an RxJava Observable for
 * loading the user, or null.
 */
package com.fenrozo.commonbusiness.service.account.login

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.detail.source.SourceType
import a.r.a.track.TrackHandler
import com.welsato.h.user.proto.PB_User
import io.reactivex.Observable

interface ILoginService {
    fun init(context: Context)

    fun initUserData(context: Context): Observable<PB_User.LoadUserResp>?

    fun isLogin(context: Context?): Boolean

    /**
     * login to business
     */
    fun login(context: Context)

    /**
     * login to business with bundle
     */
    fun login(context: Context, extra: Bundle)

    /**
     * This overload takes its extra login data as a String rather than a Bundle.
     */
    fun login(context: Context, extraInfo: String)

    fun getAvatar(context: Context): String?

    fun getMobile(context: Context): String?

    fun getUserId(context: Context): Long?

    fun getNickName(context: Context): String?

    fun getSessionId(context: Context): String?

    fun getInboxCursor(context: Context): Long?

    fun saveAvatar(context: Context, avatarPath: String)

    fun clearLoginInfo(context: Context)

    fun clearUserInfo(context: Context)

    fun setInboxCursor(context: Context, cursor: Long)

    /**
     * Either fragment getter may return null, which leaves the caller with no screen to show.
     */
    fun getLoginSelectClassFragment(filterClassType: Int?, from: SourceType): Fragment?

    fun getLoginSelectBoardFragment(
        hasExamAnswered: Boolean,
        hasVipAnswered: Int?,
        from: SourceType
    ): Fragment?

    fun getRegisterRewardTimes(callback: IRewardTimesCallback)

    fun showChangeLanguageDialog(activity: Activity, fragmentManager: FragmentManager)

    fun logout(context: Context, trackHandler: TrackHandler?, successCallback: () -> Unit)

    fun setStateForMain()

    fun onSessionExpired(context: Context)

    /**
     * Hooks through which getRegisterRewardTimes reports. afterExecute carries the times count,
     * and the interface sets no call order.
     */
    interface IRewardTimesCallback {
        fun beforeExecute()

        fun afterExecute(times: Int)

        fun onFailedExecute()
    }
}
