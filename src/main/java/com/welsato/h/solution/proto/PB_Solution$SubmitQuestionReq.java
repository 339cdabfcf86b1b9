package com.welsato.h.solution.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;

import java.io.Serializable;
import java.util.List;

@RpcKeep
public final class PB_Solution$SubmitQuestionReq implements Serializable {

    @e(id = 5)
    public int answerType;
    /**
     * pics starts as null rather than an empty list. The int and long fields start at 0, so a
     * couponId of 0 cannot be told apart from unset.
     */
    @e(id = 1, tag = e.a_2.REPEATED)
    public List<String> pics;
    @e(id = 2)
    public String info;
    @e(id = 3)
    public int grade;
    @e(id = 4)
    public int subject;
    @e(id = 6)
    public long quizId;
    @e(id = 7)
    public long couponId;
    @e(id = 8)
    public int questionType;
    @e(id = 255)
    @c("BaseReq")
    public PB_Base$BaseReq baseReq;
    public static final long serialVersionUID = 0L;
}
