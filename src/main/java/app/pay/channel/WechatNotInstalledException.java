/*
 * Thrown by createChannel when no WeChat API exists or the app is missing.
 */
package app.pay.channel;

public class WechatNotInstalledException extends Exception {
}
