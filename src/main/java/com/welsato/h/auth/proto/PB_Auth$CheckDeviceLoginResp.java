package com.welsato.h.auth.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseResp;

import java.io.Serializable;

@RpcKeep
public final class PB_Auth$CheckDeviceLoginResp
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @c(value="BaseResp")
    public PB_Base$BaseResp baseResp;
    @e(id=1)
    public boolean result;
    /**
     * A plain int, not an enum. It reads 0 when unset, so an absent value looks the same as zero.
     */
    @e(id=2)
    public int loginStatus;
    @e(id=3)
    public PB_Auth$DeviceInfo deviceInfo;
}
