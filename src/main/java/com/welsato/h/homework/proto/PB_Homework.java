/*
 * Carries one call, submitting a user's book report: the request sends a cover image string with
 * the common header, and the reply returns only the common BaseResp.
 */
package com.welsato.h.homework.proto;

import a.c.u.p.e;
import com.bytedance.rpc.annotation.RpcKeep;
import com.google.gson.annotations.SerializedName;
import com.welsato.h.comm_base.proto.PB_Base;
import java.io.Serializable;

/** PB_Homework messages, with the fields the app sets and reads (header is field 255). */
public final class PB_Homework {
    @RpcKeep
    public static final class SubmitUserBookReportReq implements Serializable {
        public static final long serialVersionUID = 0L;
        /**
         * coverImage starts null, so a request built without it carries no cover.
         */
        @e(id = 1)
        public String coverImage;
        @e(id = 255)
        @SerializedName("BaseReq")
        public PB_Base.BaseReq baseReq;
    }

    @RpcKeep
    public static final class SubmitUserBookReportResp implements Serializable {
        public static final long serialVersionUID = 0L;
        @e(id = 255)
        @SerializedName("BaseResp")
        public PB_Base.BaseResp baseResp;
    }
}
