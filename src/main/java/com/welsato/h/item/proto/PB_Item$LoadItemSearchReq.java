package com.welsato.h.item.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;

import java.io.Serializable;

/**
 * Loads one search by searchId; as a primitive long it reads 0 when unset.
 */
@RpcKeep
public final class PB_Item$LoadItemSearchReq
  implements Serializable
{

  @e(id=255)
  @c("BaseReq")
  public PB_Base$BaseReq baseReq;

  @e(id=1)
  public long searchId;

  public static final long serialVersionUID = 0L;
}
