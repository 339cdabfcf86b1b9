package com.welsato.h.auth.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;
import com.welsato.h.model_user.proto.Model_User$UserInfo;

import java.io.Serializable;

@RpcKeep
public final class PB_Auth$DeviceUserRegisterReq
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @c(value="BaseReq")
    public PB_Base$BaseReq baseReq;
    @e(id=1)
    public String deviceUniqCode;
    @e(id=2)
    public Model_User$UserInfo userInfo;
    @e(id=3)
    public long deviceId;
    /**
     * A plain int, not an enum, just as relationName is in HandleUserRelationInviteReq; it reads 0
     * when unset.
     */
    @e(id=4)
    public int relationName;
}
