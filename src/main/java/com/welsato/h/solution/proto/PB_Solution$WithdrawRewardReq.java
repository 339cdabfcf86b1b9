package com.welsato.h.solution.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;

import java.io.Serializable;

@RpcKeep
public final class PB_Solution$WithdrawRewardReq implements Serializable {

    /**
     * amount is a long and rewardType is an int, and both read 0 when unassigned. note and sn
     * start null.
     */
    @e(id = 1)
    public long amount;
    @e(id = 2)
    public int rewardType;
    @e(id = 3)
    public String note;
    @e(id = 4)
    public String sn;
    @e(id = 255)
    @c("BaseReq")
    public PB_Base$BaseReq baseReq;
    public static final long serialVersionUID = 0L;
}
