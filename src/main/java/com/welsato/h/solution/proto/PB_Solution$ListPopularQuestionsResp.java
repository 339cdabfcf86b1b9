package com.welsato.h.solution.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseResp;
import com.welsato.h.model_solution.proto.Model_Solution$SlnQuestion;

import java.io.Serializable;
import java.util.List;

/**
 * The list is named quizs, as in ListQuestionsResp. It is null until assigned, and hasMore
 * defaults to false.
 */
@RpcKeep
public final class PB_Solution$ListPopularQuestionsResp implements Serializable {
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
