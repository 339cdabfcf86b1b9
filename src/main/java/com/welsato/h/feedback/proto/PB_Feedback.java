/*
 * Defines request and response pairs for three reports: an action on a video, an action on an
 * item, and written feedback on an item. Each request holds a PB_Base.BaseReq and each response
 * holds only a PB_Base.BaseResp, so callers learn the outcome from that header alone.
 */
package com.welsato.h.feedback.proto;

import a.c.u.p.e;
import com.bytedance.rpc.annotation.RpcKeep;
import com.google.gson.annotations.SerializedName;
import com.welsato.h.comm_base.proto.PB_Base;
import java.io.Serializable;

/** PB_Feedback messages, with the fields the app sets and reads (header is field 255). */
public final class PB_Feedback {
    /**
     * actionType and subAction are raw ints with no enum or range check in this class, and videoID
     * starts null.
     */
    @RpcKeep
    public static final class ItemVideoActionReq implements Serializable {
        public static final long serialVersionUID = 0L;
        @e(id = 1)
        public int actionType;
        @e(id = 2)
        public int subAction;
        @e(id = 3)
        public String videoID;
        /**
         * Gson maps this field to the JSON key BaseReq.
         */
        @e(id = 255)
        @SerializedName("BaseReq")
        public PB_Base.BaseReq baseReq;
    }

    @RpcKeep
    public static final class ItemVideoActionResp implements Serializable {
        public static final long serialVersionUID = 0L;
        @e(id = 255)
        @SerializedName("BaseResp")
        public PB_Base.BaseResp baseResp;
    }

    /**
     * Not a request itself: ItemFeedBackReq embeds it as itemFeedBack, and its three int fields
     * read 0 when unset.
     */
    @RpcKeep
    public static final class ItemFeedback implements Serializable {
        public static final long serialVersionUID = 0L;
        @e(id = 1)
        public int feedbackType;
        @e(id = 2)
        public int videoFeedBack;
        @e(id = 3)
        public int textFeedback;
        @e(id = 4)
        public String feedBackComment;
    }

    /**
     * itemFeedBack starts null, so a request built without it carries no feedback body; itemId and
     * searchId are primitive longs and read 0 when unset.
     */
    @RpcKeep
    public static final class ItemFeedBackReq implements Serializable {
        public static final long serialVersionUID = 0L;
        @e(id = 1)
        public long itemId;
        @e(id = 2)
        public String vid;
        @e(id = 3)
        public long searchId;
        @e(id = 4)
        public int sourceType;
        @e(id = 5)
        public ItemFeedback itemFeedBack;
        @e(id = 255)
        @SerializedName("BaseReq")
        public PB_Base.BaseReq baseReq;
    }

    @RpcKeep
    public static final class ItemFeedBackResp implements Serializable {
        public static final long serialVersionUID = 0L;
        @e(id = 255)
        @SerializedName("BaseResp")
        public PB_Base.BaseResp baseResp;
    }

    /**
     * Targets a numeric itemID with an itemType, where ItemVideoActionReq names a videoID string;
     * actionType and subAction are unchecked here too.
     */
    @RpcKeep
    public static final class ItemActionReq implements Serializable {
        public static final long serialVersionUID = 0L;
        @e(id = 1)
        public int actionType;
        @e(id = 2)
        public int subAction;
        @e(id = 3)
        public int itemType;
        @e(id = 4)
        public long itemID;
        @e(id = 255)
        @SerializedName("BaseReq")
        public PB_Base.BaseReq baseReq;
    }

    @RpcKeep
    public static final class ItemActionResp implements Serializable {
        public static final long serialVersionUID = 0L;
        @e(id = 255)
        @SerializedName("BaseResp")
        public PB_Base.BaseResp baseResp;
    }
}
