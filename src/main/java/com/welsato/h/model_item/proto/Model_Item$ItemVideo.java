package com.welsato.h.model_item.proto;

import a.c.u.p.e;

import com.bytedance.rpc.annotation.RpcKeep;

import java.io.Serializable;

/**
 * Shared by Item.itemVideos, pointVideo and similarItemVideo. When unset, canPlay and
 * isSimilarVideo read false and similarRate reads 0.
 */
@RpcKeep
public final class Model_Item$ItemVideo implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id = 1)
    public String vid;
    @e(id = 2)
    public String coverImage;
    @e(id = 3)
    public String videoModel;
    @e(id = 4)
    public boolean canPlay;
    @e(
            id = 5
    )
    public String coverCutImage;
    @e(
            id = 6
    )
    public boolean isSimilarVideo;
    @e(
            id = 7
    )
    public int similarRate;
    @e(
            id = 8
    )
    public int lastWatchAt;
    @e(
            id = 9
    )
    public String vTitle;

    public Model_Item$ItemVideo() {
    }
}
