package com.welsato.h.auth.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;

import java.io.Serializable;

@RpcKeep
public final class PB_Auth$ChooseDeviceLoginReq
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @c(value="BaseReq")
    public PB_Base$BaseReq baseReq;
    /**
     * Both ids are primitive longs that default to 0, so an explicit 0 cannot be told apart from
     * unset.
     */
    @e(id=1)
    public long deviceUserId;
    @e(id=2)
    public String deviceUniqCode;
    @e(id=3)
    public long deviceId;
}
