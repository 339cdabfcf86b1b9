/*
 * Fixed error codes shared by the camera and upload flows, each a Pair of a negative integer code
 * and the user-facing message to show. Codes in the -1000 range and the -3000 range form two
 * groups, and several codes reuse the same message text, so callers should tell errors apart by
 * the integer in first rather than by the message. The -1006 and -1007 entries carry an empty
 * message; UploadCancelClickListener reports -1007 when the user cancels.
 */
package app.camera.common;

import android.util.Pair;

public interface ErrorCodes {
   Pair<Integer, String> networkError1000 = new Pair<>(-1000, "网络异常，请稍后再试");
    Pair<Integer, String> networkError1001 = new Pair<>(-1001, "网络异常，请稍后再试");
    Pair<Integer, String> networkError1002 = new Pair<>(-1002, "网络异常，请稍后再试");
    Pair<Integer, String> liveDetectFailed = new Pair<>(-1003, "活体识别失败，请再试一次");
    Pair<Integer, String> networkError1004 = new Pair<>(-1004, "网络异常，请稍后再试");
    Pair<Integer, String> networkError1005 = new Pair<>(-1005, "网络异常，请稍后再试");
    Pair<Integer, String> emptyError1006 = new Pair<>(-1006, "");
    Pair<Integer, String> emptyError1007 = new Pair<>(-1007, "");


    Pair<Integer, String> cameraUnavailable3000 = new Pair<>(-3000, "无法使用相机，请检查是否打开相机权限");
    Pair<Integer, String> networkError3001 = new Pair<>(-3001, "网络异常，请稍后再试");
    Pair<Integer, String> multiScreenMode = new Pair<>(-3002, "请退出多屏模式，再重试一次");
    Pair<Integer, String> cameraUnavailable3003 = new Pair<>(-3003, "无法使用相机，请检查是否打开相机权限");
    Pair<Integer, String> networkError3004 = new Pair<>(-3004, "网络异常，请稍后再试");
    Pair<Integer, String> imageFetchFailed3006 = new Pair<>(-3006, "图片获取失败，请重新上传");
    Pair<Integer, String> imageRetakeFailed3007 = new Pair<>(-3007, "图片获取失败，请重新拍照");
}
