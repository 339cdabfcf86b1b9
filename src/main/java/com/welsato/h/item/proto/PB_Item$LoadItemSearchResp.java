package com.welsato.h.item.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseResp;
import com.welsato.h.model_item_search.proto.Model_ItemSearch$ItemSearch;
import com.welsato.h.model_ops.proto.Model_Ops$BannerAd;

import java.io.Serializable;

/**
 * result and bannerAd are separate references, so either may be null while the other is set.
 */
@RpcKeep
public final class PB_Item$LoadItemSearchResp
  implements Serializable
{

  @e(id=2)
  public Model_Ops$BannerAd bannerAd;

  @e(id=255)
  @c("BaseResp")
  public PB_Base$BaseResp baseResp;

  @e(id=1)
  public Model_ItemSearch$ItemSearch result;

  public static final long serialVersionUID = 0L;
}
