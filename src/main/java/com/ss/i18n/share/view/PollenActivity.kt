/*
 * Runs one share request. The activity reads a ShareModel from its intent, picks the
 * highest-priority ShareHandler that accepts the model's content, and hands the model to it. That
 * work runs in a coroutine tied to the activity's Job, which onDestroy cancels. If loading or
 * dispatch throws, SharePollenManager is told of the failure when a model was loaded, and the
 * activity finishes. An activity restored from saved state skips all of this and finishes at once,
 * and finish checks whether a share result was left unreported.
 */
package com.ss.i18n.share.view

import app.share.model.ShareChannel
import share.error.ShareError
import share.error.ShareException
import share.event.EventTrackerDelegate
import share.event.SharePollenManager
import share.model.ShareModel
import share.platform.ShareHandler
import app.service.locator.ServiceLocator

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

import org.json.JSONObject

internal class PollenActivity : AppCompatActivity(), CoroutineScope {

    /**
     * Set once in onCreate; true means the system restored the activity, so finishIfRecreated and
     * finish skip the share flow and the result check.
     */
    private var recreated = false
    private val job = Job()
    /**
     * Built with the CoroutineExceptionHandler key so the coroutine machinery finds it; throwables
     * that escape coroutines in this scope are reported as warnings.
     */
    private val exceptionHandler = ErrorReporter(CoroutineExceptionHandler)
    /**
     * No dispatcher is included, so launch runs its block on Dispatchers.Default.
     */
    override val coroutineContext = job + exceptionHandler

    lateinit var pollenModel: ShareModel

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.ss.i18n.share.view.PollenActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        // 1、处理activity被回收的情况
        recreated = savedInstanceState != null
        if (finishIfRecreated()) {
            ActivityAgent.onTrace("com.ss.i18n.share.view.PollenActivity", "onCreate", false)
            return
        }
        launch {
            try {
                // 2、加载分享数据
                coroutineScope {
                    loadShareData()
                    // 3、分享至具体的平台
                    failUnsupportedPlatform()
                }
            } catch (e: Exception) {
                // When loadShareData threw, pollenModel is still unset and there is no model to
                // report against, so the activity only finishes.
                if (::pollenModel.isInitialized) {
                    SharePollenManager.internalNotifyShareFail(pollenModel, e)
                }
                finish()
            }
        }
        ActivityAgent.onTrace("com.ss.i18n.share.view.PollenActivity", "onCreate", false)
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.ss.i18n.share.view.PollenActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.ss.i18n.share.view.PollenActivity", "onResume", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.ss.i18n.share.view.PollenActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        try {
            // On failure, the error message is logged under rd_fail_invoke_new_intent_method and
            // the activity finishes.
            setIntent(intent)
        } catch (e: Exception) {
            JSONObject().apply {
                put("error", e.message)
            }.also {
                EventTrackerDelegate.onEvent("rd_fail_invoke_new_intent_method", it)
            }
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (finishIfRecreated()) {
            return
        }
        // Records that the model came back from the landing activity; this runs only on an
        // activity that was not restored.
        pollenModel.extras["result_from_landing"] = 1
    }

    private fun loadShareData() {
        // A missing share_data extra throws ShareException with the SHARE_MODEL_EMPTY message; the
        // catch in onCreate then finishes without a notification.
        pollenModel = intent.getParcelableExtra("share_data") ?: throw ShareException(ShareError.SHARE_MODEL_EMPTY.message)
    }

    // 选出能处理该渠道且优先级最高的分享平台
    private fun dispatchToHandler(channel: ShareChannel) {
        // Among handlers accepting the channel, the highest priority wins and ties go to the first
        // found; with none, nothing is dispatched and the platform is reported as unsupported.
        val handler = ServiceLocator.serviceIterator(ShareHandler::class.java)
            .asSequence()
            .filter { it.canHandle(channel, this) }
            .maxByOrNull { it.priority() }
        if (handler == null) {
            throw ShareException(ShareError.UNSUPPORTED_SHARE_PLATFORM.message)
        }
        handler.createShare(pollenModel, this)
    }

    // 分发至分享平台，无可用平台时抛出不支持平台的异常
    private fun failUnsupportedPlatform() {
        // The model's content is the ShareChannel that handlers are matched against.
        dispatchToHandler(pollenModel.content)
    }

    /**
     * Reports a warning and finishes when recreated; callers return early on true.
     */
    private fun finishIfRecreated(): Boolean {
        if (recreated) {
            EventTrackerDelegate.reportWarning(Exception("share activity is recreate"))
            finish()
        }
        return recreated
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the launched share coroutine if it is still running.
        job.cancel()
    }

    override fun finish() {
        super.finish()
        // A restored activity never loaded pollenModel, so the result check is skipped.
        if (recreated) {
            return
        }
        try {
            // A lookup failure, including one from an unset pollenModel, is caught below and
            // reported as a warning rather than an error.
            val shareContext = SharePollenManager.getShareContext(pollenModel)
            if (shareContext != null) { // share result has not been reported.
                JSONObject().let {
                    EventTrackerDelegate.onEvent("rd_fail_report_share_result", it)
                }
                EventTrackerDelegate.reportError(Exception("fail report rt share result"))
            }
        } catch (e: Exception) {
            EventTrackerDelegate.reportWarning(Exception("fail get share context: ${e.message}"))
        }
    }
}
