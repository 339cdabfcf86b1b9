package com.welsato.h.solution.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;

import java.io.Serializable;

/**
 * userId is a long that reads 0 when unset, and nothing here rejects that value.
 */
@RpcKeep
public final class PB_Solution$LoadSolutionTeacherReq implements Serializable {
  @e(
      id = 1
  )
  public long userId;

  @e(
      id = 255
  )
  @c("BaseReq")
  public PB_Base$BaseReq baseReq;

  public static final long serialVersionUID = 0L;
}
