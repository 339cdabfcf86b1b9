/*
 * Declares one RPC data holder for a banner (image, link type and target, scheme, position and
 * text), with each field bound to a wire id by its @e annotation.
 */
package com.welsato.h.model_ops.proto;

import a.c.u.p.e;
import com.bytedance.rpc.annotation.RpcKeep;
import java.io.Serializable;

public final class Model_Ops {
@RpcKeep
public static final class BannerAd implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id = 1)
    public long bannerId;
    @e(id = 2)
    public int bannerType;
    @e(id = 3)
    public String imageUrl;
    @e(id = 4)
    public int linkType;
    @e(id = 5)
    public String linkeUrl;
    @e(id = 6)
    public int bannerIndex;
    @e(id = 7)
    public String scheme;
    @e(id = 8)
    public String wordInfo;

    public BannerAd() {
    }
}
}
