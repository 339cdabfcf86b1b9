package com.welsato.h.solution.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;

import java.io.Serializable;

/**
 * srcUserId and teacherId are longs, and channel, relation and version are ints. Every unset field
 * reads 0, never null.
 */
@RpcKeep
public final class PB_Solution$MakeRelationReq implements Serializable {
  @e(
      id = 4
  )
  public int channel;

  @e(
      id = 5
  )
  public int relation;

  @e(
      id = 1
  )
  public long srcUserId;

  @e(
      id = 255
  )
  @c("BaseReq")
  public PB_Base$BaseReq baseReq;

  @e(
      id = 2
  )
  public long teacherId;

  @e(
      id = 3
  )
  public int version;

  public static final long serialVersionUID = 0L;
}
