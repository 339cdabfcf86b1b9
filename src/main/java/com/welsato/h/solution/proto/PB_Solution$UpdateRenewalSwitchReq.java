package com.welsato.h.solution.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;

import java.io.Serializable;

@RpcKeep
public final class PB_Solution$UpdateRenewalSwitchReq implements Serializable {

    @e(id = 1)
    public long renewalId;
    @e(id = 255)
    @c("BaseReq")
    public PB_Base$BaseReq baseReq;
    /**
     * renewalSwitch and renewalId are primitives, so 0 is both their default and a value that can
     * be sent.
     */
    @e(id = 2)
    public int renewalSwitch;
    public static final long serialVersionUID = 0L;
}
