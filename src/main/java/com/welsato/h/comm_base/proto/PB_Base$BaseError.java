package com.welsato.h.comm_base.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;

import java.io.Serializable;

/**
 * 
 * <pre>
 * 错误描述
 * </pre>
 */
@RpcKeep
public final class PB_Base$BaseError implements Serializable {

	/**
	 * type holds a raw int; PB_Base$BaseErrorType.findByValue maps it and returns null for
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

	@c("e_message")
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

	@c("confirm_button")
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

	@c("cancel_button")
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

	@c("error_comment")
	@e(
			id = 10
	)
	public String errorComment;

}
