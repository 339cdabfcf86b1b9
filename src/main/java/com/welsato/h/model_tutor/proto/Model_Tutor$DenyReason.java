package com.welsato.h.model_tutor.proto;

import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;

/**
 * Real reasons step by ten from 10 to 80, and 0 maps to UNSPECIFIED rather than to any reason.
 */
@RpcKeep
public enum Model_Tutor$DenyReason {
   @c("0")
   DenyReason_UNSPECIFIED(0),
   @c("10")
   DenyReason_ImageUnqualified(10),
   @c("20")
   DenyReason_ImageIrrelevant(20),
   @c("30")
   DenyReason_QuestionIncomplete(30),
   @c("40")
   DenyReason_MoreThanOneQuestion(40),
   @c("50")
   DenyReason_WrongGrade(50),
   @c("60")
   DenyReason_WrongSubject(60),
   @c("70")
   DenyReason_WrongLanguage(70),
   @c("80")
   DenyReason_TeacherAnsweredOvertime(80),
   UNRECOGNIZED(-1);

   /**
    * Each _VALUE constant repeats a constructor argument and an annotation string, for example 20
    * for ImageIrrelevant. All three must change together.
    */
   public static final int DenyReason_ImageIrrelevant_VALUE = 20;
   public static final int DenyReason_ImageUnqualified_VALUE = 10;
   public static final int DenyReason_MoreThanOneQuestion_VALUE = 40;
   public static final int DenyReason_QuestionIncomplete_VALUE = 30;
   public static final int DenyReason_TeacherAnsweredOvertime_VALUE = 80;
   public static final int DenyReason_UNSPECIFIED_VALUE = 0;
   public static final int DenyReason_WrongGrade_VALUE = 50;
   public static final int DenyReason_WrongLanguage_VALUE = 70;
   public static final int DenyReason_WrongSubject_VALUE = 60;
   public final int value;

   /**
    * Only UNRECOGNIZED throws here; every other constant returns the same number as its _VALUE
    * constant.
    */
   public final int getValue() {
      if (this != UNRECOGNIZED) {
         return this.value;
      } else {
         throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
      }
   }

   /**
    * Unknown numbers such as 15 or -1 give null, never UNRECOGNIZED.
    */
   public static Model_Tutor$DenyReason findByValue(int number) {
      if (number != 0) {
         if (number != 10) {
            if (number != 20) {
               if (number != 30) {
                  if (number != 40) {
                     if (number != 50) {
                        if (number != 60) {
                           if (number != 70) {
                              return number != 80 ? null : DenyReason_TeacherAnsweredOvertime;
                           }

                           return DenyReason_WrongLanguage;
                        }

                        return DenyReason_WrongSubject;
                     }

                     return DenyReason_WrongGrade;
                  }

                  return DenyReason_MoreThanOneQuestion;
               }

               return DenyReason_QuestionIncomplete;
            }

            return DenyReason_ImageIrrelevant;
         }

         return DenyReason_ImageUnqualified;
      } else {
         return DenyReason_UNSPECIFIED;
      }
   }

   Model_Tutor$DenyReason(int value) {
      this.value = value;
   }
}
