package com.welsato.h.popup.proto;

import com.welsato.h.comm_base.proto.PB_Base;
import java.io.Serializable;

/**
 * Popup service: the report that a popup was shown.
 */
public final class PB_Popup {
    public static final class ReportPopupShowReq implements Serializable {
        public PB_Base.BaseReq baseReq;
        public String reportInfo;
        public static final long serialVersionUID = 0L;
    }

    public static final class ReportPopupShowResp implements Serializable {
        public PB_Base.BaseResp baseResp;
        public static final long serialVersionUID = 0L;
    }
}
