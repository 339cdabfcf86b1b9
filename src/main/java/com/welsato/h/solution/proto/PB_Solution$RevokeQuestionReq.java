package com.welsato.h.solution.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;

import java.io.Serializable;

/**
 * Request to revoke a question. An unassigned quizId stays 0, the Java default for long.
 */
@RpcKeep
public final class PB_Solution$RevokeQuestionReq implements Serializable {

    @e(id = 1)
    public long quizId;
    @e(id = 255)
    @c("BaseReq")
    public PB_Base$BaseReq baseReq;
    /**
     * Kept at 0 so that Java serialization still reads back stored instances after fields are
     * added.
     */
    public static final long serialVersionUID = 0L;
}
