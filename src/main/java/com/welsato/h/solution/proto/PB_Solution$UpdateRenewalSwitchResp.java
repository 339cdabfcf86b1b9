package com.welsato.h.solution.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseResp;
import com.welsato.h.model_solution.proto.Model_Solution$Renewal;

import java.io.Serializable;

@RpcKeep
public final class PB_Solution$UpdateRenewalSwitchResp implements Serializable {

    @e(id = 255)
    @c("BaseResp")
    public PB_Base$BaseResp baseResp;
    /**
     * renewal is declared after baseResp. Like any object field here, it starts null until the
     * reply sets it.
     */
    @e(id = 1)
    public Model_Solution$Renewal renewal;
    public static final long serialVersionUID = 0L;
}
