package com.welsato.h.solution.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;

import java.io.Serializable;

/**
 * cursor and limit read 0 when unset, and no range check is made here.
 */
@RpcKeep
public final class PB_Solution$ListPopularQuestionsReq implements Serializable {
  @e(
      id = 255
  )
  @c("BaseReq")
  public PB_Base$BaseReq baseReq;

  @e(
      id = 1
  )
  public long cursor;

  @e(
      id = 2
  )
  public int limit;

  public static final long serialVersionUID = 0L;
}
