package com.welsato.h.model_item.proto;

import a.c.u.p.e;

import com.bytedance.rpc.annotation.RpcKeep;

import java.io.Serializable;

/**
 * After construction, all three strings are null and aiSolveType is 0.
 */
@RpcKeep
public final class Model_Item$ItemAISolve implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id = 1)
    public String fullUrl;
    @e(id = 2)
    public String payload;
    @e(id = 3)
    public String content;
    @e(id = 4)
    public int aiSolveType;

    public Model_Item$ItemAISolve() {
    }
}
