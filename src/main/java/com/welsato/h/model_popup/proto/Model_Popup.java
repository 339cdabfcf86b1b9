/*
 * Declares one RPC data holder for a client popup (id, image, scheme, report text, end time and a
 * tts string), with each field bound to a wire id by @e.
 */
package com.welsato.h.model_popup.proto;

import a.c.u.p.e;
import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.model_feed.proto.Model_Feed;
import java.io.Serializable;

public final class Model_Popup {
@RpcKeep
public static final class ClientPopupInfo implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id = 1)
    public long popupId;
    @e(id = 2)
    public Model_Feed.ImageUrl image;
    @e(id = 3)
    public String scheme;
    @e(id = 4)
    public String reportInfo;
    @e(id = 5)
    public long endTime;
    @e(id = 6)
    public String tts;

    public ClientPopupInfo() {
    }
}
}
