/*
 * Four share calls, for a solution, a library item, a manual solve and a formula, each with a
 * request and a response of the same shape. A request names a channel and one long id, and the
 * response returns one url string. The channel field is a plain int, so a caller stores a Channel
 * constant's value in it.
 */
package com.welsato.h.share.proto;

import a.c.u.p.e;
import com.bytedance.rpc.annotation.RpcKeep;
import com.google.gson.annotations.SerializedName;
import com.welsato.h.comm_base.proto.PB_Base;
import java.io.Serializable;

/** PB_Share messages, with the fields the app sets and reads (header is field 255). */
public final class PB_Share {
    /** Where a share goes; value is the wire number the requests carry. */
    @RpcKeep
    public enum Channel {
        /**
         * Numbers start at 1, so a request whose channel is left at 0 names none of these
         * constants.
         */
        CHANNEL_WHATSAPP(1),
        CHANNEL_FACEBOOK(2),
        CHANNEL_COPYLINK(3);

        /**
         * This field is the only way to get the number, and there is no lookup from a number back
         * to a constant.
         */
        public final int value;

        Channel(int value) {
            this.value = value;
        }
    }

    @RpcKeep
    public static final class ShareSolutionReq implements Serializable {
        public static final long serialVersionUID = 0L;
        /**
         * Set from Channel.value, for example 2 for CHANNEL_FACEBOOK; the int type does not limit
         * it to 1 to 3.
         */
        @e(id = 1)
        public int channel;
        @e(id = 2)
        public long itemId;
        /**
         * The header sits at id 255 under the JSON key BaseReq, the same in every request here.
         */
        @e(id = 255)
        @SerializedName("BaseReq")
        public PB_Base.BaseReq baseReq;
    }

    @RpcKeep
    public static final class ShareSolutionResp implements Serializable {
        public static final long serialVersionUID = 0L;
        /**
         * Each response returns the share link at id 1; a reply without it leaves the field null.
         */
        @e(id = 1)
        public String url;
        @e(id = 255)
        @SerializedName("BaseResp")
        public PB_Base.BaseResp baseResp;
    }

    @RpcKeep
    public static final class ShareLibraryReq implements Serializable {
        public static final long serialVersionUID = 0L;
        @e(id = 1)
        public int channel;
        @e(id = 2)
        public long itemId;
        @e(id = 255)
        @SerializedName("BaseReq")
        public PB_Base.BaseReq baseReq;
    }

    @RpcKeep
    public static final class ShareLibraryResp implements Serializable {
        public static final long serialVersionUID = 0L;
        @e(id = 1)
        public String url;
        @e(id = 255)
        @SerializedName("BaseResp")
        public PB_Base.BaseResp baseResp;
    }

    @RpcKeep
    public static final class ShareManualSolveReq implements Serializable {
        public static final long serialVersionUID = 0L;
        @e(id = 1)
        public int channel;
        /**
         * Id 2 is named solveId here and formulaId in the formula request, so the JSON key differs
         * while the annotated id stays 2.
         */
        @e(id = 2)
        public long solveId;
        @e(id = 255)
        @SerializedName("BaseReq")
        public PB_Base.BaseReq baseReq;
    }

    @RpcKeep
    public static final class ShareManualSolveResp implements Serializable {
        public static final long serialVersionUID = 0L;
        @e(id = 1)
        public String url;
        @e(id = 255)
        @SerializedName("BaseResp")
        public PB_Base.BaseResp baseResp;
    }

    @RpcKeep
    public static final class ShareFormulaReq implements Serializable {
        public static final long serialVersionUID = 0L;
        @e(id = 1)
        public int channel;
        @e(id = 2)
        public long formulaId;
        @e(id = 255)
        @SerializedName("BaseReq")
        public PB_Base.BaseReq baseReq;
    }

    @RpcKeep
    public static final class ShareFormulaResp implements Serializable {
        public static final long serialVersionUID = 0L;
        @e(id = 1)
        public String url;
        @e(id = 255)
        @SerializedName("BaseResp")
        public PB_Base.BaseResp baseResp;
    }
}
