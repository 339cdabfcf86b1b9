package com.welsato.h.solution.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;

import java.io.Serializable;

/**
 * cursor is a long and limit an int. Both default to 0 and nothing here validates them.
 */
@RpcKeep
public final class PB_Solution$ListInviteRecordReq implements Serializable {
  @e(
      id = 3
  )
  public int relation;

  @e(
      id = 1
  )
  public long cursor;

  @e(
      id = 255
  )
  @c("BaseReq")
  public PB_Base$BaseReq baseReq;

  @e(
      id = 2
  )
  public int limit;

  public static final long serialVersionUID = 0L;
}
