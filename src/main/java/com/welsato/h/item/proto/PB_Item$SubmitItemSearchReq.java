package com.welsato.h.item.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;
import com.welsato.h.model_comm.proto.Model_Common$CoordinatePoint;

import java.io.Serializable;
import java.util.List;

/**
 * image and points start null until assigned, while imageType, rotateType and scene are ints that
 * read 0 when unset.
 */
@RpcKeep
public final class PB_Item$SubmitItemSearchReq
  implements Serializable
{

  @e(id=255)
  @c("BaseReq")
  public PB_Base$BaseReq baseReq;

  @e(id=2)
  public String image;

  @e(id=1)
  public int imageType;

  @e(id=3, tag=e.a_2.REPEATED)
  @c("Points")
  public List<Model_Common$CoordinatePoint> points;

  @e(id=4)
  public int rotateType;

  @e(id=5)
  public int scene;

  public static final long serialVersionUID = 0L;
}
