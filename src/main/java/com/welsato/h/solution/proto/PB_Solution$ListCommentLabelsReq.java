package com.welsato.h.solution.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;

import java.io.Serializable;

/**
 * Carries only baseReq, so there are no filter fields to set.
 */
@RpcKeep
public final class PB_Solution$ListCommentLabelsReq implements Serializable {
  @e(
      id = 255
  )
  @c("BaseReq")
  public PB_Base$BaseReq baseReq;

  public static final long serialVersionUID = 0L;
}
