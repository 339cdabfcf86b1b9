package com.welsato.h.model_tutor.proto;

import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;

/**
 * Codes fall in two ranges, 1008 to 2710 and 10001 to 10009. Declaration order does not follow
 * value, so ordinal() cannot stand in for the code; for example, SYSTEM_HINT (1008) is declared
 * after LINK (10009).
 */
@RpcKeep
public enum Model_Tutor$EnumMsgType {
   @c("0")
   MessageType_MESSAGE_TYPE_NOT_USED(0),
   @c("10001")
   MessageType_MESSAGE_TYPE_TEXT(10001),
   @c("10002")
   MessageType_MESSAGE_TYPE_STICKR(10002),
   @c("10003")
   MessageType_MESSAGE_TYPE_IMAGE(10003),
   @c("10004")
   MessageType_MESSAGE_TYPE_VIDEO(10004),
   @c("10005")
   MessageType_MESSAGE_TYPE_FILE(10005),
   @c("10006")
   MessageType_MESSAGE_TYPE_AUDIO(10006),
   @c("10007")
   MessageType_MESSAGE_TYPE_LOCATION(10007),
   @c("10008")
   MessageType_MESSAGE_TYPE_SYSTEM(10008),
   @c("10009")
   MessageType_MESSAGE_TYPE_LINK(10009),
   /**
    * SYSTEM_HINT is 1008 while SYSTEM is 10008; the two codes differ by one digit.
    */
   @c("1008")
   MessageType_MESSAGE_TYPE_SYSTEM_HINT(1008),
   @c("1111")
   MessageType_MESSAGE_TYPE_QUESTION_TEXT(1111),
   @c("1113")
   MessageType_MESSAGE_TYPE_QUESTION_IMAGE(1113),
   @c("1200")
   MessageType_MESSAGE_TYPE_ANSWER(1200),
   @c("1201")
   MessageType_MESSAGE_TYPE_ANSWER_TEXT(1201),
   @c("1213")
   MessageType_MESSAGE_TYPE_ANSWER_IMAGE(1213),
   @c("1226")
   MessageType_MESSAGE_TYPE_ANSWER_AUDIO(1226),
   @c("1234")
   MessageType_MESSAGE_TYPE_ANSWER_VIDEO(1234),
   @c("1300")
   MessageType_MESSAGE_TYPE_WAIT_TEACHER(1300),
   @c("1400")
   MessageType_MESSAGE_TYPE_REJECT(1400),
   @c("1510")
   MessageType_MESSAGE_TYPE_REJECT_NEXT_STEP(1510),
   @c("2000")
   MessageType_MESSAGE_TYPE_BUTTON(2000),
   @c("2010")
   MessageType_MESSAGE_TYPE_INVITE(2010),
   @c("2020")
   MessageType_MESSAGE_TYPE_ASK(2020),
   @c("2100")
   MessageType_MESSAGE_TYPE_CLIENT_JUMP(2100),
   @c("2500")
   MessageType_MESSAGE_TYPE_CHECKBOX(2500),
   @c("2510")
   MessageType_MESSAGE_TYPE_UNSATISFIED_REASON(2510),
   @c("2700")
   MessageType_MESSAGE_TYPE_RADIO(2700),
   @c("2710")
   MessageType_MESSAGE_TYPE_EVALUATE(2710),
   /**
    * UNRECOGNIZED (-1) carries no annotation and is never returned by findByValue.
    */
   UNRECOGNIZED(-1);

   /**
    * The _VALUE constants are sorted by name, not by value. Each must equal the constructor
    * argument and the annotation string of its constant.
    */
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
   /**
    * Holds the numeric code, which is -1 for UNRECOGNIZED. Reading it through getValue throws for
    * that constant instead of yielding -1.
    */
   public final int value;

   public final int getValue() {
      if (this != UNRECOGNIZED) {
         return this.value;
      } else {
         throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
      }
   }

   /**
    * Resolves a code to its constant, or to null when no constant has that code. -1 also gives
    * null rather than UNRECOGNIZED.
    */
   public static Model_Tutor$EnumMsgType findByValue(int number) {
      // 0, 1200 and 1201 are resolved before the switch, and all other codes go through it.
      if (number == 0) {
         return MessageType_MESSAGE_TYPE_NOT_USED;
      } else if (number == 1200) {
         return MessageType_MESSAGE_TYPE_ANSWER;
      } else if (number == 1201) {
         return MessageType_MESSAGE_TYPE_ANSWER_TEXT;
      } else {
         // This switch covers the 1008 to 2710 range. Any number not listed here falls to the
         // inner switch.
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
               // Only 10001 to 10009 match here, so 10000 or 10010, for example, returns null.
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

   /**
    * Called once for each constant with the code from its declaration. The field is final and does
    * not change afterward.
    */
   Model_Tutor$EnumMsgType(int value) {
      this.value = value;
   }
}
