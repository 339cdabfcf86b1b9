package com.welsato.h.comm_base.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;

import java.io.Serializable;

/**
 * 
 * <pre>
 * 简单回复
 * </pre>
 */
@RpcKeep
public final class PB_Base$CommonResp implements Serializable {

	public static final long serialVersionUID = 0L;

	/**
	 * The only field; replies with no payload of their own carry just this.
	 */
	@e(
			id = 255
	)
	@c("BaseResp")
	public PB_Base$BaseResp baseResp = null;

}
