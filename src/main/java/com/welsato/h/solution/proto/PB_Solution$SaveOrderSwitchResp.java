package com.welsato.h.solution.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseResp;

import java.io.Serializable;

/**
 * Reply to saving the order switch. It holds nothing beyond the base response.
 */
@RpcKeep
public final class PB_Solution$SaveOrderSwitchResp implements Serializable {

    @e(id = 255)
    @c("BaseResp")
    public PB_Base$BaseResp baseResp;
    public static final long serialVersionUID = 0L;
}
