package com.welsato.h.item.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseResp;
import com.welsato.h.model_image_search.proto.Model_ImageSearch$ImageSearchResult;
import com.welsato.h.model_ops.proto.Model_Ops$BannerAd;

import java.io.Serializable;

/**
 * Same fields as LoadItemSearchResp, except result has type Model_ImageSearch$ImageSearchResult
 * instead of Model_ItemSearch$ItemSearch.
 */
@RpcKeep
public final class PB_Item$LoadItemSearchV2Resp
  implements Serializable
{

  @e(id=2)
  public Model_Ops$BannerAd bannerAd;

  @e(id=255)
  @c("BaseResp")
  public PB_Base$BaseResp baseResp;

  @e(id=1)
  public Model_ImageSearch$ImageSearchResult result;

  public static final long serialVersionUID = 0L;
}
