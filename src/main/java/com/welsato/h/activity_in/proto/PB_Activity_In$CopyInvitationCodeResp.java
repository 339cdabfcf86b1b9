package com.welsato.h.activity_in.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseResp;

import java.io.Serializable;

/**
 * Carries only baseResp, so any outcome of the copy is read from it.
 */
@RpcKeep
public final class PB_Activity_In$CopyInvitationCodeResp implements Serializable {

	/**
	 * Keep unchanged so serialized instances still load.
	 */
	public static final long serialVersionUID = 0L;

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
