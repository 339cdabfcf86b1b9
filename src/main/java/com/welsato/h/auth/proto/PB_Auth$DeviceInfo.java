package com.welsato.h.auth.proto;

import a.c.u.p.e;

import com.bytedance.rpc.annotation.RpcKeep;

import java.io.Serializable;

/**
 * Nested value with no header, whose ids run 1 to 3 only.
 */
@RpcKeep
public final class PB_Auth$DeviceInfo
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=1)
    public String deviceUniqCode;
    @e(id=2)
    public String deviceDesc;
    @e(id=3)
    public long deviceId;
}
