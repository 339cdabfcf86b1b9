package com.welsato.h.solution.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseResp;
import com.welsato.h.model_solution.proto.Model_Solution$SlnQuestion;

import java.io.Serializable;
import java.util.List;

/**
 * A never-filled instance has hasMore false, newCursor 0 and quizs null. Treat null quizs as no
 * items.
 */
@RpcKeep
public final class PB_Solution$ListQuestionsResp implements Serializable {
  @e(
      id = 1
  )
  public boolean hasMore;

  @e(
      id = 2
  )
  public long newCursor;

  @e(
      id = 3,
      tag = e.a_2.REPEATED
  )
  public List<Model_Solution$SlnQuestion> quizs;

  @e(
      id = 255
  )
  @c("BaseResp")
  public PB_Base$BaseResp baseResp;

  public static final long serialVersionUID = 0L;
}
