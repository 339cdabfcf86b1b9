package com.welsato.h.model_library.proto;

import a.c.u.p.e;

import com.bytedance.rpc.annotation.RpcKeep;

import java.io.Serializable;
import java.util.Map;

@RpcKeep
public final class Model_Library$UserIndexSelect implements Serializable {
    public static final long serialVersionUID = 0L;
    /**
     * Keys are boxed Integers. For a key that is not present, get returns null, so check the
     * result before reading grade or board.
     */
    @e(id = 1)
    public Map<Integer, Model_Library$GradeAndBoard> userSelect;

    public Model_Library$UserIndexSelect() {
    }
}
