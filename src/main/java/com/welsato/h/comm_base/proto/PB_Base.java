package com.welsato.h.comm_base.proto;

import a.c.u.p.e;
import com.google.gson.annotations.SerializedName;
import com.bytedance.rpc.annotation.RpcKeep;
import java.io.Serializable;
import java.util.Map;

public final class PB_Base {
/**
 * 
 * <pre>
 * 错误描述
 * </pre>
 */
@RpcKeep
public static final class BaseError implements Serializable {

	/**
	 * type holds a raw int; PB_Base.BaseErrorType.findByValue maps it and returns null for
	 * anything outside 0 to 5.
	 */
	public static final long serialVersionUID = 0L;

	/**
	 * 
	 * <pre>
	 * 错误码
	 * </pre>
	 */

	@e(
			id = 1
	)
	public int code = 0;

	/**
	 * 
	 * <pre>
	 * 错误展示方式 0:None（不展示） 1:toast(普通toast) 2:confirm(确认按钮弹窗，有「好」「取消」按钮) 3:confirm_without_cancel(确认按钮弹窗，有「好」无「取消」按钮) 4:common(普通弹窗，只有确认按钮) 5:system(系统弹窗，可以放一行标题/两行正文，外加两个按钮)
	 * </pre>
	 */

	@e(
			id = 2
	)
	public int type = 0;

	// 错误弹窗标题

	/**
	 * 
	 * <pre>
	 * 错误弹窗标题
	 * </pre>
	 */

	@e(
			id = 3
	)
	public String title;

	// 错误弹窗内容

	/**
	 * 
	 * <pre>
	 * 错误弹窗内容
	 * </pre>
	 */

	@SerializedName("e_message")
	@e(
			id = 4
	)
	public String eMessage;

	/**
	 * No field here is numbered 9; the numbers run 1 to 8, then 10.
	 */
	@e(
			id = 5
	)
	public String nlp;

	/**
	 * 
	 * <pre>
	 * 错误schema
	 * </pre>
	 */

	@e(
			id = 6
	)
	public String schema;

	// 普通弹窗按钮文案

	/**
	 * 
	 * <pre>
	 * 普通弹窗按钮文案
	 * </pre>
	 */

	@SerializedName("confirm_button")
	@e(
			id = 7
	)
	public String confirmButton;

	// 普通弹窗取消按钮文案

	/**
	 * 
	 * <pre>
	 * 普通弹窗取消按钮文案
	 * </pre>
	 */

	@SerializedName("cancel_button")
	@e(
			id = 8
	)
	public String cancelButton;

	// Toast文案

	/**
	 * 
	 * <pre>
	 * Toast文案
	 * </pre>
	 */

	@SerializedName("error_comment")
	@e(
			id = 10
	)
	public String errorComment;

}

/**
 * 
 * <pre>
 * 错误码
 * </pre>
 */
@RpcKeep
public enum BaseErrorCode {
	/**
	 * 
	 * <pre>
	 * 成功
	 * </pre>
	 */
	@SerializedName("0")
	ErrOK(0),

	/**
	 * 
	 * <pre>
	 * 参数错误
	 * </pre>
	 */
	@SerializedName("1")
	ErrParamWrong(1),

	/**
	 * 
	 * <pre>
	 * session失效
	 * </pre>
	 */
	@SerializedName("2")
	ErrSessionExpired(2),

	/**
	 * 
	 * <pre>
	 * 无权限
	 * </pre>
	 */
	@SerializedName("3")
	ErrNoPermission(3),

	/**
	 * 
	 * <pre>
	 * 重复操作
	 * </pre>
	 */
	@SerializedName("4")
	ErrDupOper(4),

	/**
	 * 
	 * <pre>
	 * 客户端需要强更
	 * </pre>
	 */
	@SerializedName("5")
	ErrForceUpdate(5),

	/**
	 * 
	 * <pre>
	 * 未绑定ggk
	 * </pre>
	 */
	@SerializedName("2000")
	ErrNeedBindGGK(2000),
	UNRECOGNIZED(-1),
	;

	/**
	 * 
	 * <pre>
	 * 成功
	 * </pre>
	 */
	public static final int ErrOK_VALUE = 0;

	/**
	 * 
	 * <pre>
	 * 参数错误
	 * </pre>
	 */
	public static final int ErrParamWrong_VALUE = 1;

	/**
	 * 
	 * <pre>
	 * session失效
	 * </pre>
	 */
	public static final int ErrSessionExpired_VALUE = 2;

	/**
	 * 
	 * <pre>
	 * 无权限
	 * </pre>
	 */
	public static final int ErrNoPermission_VALUE = 3;

	/**
	 * 
	 * <pre>
	 * 重复操作
	 * </pre>
	 */
	public static final int ErrDupOper_VALUE = 4;

	/**
	 * 
	 * <pre>
	 * 客户端需要强更
	 * </pre>
	 */
	public static final int ErrForceUpdate_VALUE = 5;

	/**
	 * 
	 * <pre>
	 * 未绑定ggk
	 * </pre>
	 */
	public static final int ErrNeedBindGGK_VALUE = 2000;

	/**
	 * Throws IllegalArgumentException for UNRECOGNIZED rather than returning -1.
	 */
	public final int getValue() {
		if (this == UNRECOGNIZED) {
			throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
		}
		return value;
	}

	/**
	 * Returns null, not UNRECOGNIZED, for any unlisted code, e.g. 6 or -1; callers must check for
	 * null.
	 */
	public static PB_Base.BaseErrorCode findByValue(int value) {
		switch(value) {
			case 0: {
				return ErrOK;
			}

			case 1: {
				return ErrParamWrong;
			}

			case 2: {
				return ErrSessionExpired;
			}

			case 3: {
				return ErrNoPermission;
			}

			case 4: {
				return ErrDupOper;
			}

			case 5: {
				return ErrForceUpdate;
			}

			case 2000: {
				return ErrNeedBindGGK;
			}
		}
		return null;
	}

	/**
	 * Public, so it reads -1 on UNRECOGNIZED, where getValue would throw.
	 */
	public final int value;

	private BaseErrorCode(int value) {
		this.value = value;
	}
}

/**
 * 
 * <pre>
 * 错误展示方式
 * </pre>
 */
@RpcKeep
public enum BaseErrorType {
	/**
	 * 
	 * <pre>
	 * 不展示
	 * </pre>
	 */
	@SerializedName("0")
	NONE(0),

	/**
	 * 
	 * <pre>
	 * 普通toast
	 * </pre>
	 */
	@SerializedName("1")
	TOAST(1),

	/**
	 * 
	 * <pre>
	 * 确认按钮弹窗，有「好」「取消」按钮
	 * </pre>
	 */
	@SerializedName("2")
	CONFIRM(2),

	/**
	 * 
	 * <pre>
	 * 确认按钮弹窗，有「好」无「取消」按钮
	 * </pre>
	 */
	@SerializedName("3")
	CONFIRM_WITHOUT_CANCEL(3),

	/**
	 * 
	 * <pre>
	 * 普通弹窗，只有确认按钮
	 * </pre>
	 */
	@SerializedName("4")
	COMMON(4),

	/**
	 * 
	 * <pre>
	 * 系统弹窗，可以放一行标题/两行正文，外加两个按钮
	 * </pre>
	 */
	@SerializedName("5")
	SYSTEM(5),
	UNRECOGNIZED(-1),
	;

	/**
	 * 
	 * <pre>
	 * 不展示
	 * </pre>
	 */
	public static final int NONE_VALUE = 0;

	/**
	 * 
	 * <pre>
	 * 普通toast
	 * </pre>
	 */
	public static final int TOAST_VALUE = 1;

	/**
	 * 
	 * <pre>
	 * 确认按钮弹窗，有「好」「取消」按钮
	 * </pre>
	 */
	public static final int CONFIRM_VALUE = 2;

	/**
	 * 
	 * <pre>
	 * 确认按钮弹窗，有「好」无「取消」按钮
	 * </pre>
	 */
	public static final int CONFIRM_WITHOUT_CANCEL_VALUE = 3;

	/**
	 * 
	 * <pre>
	 * 普通弹窗，只有确认按钮
	 * </pre>
	 */
	public static final int COMMON_VALUE = 4;

	/**
	 * 
	 * <pre>
	 * 系统弹窗，可以放一行标题/两行正文，外加两个按钮
	 * </pre>
	 */
	public static final int SYSTEM_VALUE = 5;

	/**
	 * UNRECOGNIZED throws IllegalArgumentException here instead of yielding -1.
	 */
	public final int getValue() {
		if (this == UNRECOGNIZED) {
			throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
		}
		return value;
	}

	/**
	 * Any value outside 0 to 5, e.g. 6, gives null rather than UNRECOGNIZED; check for null.
	 */
	public static PB_Base.BaseErrorType findByValue(int value) {
		switch(value) {
			case 0: {
				return NONE;
			}

			case 1: {
				return TOAST;
			}

			case 2: {
				return CONFIRM;
			}

			case 3: {
				return CONFIRM_WITHOUT_CANCEL;
			}

			case 4: {
				return COMMON;
			}

			case 5: {
				return SYSTEM;
			}
		}
		return null;
	}

	/**
	 * Read directly, UNRECOGNIZED gives -1 without throwing.
	 */
	public final int value;

	private BaseErrorType(int value) {
		this.value = value;
	}
}

/**
 * error starts null, so a reply without one has no error to read.
 */
@RpcKeep
public static final class BaseResp implements Serializable {

	public static final long serialVersionUID = 0L;

	// 业务错误描述

	/**
	 * 
	 * <pre>
	 * 业务错误描述
	 * </pre>
	 */

	@e(
			id = 1
	)
	public PB_Base.BaseError error = null;

	/**
	 * 
	 * <pre>
	 * 请求的日志id
	 * </pre>
	 */

	@e(
			id = 2
	)
	public String logId;

	/**
	 * statusMessage and statusCode sit apart from error; statusCode starts at 0.
	 */
	@e(
			id = 11
	)
	@SerializedName("StatusMessage")
	public String statusMessage;

	/**
	 * 
	 * <pre>
	 * 状态码
	 * </pre>
	 */

	@e(
			id = 12
	)
	@SerializedName("StatusCode")
	public int statusCode = 0;

	/**
	 * extra starts null, not an empty map.
	 */
	@e(
			id = 13
	)
	@SerializedName("Extra")
	public Map<String, String> extra;

}

/**
 * 
 * <pre>
 * 简单请求
 * </pre>
 */
@RpcKeep
public static final class CommonReq implements Serializable {

	public static final long serialVersionUID = 0L;

	/**
	 * The only field; numbered 255, the same as in every request here.
	 */
	@e(
			id = 255
	)
	@SerializedName("BaseReq")
	public PB_Base.BaseReq baseReq = null;

}

/**
 * 
 * <pre>
 * 简单回复
 * </pre>
 */
@RpcKeep
public static final class CommonResp implements Serializable {

	public static final long serialVersionUID = 0L;

	/**
	 * The only field; replies with no payload of their own carry just this.
	 */
	@e(
			id = 255
	)
	@SerializedName("BaseResp")
	public PB_Base.BaseResp baseResp = null;

}

/**
 * Common request header (field 255 of every request); carries nothing the client sets.
 */
@RpcKeep
public static final class BaseReq implements Serializable {
	public static final long serialVersionUID = 0L;
}
}
