/*
 * Describes a dialog that the gateway asks a cashier page to show: its texts, its one or two
 * buttons, and the action each button triggers.
 */
package app.pay.request;

import java.util.ArrayList;

/** Pay gateway model: the fields the cashier pages read and fill. */
public class DialogParams {
    public String message;
    public String title;
    public String type;
    public String buttonType;
    public String dialogType;
    /**
     * Button actions are int codes whose meaning is up to the code that shows the dialog; they are
     * 0 when nothing sets them.
     */
    public int leftButtonAction;
    public int rightButtonAction;
    public String leftButtonText;
    public String rightButtonText;
    public String errorCode;
    public String code;
    public int action;
    public String buttonDesc;
    public String leftButtonDesc;
    public String rightButtonDesc;
    public String confirmText;
    public String cancelText;
    public String buttonText;
    public String buttonStatus;
    public String singleButtonText;
    public String extraInfo;
    public String content;
    public String goChangeText;
    public String pageDesc;
    public String findPwdUrl;
    public String text;
    public String showFlag;
    public int singleButtonAction;
    public String actionType;
    public int cancelType;
    public int goChangeType;
    public String mainText;
    public String subText;
    public String hintText;
    public String negativeText;
    public String positiveText;
    public String buttonStyle;
    public String showType;
    public String status;
    public String retryText;
    /**
     * Unlike the int action fields above, this action is kept as a string.
     */
    public String buttonAction;
}
