package com.welsato.h.model_library.proto;

import a.c.u.p.e;

import com.bytedance.rpc.annotation.RpcKeep;

import java.io.Serializable;

/**
 * Two bare ints with no range check, so an unset grade or board reads as 0.
 */
@RpcKeep
public final class Model_Library$GradeAndBoard implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id = 1)
    public int grade;
    @e(id = 2)
    public int board;

    public Model_Library$GradeAndBoard() {
    }
}
