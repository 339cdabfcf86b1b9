package com.welsato.h.auth.proto;

import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;

@RpcKeep
public enum PB_Auth$LinkAccountScanStatus
{
    @c(value = "0")
    NOT_SCANNED(0),
    @c(value = "1")
    SUCCEEDED(1),
    /**
     * FAILED and UNRECOGNIZED both hold -1, and findByValue(-1) returns FAILED, never
     * UNRECOGNIZED.
     */
    @c(value = "-1")
    FAILED(-1),
    @c(value = "-2")
    EXPIRED(-2),
    @c(value = "-3")
    ALREADY_RELATED(-3),
    UNRECOGNIZED(-1);

    public static final int ALREADY_RELATED_VALUE = -3;
    public static final int EXPIRED_VALUE = -2;
    public static final int FAILED_VALUE = -1;
    public static final int NOT_SCANNED_VALUE = 0;
    public static final int SUCCEEDED_VALUE = 1;
    public final int value;

    private PB_Auth$LinkAccountScanStatus(int value) {
        this.value = value;
    }

    /**
     * Negative numbers are valid statuses. Anything outside -3..1, such as 2 or -4, returns null.
     */
    public static PB_Auth$LinkAccountScanStatus findByValue(int value) {
        if (value != -3) {
            if (value != -2) {
                if (value != -1) {
                    if (value != 0) {
                        if (value != 1) {
                            return null;
                        }
                        return SUCCEEDED;
                    }
                    return NOT_SCANNED;
                }
                return FAILED;
            }
            return EXPIRED;
        }
        return ALREADY_RELATED;
    }

    /**
     * Throws for UNRECOGNIZED even though its value field holds -1; reading value directly skips
     * this check.
     */
    public final int getValue() {
        if (this != UNRECOGNIZED) {
            return this.value;
        }
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }
}
