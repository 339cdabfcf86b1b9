package com.welsato.h.auth.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseResp;

import java.io.Serializable;

@RpcKeep
public final class PB_Auth$GetLinkAccountQRCodeResp
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @c(value="BaseResp")
    public PB_Base$BaseResp baseResp;
    @e(id=1)
    public String linkAccountQRCodeContent;
    /**
     * Has the same field name as GetLinkAccountScanStatusReq.token. All three strings are null
     * until set.
     */
    @e(id=2)
    public String token;
    @e(id=3)
    public String icon;
}
