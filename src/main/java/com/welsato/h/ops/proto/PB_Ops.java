/*
 * One start-up call as a request and response: the request sends the shared base header with two
 * ints, board and gradeId, and the response returns the base header, one popup description and a
 * list of banner ads.
 */
package com.welsato.h.ops.proto;

import com.welsato.h.comm_base.proto.PB_Base;
import com.welsato.h.model_ops.proto.Model_Ops;
import com.welsato.h.model_popup.proto.Model_Popup;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Operations service: what the app shows at start-up (the popup and the banner icon).
 */
public final class PB_Ops {
    public static final class InStartupReq implements Serializable {
        /**
         * Only the header is renamed for JSON (BaseReq); board and gradeId keep their field names
         * as keys.
         */
        @SerializedName("BaseReq")
        public PB_Base.BaseReq baseReq;
        public int board;
        public int gradeId;
        public static final long serialVersionUID = 0L;
    }

    public static final class InStartupResp implements Serializable {
        @SerializedName("BaseResp")
        public PB_Base.BaseResp baseResp;
        public Model_Popup.ClientPopupInfo popupInfo;
        public List<Model_Ops.BannerAd> bannerAds;
        public static final long serialVersionUID = 0L;
    }
}
