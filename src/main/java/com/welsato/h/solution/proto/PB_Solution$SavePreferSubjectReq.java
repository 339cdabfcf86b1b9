package com.welsato.h.solution.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;
import com.welsato.h.model_solution.proto.Model_Solution$PreferSubject;

import java.io.Serializable;
import java.util.List;

@RpcKeep
public final class PB_Solution$SavePreferSubjectReq implements Serializable {

    /**
     * The repeated field is held as a List. It starts as null, not as an empty list, until
     * assigned.
     */
    @e(id = 1, tag = e.a_2.REPEATED)
    public List<Model_Solution$PreferSubject> preferSubjects;
    @e(id = 255)
    @c("BaseReq")
    public PB_Base$BaseReq baseReq;
    public static final long serialVersionUID = 0L;
}
