package com.welsato.h.solution.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseResp;
import com.welsato.h.model_solution.proto.Model_Solution$PayTradeInfo;

import java.io.Serializable;

@RpcKeep
public final class PB_Solution$SubmitProductOrderResp implements Serializable {

    @e(id = 1)
    public long productOrderId;
    /**
     * tradeInfo is a nested object and stays null unless the reply fills it. An unset
     * productOrderId reads 0.
     */
    @e(id = 2)
    public Model_Solution$PayTradeInfo tradeInfo;
    @e(id = 255)
    @c("BaseResp")
    public PB_Base$BaseResp baseResp;
    public static final long serialVersionUID = 0L;
}
