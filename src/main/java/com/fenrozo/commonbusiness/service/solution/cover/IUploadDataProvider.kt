/*
 * Gives an upload cover view its TrackHandler, FragmentActivity, SubmitUserBookReportReq and
 * UploadCoverListener, all as non-null read-only properties.
 */
package com.fenrozo.commonbusiness.service.solution.cover

import a.r.a.track.TrackHandler
import com.welsato.h.homework.proto.PB_Homework.SubmitUserBookReportReq
import androidx.fragment.app.FragmentActivity

interface IUploadDataProvider {
    val nextHandler: TrackHandler

    val activity: FragmentActivity

    val submitUserBookReportReq: SubmitUserBookReportReq

    val listener: UploadCoverListener
}
