/*
 * Fetches startup ad data from the library service and stores the first popup and the first banner
 * in the "default_sp" key-value repo; it also reports popup impressions. checkAdResources and
 * reportPopupShowedAndUpdate each keep their own Disposable and dispose the previous request
 * before starting a new one. Both run the call on AppExecutors.networkScheduler and handle the
 * result on the main thread. A successful popup report calls checkAdResources again, so stored ad
 * data is refetched after each report, and onDestroy disposes both requests.
 */
package com.fenrozo.business.ad

import app.common.util.homesubmit.getLibraryService
import android.content.Context
import app.common.threads.AppExecutors
import app.base.BaseApplication
import app.util.keva.KevaManager
import app.dialog.ad.AdDialog
import app.common.util.CommonUtils
import app.service.locator.ServiceLocator
import com.bytedance.common.utility.Logger
import com.welsato.h.comm_base.proto.PB_Base
import com.welsato.h.model_ops.proto.Model_Ops.BannerAd
import com.welsato.h.model_popup.proto.Model_Popup.ClientPopupInfo
import com.welsato.h.ops.proto.PB_Ops
import com.welsato.h.popup.proto.PB_Popup
import com.fenrozo.commonbusiness.service.account.user.IUserService
import com.fenrozo.commonbusiness.service.ad.IAdService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class AdServiceImpl : IAdService {
    /**
     * Latest popup report request; it is replaced on every report call and disposed in onDestroy.
     */
    var popupReportSubscription: Disposable? = null
    /**
     * Latest startup request; the success callback checks whether it is disposed before storing
     * anything.
     */
    var startupSubscription: Disposable? = null

    override fun onDestroy() {
        val disposable = this.startupSubscription
        // Only live subscriptions are disposed; null means that request was never started.
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
        val disposable2 = this.popupReportSubscription
        if (disposable2 != null && !disposable2.isDisposed) {
            disposable2.dispose()
        }
    }

    override fun checkAdResources() {
        val disposable = this.startupSubscription
        // Cancels any earlier startup request so that only the newest response can be stored.
        if (disposable != null) {
            disposable.dispose()
        }
        val rxStartupReq = PB_Ops.InStartupReq()
        val user = ServiceLocator.getService(IUserService::class.java).getCurrentUser()
        // Without a user, the request keeps its default board and grade; a null board or grade on
        // the user is sent as 0.
        if (user != null) {
            val stuBoard = user.stuBoard
            rxStartupReq.board = stuBoard ?: 0
            val gradeId = user.grade
            rxStartupReq.gradeId = gradeId ?: 0
        }
        rxStartupReq.baseReq = PB_Base.BaseReq()
        // retry(1L) resubscribes once after a failure, so up to two attempts are made before
        // AdResourceErrorHandler logs the error.
        this.startupSubscription = CommonUtils.getLibraryService().startup(rxStartupReq).retry(1L)
            .subscribeOn(AppExecutors.networkScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<PB_Ops.InStartupResp> { resp ->
                val subscription = this.startupSubscription
                // Skips storing when the current startup subscription has been disposed, for
                // example after onDestroy.
                if (subscription != null && !subscription.isDisposed) {
                    savePopupInfo(resp.popupInfo)
                    saveBannerInfo(resp.bannerAds)
                }
            }, AdResourceErrorHandler)
    }

    override fun reportPopupShowedAndUpdate(reportInfo: String?) {
        val disposable = this.popupReportSubscription
        if (disposable != null) {
            disposable.dispose()
        }
        val rxReportPopupShowReq = PB_Popup.ReportPopupShowReq()
        rxReportPopupShowReq.reportInfo = reportInfo
        this.popupReportSubscription = CommonUtils.getLibraryService().reportPopupShow(rxReportPopupShowReq)
            .subscribeOn(AppExecutors.networkScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<PB_Popup.ReportPopupShowResp> {
                // After the report succeeds, startup data is fetched again, which overwrites the
                // stored popup and banner; this is skipped once the report subscription has been
                // disposed.
                val subscription = this.popupReportSubscription
                if (subscription != null && !subscription.isDisposed) {
                    checkAdResources()
                }
            }, PopupReportErrorHandler)
    }

    /**
     * Logs the failure and its stack trace only; no stored value changes and no retry follows.
     */
    object AdResourceErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Logger.i("AdManager", "get ad resources fail : $t")
            t.printStackTrace()
        }
    }

    object PopupReportErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Logger.i("AdManager", "reportPopupShowRxJava: $t")
            t.printStackTrace()
        }
    }

    fun savePopupInfo(info: ClientPopupInfo?) {
        // Every key is written even when info is null, so a missing popup resets the stored id and
        // end time to 0 and the strings to empty.
        val defaultRepo = KevaManager.openRepo(BaseApplication.instance.baseContext, "default_sp")
        Logger.i("AdManager", "popup id is ${info?.popupId}")
        val id = info?.popupId ?: 0L
        val imgUrl = info?.image?.url ?: ""
        val schema = info?.scheme ?: ""
        val report = info?.reportInfo ?: ""
        val time = info?.endTime ?: 0L
        with(defaultRepo) {
            putLong("sp_key_popup_id", id)
            putString("sp_key_popup_img", imgUrl)
            putString("sp_key_popup_scheme", schema)
            putString("sp_key_popup_report", report)
            putLong("sp_key_popup_endtime", time)
        }
    }

    fun saveBannerInfo(ads: MutableList<BannerAd>?) {
        // Only the first banner is kept; a null or empty list stores id 0 and empty strings,
        // overwriting any earlier banner.
        val ad = ads?.getOrNull(0)
        Logger.i("AdManager", "icon id is ${ad?.bannerId}")
        val id = ad?.bannerId ?: 0L
        val imgUrl = ad?.imageUrl ?: ""
        val schema = ad?.scheme ?: ""
        val defaultRepo = KevaManager.openRepo(BaseApplication.instance.baseContext, "default_sp")
        with(defaultRepo) {
            putLong("sp_key_icon_id", id)
            putString("sp_key_icon_img", imgUrl)
            putString("sp_key_icon_scheme", schema)
        }
    }

    override fun showPopupDialog(context:Context, operationId: Long, imageUrl: String?, jumpUrl: String?) {
        // The dialog is built from the arguments given and does not read the stored popup keys.
        AdDialog(context, operationId, imageUrl, jumpUrl).show()
    }
}
