package com.welsato.h.auth.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseResp;

import java.io.Serializable;

/**
 * Its only field is a PB_Base$BaseResp under id 255 and key "BaseResp".
 */
@RpcKeep
public final class PB_Auth$InitDeviceLoginStatusReq
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @c(value="BaseResp")
    public PB_Base$BaseResp baseResp;
}
