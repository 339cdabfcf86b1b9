package com.welsato.h.activity_in.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseResp;

import java.io.Serializable;

/**
 * isNew starts false, so a reply that never sets it reads as not new.
 */
@RpcKeep
public final class PB_Activity_In$CheckNewUserResp implements Serializable {

	/**
	 * Must match for previously serialized instances to load.
	 */
	public static final long serialVersionUID = 0L;

	// 是否新用户

	/**
	 * 
	 * <pre>
	 * 是否新用户
	 * </pre>
	 */

	@e(
			id = 1
	)
	public boolean isNew = false;

	// base resp

	/**
	 * 
	 * <pre>
	 * base resp
	 * </pre>
	 */

	@e(
			id = 255
	)
	@c("BaseResp")
	public PB_Base$BaseResp baseResp = null;

}
