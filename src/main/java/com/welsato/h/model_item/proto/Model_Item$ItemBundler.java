package com.welsato.h.model_item.proto;

import a.c.u.p.e;

import com.bytedance.rpc.annotation.RpcKeep;

import java.io.Serializable;

/**
 * Holds only strings, each null until assigned, and Item.bundler itself may also be null.
 */
@RpcKeep
public final class Model_Item$ItemBundler implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id = 1)
    public String content;
    @e(id = 2)
    public String answer;
    @e(id = 3)
    public String hint;
    @e(id = 4)
    public String remark;

    public Model_Item$ItemBundler() {
    }
}
