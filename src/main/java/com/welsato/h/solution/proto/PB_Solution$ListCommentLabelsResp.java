package com.welsato.h.solution.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseResp;
import com.welsato.h.model_solution.proto.Model_Solution$CommentLabel;

import java.io.Serializable;
import java.util.List;

/**
 * The two label lists are independent. Either may be null on a fresh instance regardless of the
 * other.
 */
@RpcKeep
public final class PB_Solution$ListCommentLabelsResp implements Serializable {
  @e(
      id = 1,
      tag = e.a_2.REPEATED
  )
  public List<Model_Solution$CommentLabel> satisfiedLabels;

  @e(
      id = 2,
      tag = e.a_2.REPEATED
  )
  public List<Model_Solution$CommentLabel> unsatisfiedLabels;

  @e(
      id = 255
  )
  @c("BaseResp")
  public PB_Base$BaseResp baseResp;

  public static final long serialVersionUID = 0L;
}
