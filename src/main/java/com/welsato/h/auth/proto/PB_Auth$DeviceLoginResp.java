package com.welsato.h.auth.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseResp;
import com.welsato.h.model_user.proto.Model_User$UserInfo;

import java.io.Serializable;
import java.util.List;

@RpcKeep
public final class PB_Auth$DeviceLoginResp
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @c(value="BaseResp")
    public PB_Base$BaseResp baseResp;
    @e(id=1)
    public boolean result;
    @e(id=2)
    public boolean isNewUser;
    /**
     * The only field here marked REPEATED. The list is null until assigned, so check before
     * iterating.
     */
    @e(id=3, tag=e.a_2.REPEATED)
    public List<Model_User$UserInfo> historyLoginUsers;
    @e(id=4)
    public long deviceUserId;
    @e(id=5)
    public String rtcUserId;
}
