package com.welsato.h.auth.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseResp;

import java.io.Serializable;

@RpcKeep
public final class PB_Auth$CommonAuthResp
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @c(value="BaseResp")
    public PB_Base$BaseResp baseResp;
    /**
     * Both strings stay null until set. Callers read ak and auth directly because there are no
     * accessors.
     */
    @e(id=1)
    public String ak;
    @e(id=2)
    public String auth;
}
