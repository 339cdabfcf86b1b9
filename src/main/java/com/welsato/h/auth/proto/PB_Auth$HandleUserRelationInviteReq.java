package com.welsato.h.auth.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;

import java.io.Serializable;

@RpcKeep
public final class PB_Auth$HandleUserRelationInviteReq
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @c(value="BaseReq")
    public PB_Base$BaseReq baseReq;
    @e(id=1)
    public long inviteId;
    @e(id=2)
    public String inviteToken;
    /**
     * decision and relationName are plain ints with no enum check, and both read 0 when unset.
     */
    @e(id=3)
    public int decision;
    @e(id=4)
    public int relationName;
}
