package com.welsato.h.item.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseResp;

import java.io.Serializable;

/**
 * result reads false and wrongItemId 0 when unset, since both are primitives.
 */
@RpcKeep
public final class PB_Item$SubmitWrongItemResp
  implements Serializable
{

  @e(id=255)
  @c("BaseResp")
  public PB_Base$BaseResp baseResp;

  @e(id=1)
  public boolean result;

  @e(id=2)
  public long wrongItemId;

  public static final long serialVersionUID = 0L;
}
