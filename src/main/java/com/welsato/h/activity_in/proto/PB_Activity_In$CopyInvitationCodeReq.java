package com.welsato.h.activity_in.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;

import java.io.Serializable;

// 复制邀请码

/**
 * 
 * <pre>
 * 复制邀请码
 * </pre>
 */
@RpcKeep
public final class PB_Activity_In$CopyInvitationCodeReq implements Serializable {

	/**
	 * invitationCode has no initializer, so it is null until set, unlike the number fields, which
	 * start at 0.
	 */
	public static final long serialVersionUID = 0L;

	// 被复制的邀请码

	/**
	 * 
	 * <pre>
	 * 被复制的邀请码
	 * </pre>
	 */

	@e(
			id = 1
	)
	public String invitationCode;

	// base req

	/**
	 * 
	 * <pre>
	 * base req
	 * </pre>
	 */

	@e(
			id = 255
	)
	@c("BaseReq")
	public PB_Base$BaseReq baseReq = null;

}
