package com.welsato.h.item.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseResp;
import com.welsato.h.model_item.proto.Model_Item$Item;

import java.io.Serializable;

/**
 * Response holding one item; item is a reference and stays null until something assigns it.
 */
@RpcKeep
public final class PB_Item$GetItemDetailResp
  implements Serializable
{

  @e(id=255)
  @c("BaseResp")
  public PB_Base$BaseResp baseResp;

  @e(id=1)
  public Model_Item$Item item;

  public static final long serialVersionUID = 0L;
}
