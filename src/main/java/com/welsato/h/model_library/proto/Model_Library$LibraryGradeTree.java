package com.welsato.h.model_library.proto;

import a.c.u.p.e;

import com.bytedance.rpc.annotation.RpcKeep;

import java.io.Serializable;
import java.util.List;

/**
 * Grade level of the same cycle as the board and subject trees. The boards list is null until set,
 * not empty.
 */
@RpcKeep
public final class Model_Library$LibraryGradeTree implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id = 1)
    public int grade;
    @e(id = 2)
    public String gradeName;
    @e(id = 3, tag = e.a_2.REPEATED)
    public List<Model_Library$LibraryBoardTree> boards;

    public Model_Library$LibraryGradeTree() {
    }
}
