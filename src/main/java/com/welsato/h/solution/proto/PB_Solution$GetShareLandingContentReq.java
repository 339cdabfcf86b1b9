package com.welsato.h.solution.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;

import java.io.Serializable;

/**
 * Every field is public and unchecked. Until assigned, shareCode is null and channel, version and
 * relation read 0.
 */
@RpcKeep
public final class PB_Solution$GetShareLandingContentReq implements Serializable {
  @e(
      id = 4
  )
  public int channel;

  @e(
      id = 255
  )
  @c("BaseReq")
  public PB_Base$BaseReq baseReq;

  @e(
      id = 1
  )
  public String shareCode;

  @e(
      id = 2
  )
  public int version;

  @e(
      id = 3
  )
  public int relation;

  /**
   * Fixed at 0, so adding or removing fields does not throw InvalidClassException when reading
   * older serialized data.
   */
  public static final long serialVersionUID = 0L;
}
