package com.welsato.h.auth.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;

import java.io.Serializable;

@RpcKeep
public final class PB_Auth$DeviceLoginReq
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @c(value="BaseReq")
    public PB_Base$BaseReq baseReq;
    /**
     * A long that defaults to 0, so unset and an explicit 0 look the same here.
     */
    @e(id=1)
    public long chooseDeviceUserId;
}
