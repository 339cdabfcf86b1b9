package com.welsato.h.solution.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;
import com.welsato.h.model_solution.proto.Model_Solution$OrderComment;

import java.io.Serializable;

@RpcKeep
public final class PB_Solution$SubmitOrderCommentReq implements Serializable {

    /**
     * comment is a nested object and starts null. ordId is a primitive, so 0 also stands for
     * unset.
     */
    @e(id = 1)
    public Model_Solution$OrderComment comment;
    @e(id = 2)
    public long ordId;
    @e(id = 255)
    @c("BaseReq")
    public PB_Base$BaseReq baseReq;
    public static final long serialVersionUID = 0L;
}
