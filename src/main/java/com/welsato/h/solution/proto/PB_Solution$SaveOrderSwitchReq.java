package com.welsato.h.solution.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;

import java.io.Serializable;

@RpcKeep
public final class PB_Solution$SaveOrderSwitchReq implements Serializable {

    /**
     * Named switch_ because switch is a reserved word in Java. It defaults to 0 when never
     * assigned.
     */
    @e(id = 1)
    @c("switch")
    public int switch_;
    @e(id = 255)
    @c("BaseReq")
    public PB_Base$BaseReq baseReq;
    public static final long serialVersionUID = 0L;
}
