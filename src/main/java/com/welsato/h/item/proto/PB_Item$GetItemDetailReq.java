package com.welsato.h.item.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;

import java.io.Serializable;

/**
 * itemId is a primitive long, so a request without an id set sends 0, not null.
 */
@RpcKeep
public final class PB_Item$GetItemDetailReq
  implements Serializable
{

  @e(id=255)
  @c("BaseReq")
  public PB_Base$BaseReq baseReq;

  @e(id=1)
  public long itemId;

  public static final long serialVersionUID = 0L;
}
