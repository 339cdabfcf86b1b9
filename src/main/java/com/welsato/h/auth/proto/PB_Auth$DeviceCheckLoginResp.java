package com.welsato.h.auth.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseResp;

import java.io.Serializable;

@RpcKeep
public final class PB_Auth$DeviceCheckLoginResp
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @c(value="BaseResp")
    public PB_Base$BaseResp baseResp;
    /**
     * loginStatus defaults to 0 and isNewUser to false; rtcUserId is a String and defaults to
     * null.
     */
    @e(id=1)
    public int loginStatus;
    @e(id=2)
    public boolean isNewUser;
    @e(id=3)
    public long deviceUserId;
    @e(id=4)
    public String rtcUserId;
}
