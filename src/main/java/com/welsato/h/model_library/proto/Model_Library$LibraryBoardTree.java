package com.welsato.h.model_library.proto;

import a.c.u.p.e;

import com.bytedance.rpc.annotation.RpcKeep;

import java.io.Serializable;
import java.util.List;

/**
 * Part of a cycle in which boards list subjects, subjects list grades and grades list boards.
 * Nothing in these types bounds the depth.
 */
@RpcKeep
public final class Model_Library$LibraryBoardTree implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id = 1)
    public int board;
    @e(id = 2)
    public String boardName;
    @e(id = 3, tag = e.a_2.REPEATED)
    public List<Model_Library$LibrarySubjectTree> subjects;

    public Model_Library$LibraryBoardTree() {
    }
}
