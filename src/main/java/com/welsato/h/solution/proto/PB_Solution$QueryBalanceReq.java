package com.welsato.h.solution.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;

import java.io.Serializable;

/**
 * teacherId is a long and reads 0 when left unset.
 */
@RpcKeep
public final class PB_Solution$QueryBalanceReq implements Serializable {
  @e(
      id = 255
  )
  @c("BaseReq")
  public PB_Base$BaseReq baseReq;

  @e(
      id = 1
  )
  public long teacherId;

  public static final long serialVersionUID = 0L;
}
