/*
 * Defines the wire enums of a tutoring chat (order status, deny reasons, access checks, check
 * codes, message types, scores and timeout actions), plus two message holders. Every enum here
 * stores its wire integer in value through its constructor, repeats the same integers as *_VALUE
 * compile-time constants, and names its JSON form with @SerializedName for Gson. Each enum also
 * declares UNRECOGNIZED(-1): getValue throws on it, and findByValue never returns it, giving null
 * for any integer not listed. AudioMessage wraps a common Audio object, and IMButton carries a
 * chat button's text, icons, key/value pair, copy text, link and page-close flag.
 */
package com.welsato.h.model_tutor.proto;

import a.c.u.p.e;
import com.google.gson.annotations.SerializedName;
import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.model_comm.proto.Model_Common;
import java.io.Serializable;

public final class Model_Tutor {
/**
 * Holds only the audio payload, at wire id 1; the Audio type comes from the common model module,
 * so its shape is defined there.
 */
@RpcKeep
public static final class AudioMessage implements Serializable {
   public static final long serialVersionUID = 0L;
   @e(
      id = 1
   )
   public Model_Common.Audio audio;
}

/**
 * Constants are declared in ascending value order (0, 10, 20, 28, 30, 35, 40, 50), so ordinal
 * order and compareTo agree with the wire numbers here. A value in a gap, such as 25, is not a
 * member.
 */
@RpcKeep
public enum ClientOrderStatus {
   @SerializedName("0")
   ClientOrderStatus_UNSPECIFIED(0),
   @SerializedName("10")
   ClientOrderStatus_INIT(10),
   @SerializedName("20")
   ClientOrderStatus_ANSWERING(20),
   @SerializedName("28")
   ClientOrderStatus_AnsweringAllowSolve(28),
   @SerializedName("30")
   ClientOrderStatus_Solved(30),
   @SerializedName("35")
   ClientOrderStatus_AnsweringAllowFinish(35),
   @SerializedName("40")
   ClientOrderStatus_ANSWERED(40),
   @SerializedName("50")
   ClientOrderStatus_RETURNED(50),
   UNRECOGNIZED(-1);

   /**
    * These are compile-time copies of the constructor arguments, usable as switch case labels
    * where getValue() is not. Nothing in the code checks that a copy still matches its constant,
    * so the two must change together.
    */
   public static final int ClientOrderStatus_ANSWERED_VALUE = 40;
   public static final int ClientOrderStatus_ANSWERING_VALUE = 20;
   public static final int ClientOrderStatus_AnsweringAllowFinish_VALUE = 35;
   public static final int ClientOrderStatus_AnsweringAllowSolve_VALUE = 28;
   public static final int ClientOrderStatus_INIT_VALUE = 10;
   public static final int ClientOrderStatus_RETURNED_VALUE = 50;
   public static final int ClientOrderStatus_Solved_VALUE = 30;
   public static final int ClientOrderStatus_UNSPECIFIED_VALUE = 0;
   /**
    * The field is public and final, so code can read it directly; unlike getValue, reading
    * UNRECOGNIZED.value yields -1 without throwing.
    */
   public final int value;

   /**
    * Returns the wire number of a known status; on UNRECOGNIZED it throws IllegalArgumentException
    * instead of returning -1.
    */
   public final int getValue() {
      if (this != UNRECOGNIZED) {
         return this.value;
      } else {
         throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
      }
   }

   /**
    * Tests 0, 10, 20, 28, 30, 35 and 40 in turn, then finally 50. For example, 35 fails the first
    * five tests and returns AnsweringAllowFinish, while 45 or -1 returns null, so callers must
    * handle null.
    */
   public static Model_Tutor.ClientOrderStatus findByValue(int number) {
      if (number != 0) {
         if (number != 10) {
            if (number != 20) {
               if (number != 28) {
                  if (number != 30) {
                     if (number != 35) {
                        if (number != 40) {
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
         // 0, the default of an int field, maps to UNSPECIFIED, so an unset status decodes to a
         // constant rather than to null.
         return ClientOrderStatus_UNSPECIFIED;
      }
   }

   ClientOrderStatus(int value) {
      this.value = value;
   }
}

/**
 * Reasons step by 10 from 10 to 80 in declaration order, with 0 as UNSPECIFIED, so a field left at
 * its default 0 reads as UNSPECIFIED rather than as a deny reason.
 */
@RpcKeep
public enum DenyReason {
   @SerializedName("0")
   DenyReason_UNSPECIFIED(0),
   @SerializedName("10")
   DenyReason_ImageUnqualified(10),
   @SerializedName("20")
   DenyReason_ImageIrrelevant(20),
   @SerializedName("30")
   DenyReason_QuestionIncomplete(30),
   @SerializedName("40")
   DenyReason_MoreThanOneQuestion(40),
   @SerializedName("50")
   DenyReason_WrongGrade(50),
   @SerializedName("60")
   DenyReason_WrongSubject(60),
   @SerializedName("70")
   DenyReason_WrongLanguage(70),
   @SerializedName("80")
   DenyReason_TeacherAnsweredOvertime(80),
   UNRECOGNIZED(-1);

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

   public final int getValue() {
      if (this != UNRECOGNIZED) {
         return this.value;
      } else {
         throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
      }
   }

   /**
    * Each non-match descends one level. For example, 60 passes the checks for 0 through 50 and
    * returns WrongSubject, while a number between the steps, such as 15, returns null.
    */
   public static Model_Tutor.DenyReason findByValue(int number) {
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

   DenyReason(int value) {
      this.value = value;
   }
}

/**
 * SUCCESS alone uses 1; each refusal uses a multiple of 10 from 10 to 60, and 0 stays UNSPECIFIED,
 * so a non-zero value does not by itself mean access was granted.
 */
@RpcKeep
public enum EnumAuthority {
   @SerializedName("0")
   EnumAuthority_UNSPECIFIED(0),
   @SerializedName("1")
   EnumAuthority_SUCCESS(1),
   @SerializedName("10")
   EnumAuthority_NOT_LOGIN(10),
   @SerializedName("20")
   EnumAuthority_NO_COUNT(20),
   @SerializedName("30")
   EnumAuthority_OUT_TIME(30),
   @SerializedName("40")
   EnumAuthority_HAVE_QUESTION(40),
   @SerializedName("50")
   EnumAuthority_IS_TEACHER(50),
   @SerializedName("60")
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

   public final int getValue() {
      if (this != UNRECOGNIZED) {
         return this.value;
      } else {
         throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
      }
   }

   /**
    * Checks 0 and then 1 before the tens. For example, 20 passes the 0, 1 and 10 checks and
    * returns NO_COUNT, while 2 returns null.
    */
   public static Model_Tutor.EnumAuthority findByValue(int number) {
      if (number != 0) {
         if (number != 1) {
            if (number != 10) {
               if (number != 20) {
                  if (number != 30) {
                     if (number != 40) {
                        if (number != 50) {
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

   EnumAuthority(int value) {
      this.value = value;
   }
}

/**
 * Here 0 is SUCCESS rather than an unspecified value, so an int field left at 0 decodes as
 * success. The error codes are negative, and -1 is already UNRECOGNIZED's own value.
 */
@RpcKeep
public enum EnumCheckCode {
   @SerializedName("0")
   SUCCESS(0),
   @SerializedName("-1000")
   CHECK_MESSAGE_ERROR(-1000),
   @SerializedName("-1100")
   CHECK_MESSAGE_HANDLER_ERROR(-1100),
   @SerializedName("-1101")
   CHECK_MESSAGE_RPC_FAIL_ERROR(-1101),
   @SerializedName("-2000")
   CONTENT_FORMAT_ERROR(-2000),
   UNRECOGNIZED(-1);

   public static final int CHECK_MESSAGE_ERROR_VALUE = -1000;
   public static final int CHECK_MESSAGE_HANDLER_ERROR_VALUE = -1100;
   public static final int CHECK_MESSAGE_RPC_FAIL_ERROR_VALUE = -1101;
   public static final int CONTENT_FORMAT_ERROR_VALUE = -2000;
   public static final int SUCCESS_VALUE = 0;
   public final int value;

   /**
    * Works for negative codes too; only UNRECOGNIZED, whose own value is -1, throws here.
    */
   public final int getValue() {
      if (this != UNRECOGNIZED) {
         return this.value;
      } else {
         throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
      }
   }

   /**
    * Tests -2000, -1000 and 0 first, then -1101 and -1100. For example, -1101 passes the first
    * three checks and returns CHECK_MESSAGE_RPC_FAIL_ERROR, while -1 returns null even though
    * UNRECOGNIZED carries -1.
    */
   public static Model_Tutor.EnumCheckCode findByValue(int number) {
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

   EnumCheckCode(int value) {
      this.value = value;
   }
}

/**
 * Values fall in bands: 0 is not used, 1008 to 2710 cover question, answer, reject and interactive
 * chat items, and 10001 to 10009 cover plain content kinds such as text, image and link. The JSON
 * names are the decimal strings, so Gson writes the string 10003 for an image message, not the
 * constant name.
 */
@RpcKeep
public enum EnumMsgType {
   @SerializedName("0")
   MessageType_MESSAGE_TYPE_NOT_USED(0),
   @SerializedName("10001")
   MessageType_MESSAGE_TYPE_TEXT(10001),
   @SerializedName("10002")
   MessageType_MESSAGE_TYPE_STICKR(10002),
   @SerializedName("10003")
   MessageType_MESSAGE_TYPE_IMAGE(10003),
   @SerializedName("10004")
   MessageType_MESSAGE_TYPE_VIDEO(10004),
   @SerializedName("10005")
   MessageType_MESSAGE_TYPE_FILE(10005),
   @SerializedName("10006")
   MessageType_MESSAGE_TYPE_AUDIO(10006),
   @SerializedName("10007")
   MessageType_MESSAGE_TYPE_LOCATION(10007),
   @SerializedName("10008")
   MessageType_MESSAGE_TYPE_SYSTEM(10008),
   @SerializedName("10009")
   MessageType_MESSAGE_TYPE_LINK(10009),
   /**
    * SYSTEM_HINT is 1008, distinct from SYSTEM at 10008, so one missing digit selects the other
    * type.
    */
   @SerializedName("1008")
   MessageType_MESSAGE_TYPE_SYSTEM_HINT(1008),
   @SerializedName("1111")
   MessageType_MESSAGE_TYPE_QUESTION_TEXT(1111),
   @SerializedName("1113")
   MessageType_MESSAGE_TYPE_QUESTION_IMAGE(1113),
   @SerializedName("1200")
   MessageType_MESSAGE_TYPE_ANSWER(1200),
   @SerializedName("1201")
   MessageType_MESSAGE_TYPE_ANSWER_TEXT(1201),
   @SerializedName("1213")
   MessageType_MESSAGE_TYPE_ANSWER_IMAGE(1213),
   @SerializedName("1226")
   MessageType_MESSAGE_TYPE_ANSWER_AUDIO(1226),
   @SerializedName("1234")
   MessageType_MESSAGE_TYPE_ANSWER_VIDEO(1234),
   @SerializedName("1300")
   MessageType_MESSAGE_TYPE_WAIT_TEACHER(1300),
   @SerializedName("1400")
   MessageType_MESSAGE_TYPE_REJECT(1400),
   @SerializedName("1510")
   MessageType_MESSAGE_TYPE_REJECT_NEXT_STEP(1510),
   @SerializedName("2000")
   MessageType_MESSAGE_TYPE_BUTTON(2000),
   @SerializedName("2010")
   MessageType_MESSAGE_TYPE_INVITE(2010),
   @SerializedName("2020")
   MessageType_MESSAGE_TYPE_ASK(2020),
   @SerializedName("2100")
   MessageType_MESSAGE_TYPE_CLIENT_JUMP(2100),
   @SerializedName("2500")
   MessageType_MESSAGE_TYPE_CHECKBOX(2500),
   @SerializedName("2510")
   MessageType_MESSAGE_TYPE_UNSATISFIED_REASON(2510),
   @SerializedName("2700")
   MessageType_MESSAGE_TYPE_RADIO(2700),
   @SerializedName("2710")
   MessageType_MESSAGE_TYPE_EVALUATE(2710),
   UNRECOGNIZED(-1);

   public static final int MessageType_MESSAGE_TYPE_ANSWER_AUDIO_VALUE = 1226;
   public static final int MessageType_MESSAGE_TYPE_ANSWER_IMAGE_VALUE = 1213;
   public static final int MessageType_MESSAGE_TYPE_ANSWER_TEXT_VALUE = 1201;
   public static final int MessageType_MESSAGE_TYPE_ANSWER_VALUE = 1200;
   public static final int MessageType_MESSAGE_TYPE_ANSWER_VIDEO_VALUE = 1234;
   public static final int MessageType_MESSAGE_TYPE_ASK_VALUE = 2020;
   public static final int MessageType_MESSAGE_TYPE_AUDIO_VALUE = 10006;
   public static final int MessageType_MESSAGE_TYPE_BUTTON_VALUE = 2000;
   public static final int MessageType_MESSAGE_TYPE_CHECKBOX_VALUE = 2500;
   public static final int MessageType_MESSAGE_TYPE_CLIENT_JUMP_VALUE = 2100;
   public static final int MessageType_MESSAGE_TYPE_EVALUATE_VALUE = 2710;
   public static final int MessageType_MESSAGE_TYPE_FILE_VALUE = 10005;
   public static final int MessageType_MESSAGE_TYPE_IMAGE_VALUE = 10003;
   public static final int MessageType_MESSAGE_TYPE_INVITE_VALUE = 2010;
   public static final int MessageType_MESSAGE_TYPE_LINK_VALUE = 10009;
   public static final int MessageType_MESSAGE_TYPE_LOCATION_VALUE = 10007;
   public static final int MessageType_MESSAGE_TYPE_NOT_USED_VALUE = 0;
   public static final int MessageType_MESSAGE_TYPE_QUESTION_IMAGE_VALUE = 1113;
   public static final int MessageType_MESSAGE_TYPE_QUESTION_TEXT_VALUE = 1111;
   public static final int MessageType_MESSAGE_TYPE_RADIO_VALUE = 2700;
   public static final int MessageType_MESSAGE_TYPE_REJECT_NEXT_STEP_VALUE = 1510;
   public static final int MessageType_MESSAGE_TYPE_REJECT_VALUE = 1400;
   public static final int MessageType_MESSAGE_TYPE_STICKR_VALUE = 10002;
   public static final int MessageType_MESSAGE_TYPE_SYSTEM_HINT_VALUE = 1008;
   public static final int MessageType_MESSAGE_TYPE_SYSTEM_VALUE = 10008;
   public static final int MessageType_MESSAGE_TYPE_TEXT_VALUE = 10001;
   public static final int MessageType_MESSAGE_TYPE_UNSATISFIED_REASON_VALUE = 2510;
   public static final int MessageType_MESSAGE_TYPE_VIDEO_VALUE = 10004;
   public static final int MessageType_MESSAGE_TYPE_WAIT_TEACHER_VALUE = 1300;
   public final int value;

   public final int getValue() {
      if (this != UNRECOGNIZED) {
         return this.value;
      } else {
         throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
      }
   }

   /**
    * Resolves 0, 1200 and 1201 by direct tests, then the rest of the 1008 to 2710 band through a
    * switch, and the 10001 to 10009 band through a nested switch in its default branch. For
    * example, 10003 misses the first tests and the outer cases and returns IMAGE, while 1202
    * matches nothing and returns null.
    */
   public static Model_Tutor.EnumMsgType findByValue(int number) {
      if (number == 0) {
         return MessageType_MESSAGE_TYPE_NOT_USED;
      } else if (number == 1200) {
         return MessageType_MESSAGE_TYPE_ANSWER;
      } else if (number == 1201) {
         return MessageType_MESSAGE_TYPE_ANSWER_TEXT;
      } else {
         switch (number) {
            case 0:
               return MessageType_MESSAGE_TYPE_NOT_USED;
            case 1008:
               return MessageType_MESSAGE_TYPE_SYSTEM_HINT;
            case 1111:
               return MessageType_MESSAGE_TYPE_QUESTION_TEXT;
            case 1113:
               return MessageType_MESSAGE_TYPE_QUESTION_IMAGE;
            case 1213:
               return MessageType_MESSAGE_TYPE_ANSWER_IMAGE;
            case 1226:
               return MessageType_MESSAGE_TYPE_ANSWER_AUDIO;
            case 1234:
               return MessageType_MESSAGE_TYPE_ANSWER_VIDEO;
            case 1300:
               return MessageType_MESSAGE_TYPE_WAIT_TEACHER;
            case 1400:
               return MessageType_MESSAGE_TYPE_REJECT;
            case 1510:
               return MessageType_MESSAGE_TYPE_REJECT_NEXT_STEP;
            case 2000:
               return MessageType_MESSAGE_TYPE_BUTTON;
            case 2010:
               return MessageType_MESSAGE_TYPE_INVITE;
            case 2020:
               return MessageType_MESSAGE_TYPE_ASK;
            case 2100:
               return MessageType_MESSAGE_TYPE_CLIENT_JUMP;
            case 2500:
               return MessageType_MESSAGE_TYPE_CHECKBOX;
            case 2510:
               return MessageType_MESSAGE_TYPE_UNSATISFIED_REASON;
            case 2700:
               return MessageType_MESSAGE_TYPE_RADIO;
            case 2710:
               return MessageType_MESSAGE_TYPE_EVALUATE;
            default:
               // This switch is reached only when no case in the 1008 to 2710 band matched; it
               // holds the 10001 to 10009 content types.
               switch (number) {
                  case 10001:
                     return MessageType_MESSAGE_TYPE_TEXT;
                  case 10002:
                     return MessageType_MESSAGE_TYPE_STICKR;
                  case 10003:
                     return MessageType_MESSAGE_TYPE_IMAGE;
                  case 10004:
                     return MessageType_MESSAGE_TYPE_VIDEO;
                  case 10005:
                     return MessageType_MESSAGE_TYPE_FILE;
                  case 10006:
                     return MessageType_MESSAGE_TYPE_AUDIO;
                  case 10007:
                     return MessageType_MESSAGE_TYPE_LOCATION;
                  case 10008:
                     return MessageType_MESSAGE_TYPE_SYSTEM;
                  case 10009:
                     return MessageType_MESSAGE_TYPE_LINK;
                  default:
                     return null;
               }
         }
      }
   }

   EnumMsgType(int value) {
      this.value = value;
   }
}

/**
 * Declared as 0, 100, 60, 30, so ordinal order is not score order: compareTo ranks Great below
 * Moderate and Unsatisfied. Compare scores by value instead, for example 100 > 60.
 */
@RpcKeep
public enum EnumScore {
   @SerializedName("0")
   EnumScore_Unspecified(0),
   @SerializedName("100")
   EnumScore_Great(100),
   @SerializedName("60")
   EnumScore_Moderate(60),
   @SerializedName("30")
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
    * Tests 0, 30 and 60, then 100. For example, 60 returns Moderate, while an in-between score
    * such as 80 returns null rather than the nearest level.
    */
   public static Model_Tutor.EnumScore findByValue(int number) {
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

   EnumScore(int value) {
      this.value = value;
   }
}

/**
 * STOP takes 0, the default of an int field, so an unset action decodes as STOP through
 * findByValue; no separate unspecified constant exists.
 */
@RpcKeep
public enum ExamineTimeoutAction {
   @SerializedName("0")
   ExamineTimeoutAction_STOP(0),
   @SerializedName("10")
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
    * Only 0 and 10 map to constants; for example, 10 returns PICKUP and 5 returns null.
    */
   public static Model_Tutor.ExamineTimeoutAction findByValue(int number) {
      if (number != 0) {
         return number != 10 ? null : ExamineTimeoutAction_PICKUP;
      } else {
         return ExamineTimeoutAction_STOP;
      }
   }

   ExamineTimeoutAction(int value) {
      this.value = value;
   }
}

@RpcKeep
public static final class IMButton implements Serializable {
   public static final long serialVersionUID = 0L;
   /**
    * No enum in this file lists buttonType's values, so it is carried as a raw int that starts at
    * 0.
    */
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
   /**
    * This field is named value like the enums' int field, but here it is a String paired with key.
    */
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
   /**
    * The flag starts false, so a decoded button that omits it keeps false.
    */
   @e(
      id = 10
   )
   public boolean isFinishCurrentPage;
}
}
