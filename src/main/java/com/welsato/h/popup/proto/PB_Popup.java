/*
 * One popup report call: the request sends the shared base header and one reportInfo string, and
 * the response carries only the base header back.
 */
package com.welsato.h.popup.proto;

import com.welsato.h.comm_base.proto.PB_Base;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Popup service: the report that a popup was shown.
 */
public final class PB_Popup {
    public static final class ReportPopupShowReq implements Serializable {
        @SerializedName("BaseReq")
        public PB_Base.BaseReq baseReq;
        public String reportInfo;
        public static final long serialVersionUID = 0L;
    }

    public static final class ReportPopupShowResp implements Serializable {
        @SerializedName("BaseResp")
        public PB_Base.BaseResp baseResp;
        public static final long serialVersionUID = 0L;
    }
}
