package com.welsato.h.auth.proto;

import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;

@RpcKeep
public enum PB_Auth$HCMD_AUTH
{
    @c(value = "0")
    HCMD_AUTH_NOT_USED(0),
    @c(value = "1241")
    THIRD_LOGIN(1241),
    @c(value = "1242")
    UPLOAD(1242),
    UNRECOGNIZED(-1);

    public static final int HCMD_AUTH_NOT_USED_VALUE = 0;
    public static final int THIRD_LOGIN_VALUE = 1241;
    public static final int UPLOAD_VALUE = 1242;
    public final int value;

    private PB_Auth$HCMD_AUTH(int value) {
        this.value = value;
    }

    /**
     * Any other number returns null rather than UNRECOGNIZED, including -1.
     */
    public static PB_Auth$HCMD_AUTH findByValue(int value) {
        if (value != 0) {
            if (value != 1241) {
                if (value != 1242) {
                    return null;
                }
                return UPLOAD;
            }
            return THIRD_LOGIN;
        }
        return HCMD_AUTH_NOT_USED;
    }

    /**
     * Throws only for UNRECOGNIZED.
     */
    public final int getValue() {
        if (this != UNRECOGNIZED) {
            return this.value;
        }
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }
}
