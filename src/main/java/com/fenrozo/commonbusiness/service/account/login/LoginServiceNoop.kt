/*
 * Implements ILoginService with no effect. Setters, clears, login, logout and UI requests do
 * nothing, isLogin reports false, and the getters return fixed values. Those values differ in
 * kind: avatar, mobile and session id are empty strings, nickname is null, user id is 0L and inbox
 * cursor is -1L. Callers that test only for null therefore get non-null results from most of them.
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

class LoginServiceNoop : ILoginService {
    override fun init(context: Context) {
        // no-op
    }

    override fun login(context: Context) {
    }

    override fun login(context: Context, extra: Bundle) {
    }

    override fun login(context: Context, extraInfo: String) {
    }

    override fun initUserData(context: Context): Observable<PB_User.LoadUserResp>? {
        // No Observable is returned, so callers must null-check before subscribing.
        return null
    }

    override fun getAvatar(context: Context): String? {
        return ""
    }

    override fun getMobile(context: Context): String? {
        return ""
    }

    override fun getUserId(context: Context): Long? {
        return 0L
    }

    override fun getNickName(context: Context): String? {
        return null
    }

    override fun getInboxCursor(context: Context): Long? {
        return -1L
    }

    override fun isLogin(context: Context?): Boolean {
        // Returns false whatever the context is, null included.
        return false
    }

    override fun getSessionId(context: Context): String? {
        return ""
    }

    override fun saveAvatar(context: Context, avatarPath: String) {
        // no-op
    }

    override fun clearLoginInfo(context: Context) {
        // no-op
    }

    override fun clearUserInfo(context: Context) {
        // no-op
    }

    override fun setInboxCursor(context: Context, cursor: Long) {
        // no-op
    }

    override fun getLoginSelectClassFragment(filterClassType: Int?, from: SourceType): Fragment? {
        // Both login fragment getters return null, so there is no screen to show.
        return null
    }

    override fun getLoginSelectBoardFragment(hasExamAnswered: Boolean, hasVipAnswered: Int?, from: SourceType): Fragment? {
        return null
    }

    /**
     * None of the callback's three hooks is called, so a caller waiting for afterExecute or
     * onFailedExecute never hears back.
     */
    override fun getRegisterRewardTimes(callback: ILoginService.IRewardTimesCallback) {
      // no-op
    }

    override fun showChangeLanguageDialog(activity: Activity, fragmentManager: FragmentManager) {
        // no-op
    }

    /**
     * successCallback is never invoked, so any code placed in it does not run.
     */
    override fun logout(context: Context, trackHandler: TrackHandler?, successCallback:() -> Unit) {
        // no-op
    }

    override fun setStateForMain() {
        // no-op

    }

    override fun onSessionExpired(context: Context) {
        // no-op
    }
}
