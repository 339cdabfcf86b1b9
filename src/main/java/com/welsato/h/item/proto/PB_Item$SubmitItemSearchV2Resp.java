package com.welsato.h.item.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseResp;
import com.welsato.h.model_image_search.proto.Model_ImageSearch$ImageSearchResult;
import com.welsato.h.model_ops.proto.Model_Ops$BannerAd;

import java.io.Serializable;

/**
 * Like SubmitItemSearchResp, but result is an ImageSearchResult, formulas is absent and a bannerAd
 * reference is added.
 */
@RpcKeep
public final class PB_Item$SubmitItemSearchV2Resp
  implements Serializable
{

  @e(id=1)
  public boolean asyncResult;

  @e(id=4)
  public Model_Ops$BannerAd bannerAd;

  @e(id=255)
  @c("BaseResp")
  public PB_Base$BaseResp baseResp;

  @e(id=2)
  public Model_ImageSearch$ImageSearchResult result;

  @e(id=3)
  public long searchId;

  public static final long serialVersionUID = 0L;
}
