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

class LoginServiceNoop : ILoginService {

    /**
     * The callback is never invoked, so a caller waiting on afterExecute or onFailedExecute
     * receives neither.
     */
    override fun getRegisterRewardTimes(callback: ILoginService.IRewardTimesCallback) {
    }

    override fun setStateForMain() {
    }

    override fun getSessionId(context: Context): String {
        return ""
    }

    /**
     * Always reports logged out, yet getUserId still returns a non-null 0L.
     */
    override fun isLogin(context: Context): Boolean {
        return false
    }

    override fun init(context: Context) {
    }

    override fun login(context: Context, extraInfo: String) {
    }

    override fun getLoginSelectClassFragment(classId: Int?, from: LoginFrom): Fragment? {
        return null
    }

    override fun getLoginSelectBoardFragment(showAll: Boolean, boardId: Int?, from: LoginFrom): Fragment? {
        return null
    }


    override fun login(context: Context, extra: Bundle) {
    }

    override fun login(context: Context) {
    }

    override fun logout(context: Context, activity: LogoutCallback?) {
    }

    /**
     * Returns 0L, not null, so a null check alone will not detect the absent user.
     */
    override fun getUserId(context: Context): Long? {
        return 0L
    }

    override fun getAvatar(context: Context): String {
        return ""
    }

    override fun getMobile(context: Context): String {
        return ""
    }

    override fun getNickName(context: Context): String? {
        return null
    }

    /**
     * Returns null rather than an empty Observable, so callers must check before subscribing.
     */
    override fun initUserData(context: Context): Observable<PB_User.LoadUserResp>? {
        return null
    }

    override fun onSessionExpired(context: Context) {
    }

    override fun clearLoginInfo(context: Context) {
    }

    override fun clearUserInfo(context: Context) {
    }

    override fun saveAvatar(context: Context, avatarPath: String) {

    }

    override fun showChangeLanguageDialog(activity: Activity, fragmentManager: FragmentManager) {

    }
}
