package com.welsato.h.solution.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseResp;

import java.io.Serializable;

@RpcKeep
public final class PB_Solution$SubmitOrderCommentResp implements Serializable {

    /**
     * commentId reads 0 when the reply does not set it, which is the Java default for long.
     */
    @e(id = 1)
    public long commentId;
    @e(id = 255)
    @c("BaseResp")
    public PB_Base$BaseResp baseResp;
    public static final long serialVersionUID = 0L;
}
