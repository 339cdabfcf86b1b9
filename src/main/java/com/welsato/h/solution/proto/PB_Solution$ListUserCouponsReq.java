package com.welsato.h.solution.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;

import java.io.Serializable;

/**
 * Paged by pageNumber and pageSize rather than by cursor. Both are ints that default to 0.
 */
@RpcKeep
public final class PB_Solution$ListUserCouponsReq implements Serializable {
  @e(
      id = 1
  )
  public int status;

  @e(
      id = 2
  )
  public int pageSize;

  @e(
      id = 255
  )
  @c("BaseReq")
  public PB_Base$BaseReq baseReq;

  @e(
      id = 3
  )
  public int pageNumber;

  public static final long serialVersionUID = 0L;
}
