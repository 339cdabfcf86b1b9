package com.welsato.h.model_tutor.proto;

import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;

/**
 * Constants are declared in ascending value order, so ordinal order matches value order; 28 and 35
 * sit between the multiples of ten.
 */
@RpcKeep
public enum Model_Tutor$ClientOrderStatus {
   @c("0")
   ClientOrderStatus_UNSPECIFIED(0),
   @c("10")
   ClientOrderStatus_INIT(10),
   @c("20")
   ClientOrderStatus_ANSWERING(20),
   @c("28")
   ClientOrderStatus_AnsweringAllowSolve(28),
   @c("30")
   ClientOrderStatus_Solved(30),
   @c("35")
   ClientOrderStatus_AnsweringAllowFinish(35),
   @c("40")
   ClientOrderStatus_ANSWERED(40),
   @c("50")
   ClientOrderStatus_RETURNED(50),
   /**
    * UNRECOGNIZED holds -1, but findByValue never returns it; findByValue(-1) gives null.
    */
   UNRECOGNIZED(-1);

   public static final int ClientOrderStatus_ANSWERED_VALUE = 40;
   public static final int ClientOrderStatus_ANSWERING_VALUE = 20;
   public static final int ClientOrderStatus_AnsweringAllowFinish_VALUE = 35;
   public static final int ClientOrderStatus_AnsweringAllowSolve_VALUE = 28;
   public static final int ClientOrderStatus_INIT_VALUE = 10;
   public static final int ClientOrderStatus_RETURNED_VALUE = 50;
   public static final int ClientOrderStatus_Solved_VALUE = 30;
   public static final int ClientOrderStatus_UNSPECIFIED_VALUE = 0;
   public final int value;

   /**
    * Throws for UNRECOGNIZED, while reading the public field value for it yields -1 without error.
    */
   public final int getValue() {
      if (this != UNRECOGNIZED) {
         return this.value;
      } else {
         throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
      }
   }

   public static Model_Tutor$ClientOrderStatus findByValue(int number) {
      if (number != 0) {
         if (number != 10) {
            if (number != 20) {
               if (number != 28) {
                  if (number != 30) {
                     if (number != 35) {
                        if (number != 40) {
                           // Any number other than the eight listed, for example 25 or -1, returns
                           // null, so callers must check for null.
                           return number != 50 ? null : ClientOrderStatus_RETURNED;
                        }

                        return ClientOrderStatus_ANSWERED;
                     }

                     return ClientOrderStatus_AnsweringAllowFinish;
                  }

                  return ClientOrderStatus_Solved;
               }

               return ClientOrderStatus_AnsweringAllowSolve;
            }

            return ClientOrderStatus_ANSWERING;
         }

         return ClientOrderStatus_INIT;
      } else {
         return ClientOrderStatus_UNSPECIFIED;
      }
   }

   Model_Tutor$ClientOrderStatus(int value) {
      this.value = value;
   }
}
