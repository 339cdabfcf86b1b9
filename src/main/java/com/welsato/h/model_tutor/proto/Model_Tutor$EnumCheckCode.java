package com.welsato.h.model_tutor.proto;

import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;

/**
 * Zero means success and every failure code is negative. -1 belongs only to UNRECOGNIZED, and no
 * declared code shares it.
 */
@RpcKeep
public enum Model_Tutor$EnumCheckCode {
   @c("0")
   SUCCESS(0),
   @c("-1000")
   CHECK_MESSAGE_ERROR(-1000),
   @c("-1100")
   CHECK_MESSAGE_HANDLER_ERROR(-1100),
   @c("-1101")
   CHECK_MESSAGE_RPC_FAIL_ERROR(-1101),
   @c("-2000")
   CONTENT_FORMAT_ERROR(-2000),
   UNRECOGNIZED(-1);

   public static final int CHECK_MESSAGE_ERROR_VALUE = -1000;
   public static final int CHECK_MESSAGE_HANDLER_ERROR_VALUE = -1100;
   public static final int CHECK_MESSAGE_RPC_FAIL_ERROR_VALUE = -1101;
   public static final int CONTENT_FORMAT_ERROR_VALUE = -2000;
   public static final int SUCCESS_VALUE = 0;
   public final int value;

   public final int getValue() {
      if (this != UNRECOGNIZED) {
         return this.value;
      } else {
         throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
      }
   }

   /**
    * The checks run in an order unrelated to value, and the codes are distinct, so reordering them
    * changes nothing. -1 and unknown codes return null.
    */
   public static Model_Tutor$EnumCheckCode findByValue(int number) {
      if (number != -2000) {
         if (number != -1000) {
            if (number != 0) {
               if (number != -1101) {
                  return number != -1100 ? null : CHECK_MESSAGE_HANDLER_ERROR;
               } else {
                  return CHECK_MESSAGE_RPC_FAIL_ERROR;
               }
            } else {
               return SUCCESS;
            }
         } else {
            return CHECK_MESSAGE_ERROR;
         }
      } else {
         return CONTENT_FORMAT_ERROR;
      }
   }

   Model_Tutor$EnumCheckCode(int value) {
      this.value = value;
   }
}
