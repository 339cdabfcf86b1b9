package com.welsato.h.solution.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseResp;

import java.io.Serializable;

/**
 * Carries only baseResp, with no other payload.
 */
@RpcKeep
public final class PB_Solution$MakeRelationResp implements Serializable {
  @e(
      id = 255
  )
  @c("BaseResp")
  public PB_Base$BaseResp baseResp;

  public static final long serialVersionUID = 0L;
}
