package com.welsato.h.auth.proto;

import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;

@RpcKeep
public enum PB_Auth$AuthBizType
{
    @c(value = "0")
    NOT_USED(0),
    @c(value = "1")
    AUTH_DORAEMON(1),
    @c(value = "2")
    AUTH_POSE(2),
    @c(value = "3")
    AUTH_UGC(3),
    @c(value = "4")
    AUTH_MEDIA_HOMEWORK(4),
    @c(value = "5")
    AUTH_SOLUTION(5),
    @c(value = "6")
    AUTH_USER_EXPERIENCE_PLAN(6),
    /**
     * UNRECOGNIZED carries -1, but findByValue never returns it and getValue throws for it.
     */
    UNRECOGNIZED(-1);

    public static final int AUTH_DORAEMON_VALUE = 1;
    public static final int AUTH_MEDIA_HOMEWORK_VALUE = 4;
    public static final int AUTH_POSE_VALUE = 2;
    public static final int AUTH_SOLUTION_VALUE = 5;
    public static final int AUTH_UGC_VALUE = 3;
    public static final int AUTH_USER_EXPERIENCE_PLAN_VALUE = 6;
    public static final int NOT_USED_VALUE = 0;
    public final int value;

    private PB_Auth$AuthBizType(int value) {
        this.value = value;
    }

    /**
     * Returns null for any number outside 0..6, such as 7 or -1, so callers must check for null.
     */
    public static PB_Auth$AuthBizType findByValue(int value) {
        if (value != 0) {
            if (value != 1) {
                if (value != 2) {
                    if (value != 3) {
                        if (value != 4) {
                            if (value != 5) {
                                if (value != 6) {
                                    return null;
                                }
                                return AUTH_USER_EXPERIENCE_PLAN;
                            }
                            return AUTH_SOLUTION;
                        }
                        return AUTH_MEDIA_HOMEWORK;
                    }
                    return AUTH_UGC;
                }
                return AUTH_POSE;
            }
            return AUTH_DORAEMON;
        }
        return NOT_USED;
    }

    /**
     * Reading value directly gives -1 for UNRECOGNIZED without the throw.
     */
    public final int getValue() {
        if (this != UNRECOGNIZED) {
            return this.value;
        }
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }
}
