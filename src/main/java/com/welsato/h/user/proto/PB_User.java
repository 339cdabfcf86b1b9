/*
 * Plain data classes for four user service calls: check-in, check-out, loading a user and saving a
 * user. Every request holds a shared base request under the key BaseReq, and every reply holds a
 * base reply under BaseResp, beside its own payload. Check-in and check-out send only that base
 * part and get a boolean back. Loading sends a user id and gets a user info; saving sends a user
 * info and gets only the base reply.
 */
package com.welsato.h.user.proto;

import a.c.u.p.e;
import com.bytedance.rpc.annotation.RpcKeep;
import com.google.gson.annotations.SerializedName;
import com.welsato.h.comm_base.proto.PB_Base;
import com.welsato.h.model_user.proto.Model_User;
import java.io.Serializable;

/**
 * Requests and replies of the user service: check-in after sign-in, check-out at logout, loading and
 * saving the user's profile.
 */
public final class PB_User {

    @RpcKeep
    public static final class UserCheckInReq implements Serializable {
        /**
         * The Gson key BaseReq is capitalized, unlike the snake-case payload keys, so a renamed
         * field keeps working only while this key stays exactly as it is.
         */
        @e(id = 255)
        @SerializedName("BaseReq")
        public PB_Base.BaseReq baseReq;

        /**
         * An explicit serialVersionUID lets Java serialization read objects written before fields
         * were added or removed; all eight classes fix it at 0.
         */
        public static final long serialVersionUID = 0L;
    }

    /** result is true when the signed-in user may use the app; error code 5 asks for an update. */
    @RpcKeep
    public static final class UserCheckInResp implements Serializable {
        /**
         * A reply whose JSON lacks result leaves it at false, the primitive default.
         */
        @e(id = 1)
        @SerializedName("result")
        public boolean result;

        @e(id = 255)
        @SerializedName("BaseResp")
        public PB_Base.BaseResp baseResp;

        public static final long serialVersionUID = 0L;
    }

    @RpcKeep
    public static final class UserCheckOutReq implements Serializable {
        @e(id = 255)
        @SerializedName("BaseReq")
        public PB_Base.BaseReq baseReq;

        public static final long serialVersionUID = 0L;
    }

    @RpcKeep
    public static final class UserCheckOutResp implements Serializable {
        @e(id = 1)
        @SerializedName("result")
        public boolean result;

        @e(id = 255)
        @SerializedName("BaseResp")
        public PB_Base.BaseResp baseResp;

        public static final long serialVersionUID = 0L;
    }

    @RpcKeep
    public static final class LoadUserReq implements Serializable {
        /**
         * A primitive long, so a request built without setting it sends 0.
         */
        @e(id = 1)
        @SerializedName("user_id")
        public long userId;

        @e(id = 255)
        @SerializedName("BaseReq")
        public PB_Base.BaseReq baseReq;

        public static final long serialVersionUID = 0L;
    }

    /** userInfo is null when the user is unknown. */
    @RpcKeep
    public static final class LoadUserResp implements Serializable {
        @e(id = 1)
        @SerializedName("user_info")
        public Model_User.UserInfo userInfo;

        @e(id = 255)
        @SerializedName("BaseResp")
        public PB_Base.BaseResp baseResp;

        public static final long serialVersionUID = 0L;
    }

    /** Only the fields set in userInfo (besides userId) are changed. */
    @RpcKeep
    public static final class SaveUserReq implements Serializable {
        @e(id = 1)
        @SerializedName("user_info")
        public Model_User.UserInfo userInfo;

        @e(id = 255)
        @SerializedName("BaseReq")
        public PB_Base.BaseReq baseReq;

        public static final long serialVersionUID = 0L;
    }

    @RpcKeep
    public static final class SaveUserResp implements Serializable {
        @e(id = 255)
        @SerializedName("BaseResp")
        public PB_Base.BaseResp baseResp;

        public static final long serialVersionUID = 0L;
    }
}
