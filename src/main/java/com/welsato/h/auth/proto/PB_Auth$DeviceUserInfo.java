package com.welsato.h.auth.proto;

import a.c.u.p.e;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.model_user.proto.Model_User$UserDevice;
import com.welsato.h.model_user.proto.Model_User$UserInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Nested value with no header. Both lists are marked REPEATED and start null, as userInfo does.
 */
@RpcKeep
public final class PB_Auth$DeviceUserInfo
implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id=1)
    public Model_User$UserInfo userInfo;
    @e(id=2, tag=e.a_2.REPEATED)
    public List<Model_User$UserDevice> deviceInfos;
    @e(id=3, tag=e.a_2.REPEATED)
    public List<PB_Auth$RelatedUserInfo> relatedUserInfos;
}
