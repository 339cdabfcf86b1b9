package com.welsato.h.model_library.proto;

import a.c.u.p.e;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.model_item.proto.Model_Item$Item;

import java.io.Serializable;
import java.util.List;

/**
 * Self-nesting, since exercises holds Catalog values and item embeds a whole Model_Item$Item. One
 * catalog can therefore carry a deep tree, and every reference starts null.
 */
@RpcKeep
public final class Model_Library$Catalog implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id = 1)
    public long catalogId;
    @e(id = 2)
    public String name;
    @e(id = 3)
    public int videoCount;
    @e(id = 4, tag = e.a_2.REPEATED)
    public List<Model_Library$Catalog> exercises;
    @e(id = 5)
    public String cover;
    @e(id = 6)
    public Model_Item$Item item;
    @e(id = 7)
    public int itemCount;
    @e(id = 8)
    public int approximateHistoryCount;

    public Model_Library$Catalog() {
    }
}
