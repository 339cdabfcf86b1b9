package com.welsato.h.solution.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;

import java.io.Serializable;

/**
 * Nothing here ties startTime to endTime or bounds offset and count. Every unset field reads 0.
 */
@RpcKeep
public final class PB_Solution$ListAccountRecordsReq implements Serializable {
  @e(
      id = 1
  )
  public int offset;

  @e(
      id = 2
  )
  public int count;

  @e(
      id = 5
  )
  public long endTime;

  @e(
      id = 255
  )
  @c("BaseReq")
  public PB_Base$BaseReq baseReq;

  @e(
      id = 3
  )
  public long teacherId;

  @e(
      id = 4
  )
  public long startTime;

  public static final long serialVersionUID = 0L;
}
