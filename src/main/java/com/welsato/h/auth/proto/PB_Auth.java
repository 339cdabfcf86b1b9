/*
 * Declares the message classes and numeric code enums for the auth, device-login and
 * account-linking calls, all nested inside the holder class PB_Auth. Each message class is a
 * Serializable bag of public fields with no behaviour. Most requests carry a PB_Base.BaseReq and
 * most responses a PB_Base.BaseResp, both under id 255 with an explicit Gson key. Each enum pairs
 * its constants with ints: findByValue maps an int to a constant and returns null when the int is
 * unknown, while getValue maps a constant to its int and refuses UNRECOGNIZED. Nothing here sends
 * or checks data; other code fills and reads these objects.
 */
package com.welsato.h.auth.proto;

import a.c.u.p.e;
import com.google.gson.annotations.SerializedName;
import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base;
import com.welsato.h.model_user.proto.Model_User;
import java.io.Serializable;
import java.util.List;

/**
 * Serves only as a namespace: every member is a static nested type, so callers write
 * PB_Auth.AuthReq, PB_Auth.AuthBizType and so on.
 */
public final class PB_Auth {
/**
 * Each real constant's Gson name is its number written as a string, so Gson writes AUTH_SOLUTION
 * as "5" rather than as its name.
 */
@RpcKeep
public enum AuthBizType
{
    @SerializedName(value = "0")
    NOT_USED(0),
    @SerializedName(value = "1")
    AUTH_DORAEMON(1),
    @SerializedName(value = "2")
    AUTH_POSE(2),
    @SerializedName(value = "3")
    AUTH_UGC(3),
    @SerializedName(value = "4")
    AUTH_MEDIA_HOMEWORK(4),
    @SerializedName(value = "5")
    AUTH_SOLUTION(5),
    @SerializedName(value = "6")
    AUTH_USER_EXPERIENCE_PLAN(6),
    /**
     * Has no SerializedName, so Gson uses the constant name for it. findByValue never returns it,
     * so it only appears where code assigns it directly.
     */
    UNRECOGNIZED(-1);

    /**
     * Compile-time copies of each constant's number, usable as case labels when switching over a
     * raw int field; each must stay equal to the matching constructor argument.
     */
    public static final int AUTH_DORAEMON_VALUE = 1;
    public static final int AUTH_MEDIA_HOMEWORK_VALUE = 4;
    public static final int AUTH_POSE_VALUE = 2;
    public static final int AUTH_SOLUTION_VALUE = 5;
    public static final int AUTH_UGC_VALUE = 3;
    public static final int AUTH_USER_EXPERIENCE_PLAN_VALUE = 6;
    public static final int NOT_USED_VALUE = 0;
    /**
     * Holds the number given to the constructor. Reading it directly gives -1 for UNRECOGNIZED,
     * whereas getValue throws.
     */
    public final int value;

    private AuthBizType(int value) {
        this.value = value;
    }

    /**
     * The nested inequality tests act like a switch. For example, 5 passes the tests for 0 through
     * 4, fails value != 5 and returns AUTH_SOLUTION. Both 7 and -1 pass every test and return
     * null, not UNRECOGNIZED, so callers must handle null.
     */
    public static PB_Auth.AuthBizType findByValue(int value) {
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
     * Throws IllegalArgumentException for UNRECOGNIZED and returns the stored number for every
     * other constant.
     */
    public final int getValue() {
        if (this != UNRECOGNIZED) {
            return this.value;
        }
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }
}

@RpcKeep
public static final class AuthReq
implements Serializable {
    /**
     * The same fixed id is declared in each class, so Java serialization matches streams by this
     * id alone and does not compare field layouts; fields missing from a stream keep Java
     * defaults.
     */
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @SerializedName(value="BaseReq")
    public PB_Base.BaseReq baseReq;
}

/**
 * The declaration order of fields does not follow their ids: the base response (255) comes before
 * auth (1).
 */
@RpcKeep
public static final class AuthResp
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @SerializedName(value="BaseResp")
    public PB_Base.BaseResp baseResp;
    @e(id=1)
    public String auth;
}

@RpcKeep
public static final class CheckDeviceLoginReq
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @SerializedName(value="BaseReq")
    public PB_Base.BaseReq baseReq;
}

/**
 * loginStatus is a raw int, and deviceInfo stays null unless it is assigned or read into.
 */
@RpcKeep
public static final class CheckDeviceLoginResp
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @SerializedName(value="BaseResp")
    public PB_Base.BaseResp baseResp;
    @e(id=1)
    public boolean result;
    @e(id=2)
    public int loginStatus;
    @e(id=3)
    public PB_Auth.DeviceInfo deviceInfo;
}

/**
 * Identifies the chosen device user and device through three separate fields, a long user id, a
 * string code and a long device id; nothing ties them together here.
 */
@RpcKeep
public static final class ChooseDeviceLoginReq
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @SerializedName(value="BaseReq")
    public PB_Base.BaseReq baseReq;
    @e(id=1)
    public long deviceUserId;
    @e(id=2)
    public String deviceUniqCode;
    @e(id=3)
    public long deviceId;
}

/**
 * bizType is a plain int rather than an enum, so any number can be stored without a check.
 */
@RpcKeep
public static final class CommonAuthReq
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @SerializedName(value="BaseReq")
    public PB_Base.BaseReq baseReq;
    @e(id=1)
    public int bizType;
}

@RpcKeep
public static final class CommonAuthResp
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @SerializedName(value="BaseResp")
    public PB_Base.BaseResp baseResp;
    /**
     * ak and auth are both free strings under ids 1 and 2; neither is validated here.
     */
    @e(id=1)
    public String ak;
    @e(id=2)
    public String auth;
}

@RpcKeep
public static final class DeleteDeviceUserInfoReq
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @SerializedName(value="BaseReq")
    public PB_Base.BaseReq baseReq;
    @e(id=1)
    public long deviceUserId;
    @e(id=2)
    public String reason;
}

@RpcKeep
public static final class DeleteDeviceUserInfoResp
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @SerializedName(value="BaseResp")
    public PB_Base.BaseResp baseResp;
    @e(id=1)
    public int status;
}

@RpcKeep
public static final class DeviceCheckLoginReq
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @SerializedName(value="BaseReq")
    public PB_Base.BaseReq baseReq;
}

@RpcKeep
public static final class DeviceCheckLoginResp
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @SerializedName(value="BaseResp")
    public PB_Base.BaseResp baseResp;
    @e(id=1)
    public int loginStatus;
    @e(id=2)
    public boolean isNewUser;
    @e(id=3)
    public long deviceUserId;
    @e(id=4)
    public String rtcUserId;
}

/**
 * Has no base request or response field. In this file it appears only as the nested deviceInfo of
 * CheckDeviceLoginResp.
 */
@RpcKeep
public static final class DeviceInfo
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=1)
    public String deviceUniqCode;
    @e(id=2)
    public String deviceDesc;
    @e(id=3)
    public long deviceId;
}

@RpcKeep
public static final class DeviceLoginReq
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @SerializedName(value="BaseReq")
    public PB_Base.BaseReq baseReq;
    @e(id=1)
    public long chooseDeviceUserId;
}

@RpcKeep
public static final class DeviceLoginResp
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @SerializedName(value="BaseResp")
    public PB_Base.BaseResp baseResp;
    @e(id=1)
    public boolean result;
    @e(id=2)
    public boolean isNewUser;
    /**
     * The list is null until set, which differs from an empty list, so readers should test for
     * null before iterating.
     */
    @e(id=3, tag=e.a_2.REPEATED)
    public List<Model_User.UserInfo> historyLoginUsers;
    @e(id=4)
    public long deviceUserId;
    @e(id=5)
    public String rtcUserId;
}

@RpcKeep
public static final class DeviceLogoutReq
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @SerializedName(value="BaseReq")
    public PB_Base.BaseReq baseReq;
}

@RpcKeep
public static final class DeviceUploadLoginStatusReq
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @SerializedName(value="BaseResp")
    public PB_Base.BaseResp baseResp;
    @e(id=1)
    public int loginStatus;
}

/**
 * Bundles one user with two lists, devices and related users. Like DeviceInfo, it has no base
 * field.
 */
@RpcKeep
public static final class DeviceUserInfo
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=1)
    public Model_User.UserInfo userInfo;
    @e(id=2, tag=e.a_2.REPEATED)
    public List<Model_User.UserDevice> deviceInfos;
    @e(id=3, tag=e.a_2.REPEATED)
    public List<PB_Auth.RelatedUserInfo> relatedUserInfos;
}

/**
 * A user related to the device's user (a linked parent or child account) and how they are related.
 */
@RpcKeep
public static final class RelatedUserInfo
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=1)
    public Model_User.UserInfo userInfo;
    /**
     * The relation is stored as a bare int code.
     */
    @e(id=2)
    public int relation;
}

@RpcKeep
public static final class DeviceUserRegisterReq
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @SerializedName(value="BaseReq")
    public PB_Base.BaseReq baseReq;
    @e(id=1)
    public String deviceUniqCode;
    @e(id=2)
    public Model_User.UserInfo userInfo;
    @e(id=3)
    public long deviceId;
    /**
     * Despite its name, relationName holds an int code, not text.
     */
    @e(id=4)
    public int relationName;
}

@RpcKeep
public static final class GetLinkAccountQRCodeReq
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @SerializedName(value="BaseReq")
    public PB_Base.BaseReq baseReq;
}

@RpcKeep
public static final class GetLinkAccountQRCodeResp
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @SerializedName(value="BaseResp")
    public PB_Base.BaseResp baseResp;
    @e(id=1)
    public String linkAccountQRCodeContent;
    /**
     * token has the same field name as the token of GetLinkAccountScanStatusReq, while icon sits
     * under id 3 beside the QR content.
     */
    @e(id=2)
    public String token;
    @e(id=3)
    public String icon;
}

@RpcKeep
public static final class GetLinkAccountScanStatusReq
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @SerializedName(value="BaseReq")
    public PB_Base.BaseReq baseReq;
    @e(id=1)
    public String token;
}

@RpcKeep
public static final class GetLinkAccountScanStatusResp
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @SerializedName(value="BaseResp")
    public PB_Base.BaseResp baseResp;
    /**
     * status is a raw int; it is not typed as any of the enums above.
     */
    @e(id=1)
    public int status;
}

@RpcKeep
public static final class GetRelatedUserInfoReq
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @SerializedName(value="BaseReq")
    public PB_Base.BaseReq baseReq;
    @e(id=1)
    public long parentUserId;
}

@RpcKeep
public static final class GetRelatedUserInfoResp
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @SerializedName(value="BaseResp")
    public PB_Base.BaseResp baseResp;
    @e(id=1, tag=e.a_2.REPEATED)
    public List<PB_Auth.RelatedUserInfo> relatedUserInfos;
}

/**
 * Its numbers are sparse (0, 1241 and 1242), so the constant's ordinal never equals its value.
 */
@RpcKeep
public enum HCMD_AUTH
{
    @SerializedName(value = "0")
    HCMD_AUTH_NOT_USED(0),
    @SerializedName(value = "1241")
    THIRD_LOGIN(1241),
    @SerializedName(value = "1242")
    UPLOAD(1242),
    UNRECOGNIZED(-1);

    public static final int HCMD_AUTH_NOT_USED_VALUE = 0;
    public static final int THIRD_LOGIN_VALUE = 1241;
    public static final int UPLOAD_VALUE = 1242;
    public final int value;

    private HCMD_AUTH(int value) {
        this.value = value;
    }

    /**
     * For example, 1241 fails value != 0, then fails value != 1241 and returns THIRD_LOGIN. Any
     * number other than 0, 1241 or 1242, such as 1, returns null.
     */
    public static PB_Auth.HCMD_AUTH findByValue(int value) {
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
     * Throws for UNRECOGNIZED exactly as AuthBizType.getValue does.
     */
    public final int getValue() {
        if (this != UNRECOGNIZED) {
            return this.value;
        }
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }
}

@RpcKeep
public static final class HandleUserRelationInviteReq
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @SerializedName(value="BaseReq")
    public PB_Base.BaseReq baseReq;
    @e(id=1)
    public long inviteId;
    @e(id=2)
    public String inviteToken;
    /**
     * decision and relationName are both bare int codes, with no enum in this file bound to them.
     */
    @e(id=3)
    public int decision;
    @e(id=4)
    public int relationName;
}

@RpcKeep
public static final class HandleUserRelationInviteResp
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @SerializedName(value="BaseResp")
    public PB_Base.BaseResp baseResp;
    @e(id=1)
    public int result;
    @e(id=2)
    public long deviceUserId;
}

/**
 * Its only field is a PB_Base.BaseResp under id 255 and key "BaseResp".
 */
@RpcKeep
public static final class InitDeviceLoginStatusReq
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @SerializedName(value="BaseResp")
    public PB_Base.BaseResp baseResp;
}

/**
 * Unlike the other enums, it uses negative numbers for its outcomes other than not-scanned and
 * success.
 */
@RpcKeep
public enum LinkAccountScanStatus
{
    @SerializedName(value = "0")
    NOT_SCANNED(0),
    @SerializedName(value = "1")
    SUCCEEDED(1),
    @SerializedName(value = "-1")
    FAILED(-1),
    @SerializedName(value = "-2")
    EXPIRED(-2),
    @SerializedName(value = "-3")
    ALREADY_RELATED(-3),
    /**
     * Shares the number -1 with FAILED. As a result, findByValue(-1) yields FAILED, and getValue
     * on this constant throws even though its stored value is -1.
     */
    UNRECOGNIZED(-1);

    public static final int ALREADY_RELATED_VALUE = -3;
    public static final int EXPIRED_VALUE = -2;
    public static final int FAILED_VALUE = -1;
    public static final int NOT_SCANNED_VALUE = 0;
    public static final int SUCCEEDED_VALUE = 1;
    public final int value;

    private LinkAccountScanStatus(int value) {
        this.value = value;
    }

    /**
     * Checks the negative numbers first. For example, -2 fails value != -3, then fails value != -2
     * and returns EXPIRED, while 2 passes every test and returns null.
     */
    public static PB_Auth.LinkAccountScanStatus findByValue(int value) {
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

    public final int getValue() {
        if (this != UNRECOGNIZED) {
            return this.value;
        }
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }
}

@RpcKeep
public static final class MGetDictVideoModelReq
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=255)
    @SerializedName(value="BaseReq")
    public PB_Base.BaseReq baseReq;
    /**
     * vids is a list of strings that stays null until assigned; nothing here checks its size or
     * its entries.
     */
    @e(id=1, tag=e.a_2.REPEATED)
    public List<String> vids;
}
}
