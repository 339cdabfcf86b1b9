/*
 * Implements ISubmitService with empty bodies, so nothing is shown, started or fetched. Callers
 * using it must not wait on onRefreshQuestionCallback, and must accept a null dialog from
 * requestTryExampleDialog.
 */
package com.fenrozo.commonbusiness.service.submit

import a.r.a.track.TrackHandler
import android.app.Activity
import android.content.Context
import app.search.model.ResultPage
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

class SubmitServiceNoop : ISubmitService {
    /**
     * Neither beforeExecute nor afterExecute is ever called here.
     */
    override fun refreshQuestionData(questionId: Long, callback: ISubmitService.onRefreshQuestionCallback) {
    }

    override fun showSubmitSucceedDialog(manager: FragmentManager, queryType: Int) {
    }

    override fun startCaptureAndSubmitForResult(activity: Activity, srcType: Int, from: Int?) {
    }

    override fun startSubmitActivity(context: Context, bitmapAbsPath: String, contentString: String, fromPage: String, queryType: Int?, grade: Int?) {
    }

    override fun requestTryExampleDialog(from: ResultPage, trackHandler: TrackHandler, callback: (() -> Unit)?): DialogFragment? {
        // Returns null, so no try-example dialog exists and the callback is never run.
        return null
    }}
