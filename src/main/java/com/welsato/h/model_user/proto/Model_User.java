package com.welsato.h.model_user.proto;

import a.c.u.p.e;
import com.bytedance.rpc.annotation.RpcKeep;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * User models of the user service: the profile of one user and one device a user signed in on.
 */
public final class Model_User {

    /**
     * Every field is public; unset numbers read 0 and unset strings null. A save request sends only
     * the fields it sets.
     */
    @RpcKeep
    public static final class UserInfo implements Serializable {
        @e(id = 1)
        @SerializedName("user_id")
        public long userId;

        @e(id = 2)
        @SerializedName("nick_name")
        public String nickName;

        @e(id = 3)
        @SerializedName("icon")
        public String icon;

        @e(id = 4)
        @SerializedName("gender")
        public int gender;

        @e(id = 5)
        @SerializedName("role")
        public int role;

        @e(id = 6)
        @SerializedName("intro")
        public String intro;

        @e(id = 7)
        @SerializedName("grade")
        public int grade;

        @e(id = 8)
        @SerializedName("mobile")
        public String mobile;

        public static final long serialVersionUID = 0L;
    }

    @RpcKeep
    public static final class UserDevice implements Serializable {
        @e(id = 1)
        @SerializedName("device_id")
        public String deviceId;

        @e(id = 2)
        @SerializedName("device_name")
        public String deviceName;

        @e(id = 3)
        @SerializedName("last_login_time")
        public long lastLoginTime;

        public static final long serialVersionUID = 0L;
    }
}
