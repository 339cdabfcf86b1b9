package com.welsato.h.model_library.proto;

import a.c.u.p.e;

import com.bytedance.rpc.annotation.RpcKeep;

import java.io.Serializable;
import java.util.List;

/**
 * Subject level of the cycle. Its grades list LibraryGradeTree values, whose boards lead back to
 * subjects.
 */
@RpcKeep
public final class Model_Library$LibrarySubjectTree implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id = 1)
    public int subject;
    @e(id = 2)
    public String subjectName;
    @e(id = 3,tag = e.a_2.REPEATED)
    public List<Model_Library$LibraryGradeTree> grades;

    public Model_Library$LibrarySubjectTree() {
    }
}
