package com.welsato.h.item.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;

import java.io.Serializable;

/**
 * Reports a click on itemId within search searchId; both are primitive longs that default to 0.
 */
@RpcKeep
public final class PB_Item$ReportItemSearchClickReq
  implements Serializable
{

  @e(id=255)
  @c("BaseReq")
  public PB_Base$BaseReq baseReq;

  @e(id=2)
  public long itemId;

  @e(id=1)
  public long searchId;

  public static final long serialVersionUID = 0L;
}
