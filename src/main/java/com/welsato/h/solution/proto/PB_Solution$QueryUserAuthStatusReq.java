package com.welsato.h.solution.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;

import java.io.Serializable;

/**
 * Holds only baseReq, so there is nothing else to fill in.
 */
@RpcKeep
public final class PB_Solution$QueryUserAuthStatusReq implements Serializable {
  @e(
      id = 255
  )
  @c("BaseReq")
  public PB_Base$BaseReq baseReq;

  public static final long serialVersionUID = 0L;
}
