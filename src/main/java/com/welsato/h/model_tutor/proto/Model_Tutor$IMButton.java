package com.welsato.h.model_tutor.proto;

import a.c.u.p.e;

import com.bytedance.rpc.annotation.RpcKeep;

import java.io.Serializable;

/**
 * Field declaration order differs from id order; buttonType carries id 8. Unset int and boolean
 * fields read 0 and false.
 */
@RpcKeep
public final class Model_Tutor$IMButton implements Serializable {
   public static final long serialVersionUID = 0L;
   @e(
      id = 8
   )
   public int buttonType;
   @e(
      id = 1
   )
   public String content;
   @e(
      id = 3
   )
   public String checkedIcon;
   @e(
      id = 4
   )
   public String disabledIcon;
   @e(
      id = 5
   )
   public String key;
   @e(
      id = 6
   )
   public String value;
   @e(
      id = 7
   )
   public String copyText;
   @e(
      id = 9
   )
   public String url;
   @e(
      id = 2
   )
   public String icon;
   @e(
      id = 10
   )
   public boolean isFinishCurrentPage;
}
