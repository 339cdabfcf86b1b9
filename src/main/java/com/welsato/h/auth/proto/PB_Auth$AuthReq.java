package com.welsato.h.auth.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;

import java.io.Serializable;

/**
 * Carries only the shared header, at id 255 as in every message here.
 */
@RpcKeep
public final class PB_Auth$AuthReq
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @c(value="BaseReq")
    public PB_Base$BaseReq baseReq;
}
