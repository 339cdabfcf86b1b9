package com.welsato.h.solution.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;

import java.io.Serializable;

/**
 * Request to order a product. productId defaults to 0 when left unassigned.
 */
@RpcKeep
public final class PB_Solution$SubmitProductOrderReq implements Serializable {

    @e(id = 1)
    public long productId;
    @e(id = 255)
    @c("BaseReq")
    public PB_Base$BaseReq baseReq;
    public static final long serialVersionUID = 0L;
}
