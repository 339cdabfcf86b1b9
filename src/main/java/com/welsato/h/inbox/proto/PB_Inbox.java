package com.welsato.h.inbox.proto;

import a.c.u.p.e;
import com.bytedance.rpc.annotation.RpcKeep;
import com.google.gson.annotations.SerializedName;
import com.welsato.h.comm_base.proto.PB_Base;
import com.welsato.h.inbox_payload.proto.PB_InboxPayload;
import java.io.Serializable;
import java.util.List;

/**
 * The inbox service's messages (written from InboxApi and its caller): scan the messages after a
 * cursor, and upload the cursor up to which the client has read.
 */
public final class PB_Inbox {

    /** Asks for the messages whose index is above cursor, at most count of them. */
    @RpcKeep
    public static final class ScanInboxReq implements Serializable {
        public static final long serialVersionUID = 0L;
        @e(id = 1)
        public long cursor;
        @e(id = 2)
        public int count;
        @e(id = 255)
        @SerializedName("BaseReq")
        public PB_Base.BaseReq baseReq;
    }

    /** The messages found, oldest first; cursor is the index of the last one, hasMore when more wait. */
    @RpcKeep
    public static final class ScanInboxResp implements Serializable {
        public static final long serialVersionUID = 0L;
        @e(id = 1, tag = e.a_2.REPEATED)
        public List<PB_InboxPayload.InboxPayload> payloads;
        @e(id = 2)
        public long cursor;
        @e(id = 3)
        public boolean hasMore;
        @e(id = 255)
        @SerializedName("BaseResp")
        public PB_Base.BaseResp baseResp;
    }

    /** The index of the last message the client has read. */
    @RpcKeep
    public static final class UploadReadCursorReq implements Serializable {
        public static final long serialVersionUID = 0L;
        @e(id = 1)
        public long cursor;
        @e(id = 255)
        @SerializedName("BaseReq")
        public PB_Base.BaseReq baseReq;
    }

    @RpcKeep
    public static final class UploadReadCursorResp implements Serializable {
        public static final long serialVersionUID = 0L;
        @e(id = 255)
        @SerializedName("BaseResp")
        public PB_Base.BaseResp baseResp;
    }
}
