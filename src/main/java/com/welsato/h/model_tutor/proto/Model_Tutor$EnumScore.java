package com.welsato.h.model_tutor.proto;

import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;

/**
 * Declared as Great, Moderate, Unsatisfied, so compareTo ranks Great (100) below Moderate (60).
 * Compare getValue() results to order by score.
 */
@RpcKeep
public enum Model_Tutor$EnumScore {
   @c("0")
   EnumScore_Unspecified(0),
   @c("100")
   EnumScore_Great(100),
   @c("60")
   EnumScore_Moderate(60),
   @c("30")
   EnumScore_Unsatisfied(30),
   UNRECOGNIZED(-1);

   public static final int EnumScore_Great_VALUE = 100;
   public static final int EnumScore_Moderate_VALUE = 60;
   public static final int EnumScore_Unsatisfied_VALUE = 30;
   public static final int EnumScore_Unspecified_VALUE = 0;
   public final int value;

   public final int getValue() {
      if (this != UNRECOGNIZED) {
         return this.value;
      } else {
         throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
      }
   }

   /**
    * Only 0, 30, 60 and 100 resolve. A score such as 50 or 99 returns null, not the nearest
    * constant.
    */
   public static Model_Tutor$EnumScore findByValue(int number) {
      if (number != 0) {
         if (number != 30) {
            if (number != 60) {
               return number != 100 ? null : EnumScore_Great;
            } else {
               return EnumScore_Moderate;
            }
         } else {
            return EnumScore_Unsatisfied;
         }
      } else {
         return EnumScore_Unspecified;
      }
   }

   Model_Tutor$EnumScore(int value) {
      this.value = value;
   }
}
