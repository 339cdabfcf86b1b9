package com.welsato.h.auth.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;

import java.io.Serializable;
import java.util.List;

@RpcKeep
public final class PB_Auth$MGetDictVideoModelReq
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @c(value="BaseReq")
    public PB_Base$BaseReq baseReq;
    /**
     * Marked REPEATED. It is null until assigned, and because it is a List, duplicates are kept.
     */
    @e(id=1, tag=e.a_2.REPEATED)
    public List<String> vids;
}
