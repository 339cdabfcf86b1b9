package com.welsato.h.model_tutor.proto;

import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;

/**
 * There is no UNSPECIFIED entry, so findByValue(0) always returns STOP.
 */
@RpcKeep
public enum Model_Tutor$ExamineTimeoutAction {
   @c("0")
   ExamineTimeoutAction_STOP(0),
   @c("10")
   ExamineTimeoutAction_PICKUP(10),
   UNRECOGNIZED(-1);

   public static final int ExamineTimeoutAction_PICKUP_VALUE = 10;
   public static final int ExamineTimeoutAction_STOP_VALUE = 0;
   public final int value;

   public final int getValue() {
      if (this != UNRECOGNIZED) {
         return this.value;
      } else {
         throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
      }
   }

   /**
    * Numbers other than 0 and 10 return null.
    */
   public static Model_Tutor$ExamineTimeoutAction findByValue(int number) {
      if (number != 0) {
         return number != 10 ? null : ExamineTimeoutAction_PICKUP;
      } else {
         return ExamineTimeoutAction_STOP;
      }
   }

   Model_Tutor$ExamineTimeoutAction(int value) {
      this.value = value;
   }
}
