package com.welsato.h.auth.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseResp;

import java.io.Serializable;

@RpcKeep
public final class PB_Auth$GetLinkAccountScanStatusResp
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @c(value="BaseResp")
    public PB_Base$BaseResp baseResp;
    /**
     * A raw int with no range check, so negative numbers are as valid here as positive ones.
     */
    @e(id=1)
    public int status;
}
