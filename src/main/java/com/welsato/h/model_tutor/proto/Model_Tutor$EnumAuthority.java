package com.welsato.h.model_tutor.proto;

import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;

/**
 * SUCCESS is 1, not 0. The number 0 maps to UNSPECIFIED, so a zero must not be read as success.
 */
@RpcKeep
public enum Model_Tutor$EnumAuthority {
   @c("0")
   EnumAuthority_UNSPECIFIED(0),
   @c("1")
   EnumAuthority_SUCCESS(1),
   @c("10")
   EnumAuthority_NOT_LOGIN(10),
   @c("20")
   EnumAuthority_NO_COUNT(20),
   @c("30")
   EnumAuthority_OUT_TIME(30),
   @c("40")
   EnumAuthority_HAVE_QUESTION(40),
   @c("50")
   EnumAuthority_IS_TEACHER(50),
   @c("60")
   EnumAuthority_USER_FORBIDDEN(60),
   UNRECOGNIZED(-1);

   public static final int EnumAuthority_HAVE_QUESTION_VALUE = 40;
   public static final int EnumAuthority_IS_TEACHER_VALUE = 50;
   public static final int EnumAuthority_NOT_LOGIN_VALUE = 10;
   public static final int EnumAuthority_NO_COUNT_VALUE = 20;
   public static final int EnumAuthority_OUT_TIME_VALUE = 30;
   public static final int EnumAuthority_SUCCESS_VALUE = 1;
   public static final int EnumAuthority_UNSPECIFIED_VALUE = 0;
   public static final int EnumAuthority_USER_FORBIDDEN_VALUE = 60;
   public final int value;

   /**
    * Throws IllegalArgumentException for UNRECOGNIZED, whose stored value is -1.
    */
   public final int getValue() {
      if (this != UNRECOGNIZED) {
         return this.value;
      } else {
         throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
      }
   }

   /**
    * Returns null, not UNRECOGNIZED, for numbers outside the eight listed, such as 2 or -1.
    */
   public static Model_Tutor$EnumAuthority findByValue(int number) {
      if (number != 0) {
         if (number != 1) {
            if (number != 10) {
               if (number != 20) {
                  if (number != 30) {
                     if (number != 40) {
                        if (number != 50) {
                           // 60 is the highest code, so anything above it falls through to null.
                           return number != 60 ? null : EnumAuthority_USER_FORBIDDEN;
                        }

                        return EnumAuthority_IS_TEACHER;
                     }

                     return EnumAuthority_HAVE_QUESTION;
                  }

                  return EnumAuthority_OUT_TIME;
               }

               return EnumAuthority_NO_COUNT;
            }

            return EnumAuthority_NOT_LOGIN;
         }

         return EnumAuthority_SUCCESS;
      } else {
         return EnumAuthority_UNSPECIFIED;
      }
   }

   Model_Tutor$EnumAuthority(int value) {
      this.value = value;
   }
}
