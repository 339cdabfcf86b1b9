package com.fenrozo.commonbusiness.service.solution.cover

import a.r.a.track.TrackHandler
import com.welsato.h.homework.proto.PB_Homework.SubmitUserBookReportReq
import p0.m.a.d

interface IUploadDataProvider {
    /**
     * Every getter here is non-null, unlike most of the service methods.
     */
    fun getNextHandler(): TrackHandler

    fun getActivity(): d

    fun getSubmitUserBookReportReq(): SubmitUserBookReportReq

    fun getListener(): UploadCoverListener
}
