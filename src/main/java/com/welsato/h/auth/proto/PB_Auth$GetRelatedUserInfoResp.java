package com.welsato.h.auth.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseResp;

import java.io.Serializable;
import java.util.List;

@RpcKeep
public final class PB_Auth$GetRelatedUserInfoResp
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @c(value="BaseResp")
    public PB_Base$BaseResp baseResp;
    /**
     * Null until assigned, not an empty list. It holds the same element type as
     * DeviceUserInfo.relatedUserInfos.
     */
    @e(id=1, tag=e.a_2.REPEATED)
    public List<PB_Auth$RelatedUserInfo> relatedUserInfos;
}
