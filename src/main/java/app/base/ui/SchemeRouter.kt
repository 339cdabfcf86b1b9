/*
 * Turns custom-scheme URIs into router intents for in-app screens. handleScheme parses the string
 * and accepts only the dali3772 scheme. It then asks resolveIntent for an intent, tags it with the
 * push origin and the new-task flag, and starts it. resolveIntent first checks host plus path
 * against allowedHosts and only then branches on the host. Each route reads its own query
 * parameters, and the method returns null when a check or a required parameter fails. Exceptions
 * thrown during this work are caught and logged in handleScheme.
 */
package app.base.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.router.Router
import com.sdk.settings.api.core.SettingsManager
import com.bytedance.common.utility.Logger
import com.fenrozo.commonbusiness.settings.ILegendCommonSettings
import java.net.URLDecoder

internal object SchemeRouter {

    // host + path combinations that resolveIntent accepts
    private val allowedHosts = setOf("//home/launcher", "//web")

    /**
     * Maps an accepted URI to an intent for the matching route, or returns null. The help-center
     * route opens its screen directly instead.
     */
    fun resolveIntent(context: Context, uri: Uri): Intent? {
        Logger.i("RouterWrapper", "handleAppScheme, uri:$uri")

        val full = buildString {
            append("//")
            append(uri.host)
            append(uri.path)
        }
        // A URI whose combined host and path is not in the set goes straight to the null return,
        // even if a branch below would match its host.
        if (allowedHosts.contains(full)) {
            when (uri.host) {
                "home" -> {
                    Logger.i("RouterWrapper", "scheme host: home")
                    when (uri.path) {
                        "/home_main" -> {
                            Logger.i("RouterWrapper", "scheme path: $uri")
                            // toInt and toLong throw NumberFormatException on non-numeric text.
                            // That exception leaves this method and is caught by handleScheme,
                            // while an absent parameter just gives null.
                            val msgType = uri.getQueryParameter("msg_type")?.toInt()
                            val msgId = uri.getQueryParameter("msg_id")?.toLong()
                            // Both IDs must be present; otherwise the branch ends and the method
                            // returns null.
                            if (msgId != null && msgType != null) {
                                val builder = Router.buildRoute(context, "//home/home_main")
                                builder.intent.putExtra("msg_type", msgType)
                                builder.intent.putExtra("msg_id", msgId)
                                return builder.buildIntent()
                            }
                        }
                        "/launcher" -> {
                            Logger.i("RouterWrapper", "scheme path: $uri")
                            // The launcher route needs no query parameters.
                            return Router.buildRoute(context, "//home/launcher").buildIntent()
                        }
                    }
                }

                "web" -> {
                    Logger.i("RouterWrapper", "scheme host: web")

                    val url = uri.getQueryParameter("url")
                    val title = uri.getQueryParameter("title")
                    // Only url is required, and a missing title is passed on as an empty string.
                    if (url != null) {
                        val builder = Router.buildRoute(context, "//common/browser_activity")
                        builder.intent.putExtra("url", url)
                        builder.intent.putExtra("title", title ?: "")
                        return builder.buildIntent()
                    }
                }
                "msg_center" -> {
                    Logger.i("RouterWrapper", "scheme host: msg_center")
                    when (uri.path) {
                        "/msg_detail" -> {
                            Logger.i("RouterWrapper", "scheme path: msg_detail")
                            val msgType = uri.getQueryParameter("msg_type")?.toInt()
                            val msgId = uri.getQueryParameter("msg_id")?.toLong()
                            if (msgId != null && msgType != null) {
                                val builder = Router.buildRoute(context, "//msg_center/msg_detail")
                                builder.intent.putExtra("msg_type", msgType)
                                builder.intent.putExtra("msg_id", msgId)
                                return builder.buildIntent()
                            }
                        }
                    }
                }
                "online_answer" -> {
                    Logger.i("RouterWrapper", "scheme host: home")
                    when (uri.path) {
                        "/answer_main" -> {
                            // question_id is held in msgId here, and a zero or negative id
                            // produces no intent.
                            val msgId = uri.getQueryParameter("question_id")?.toLong()
                            Logger.i("RouterWrapper", "scheme path: $uri")
                            if (msgId != null && msgId > 0) {
                                val builder = Router.buildRoute(context, "//online_answer/answer_detail")
                                builder.intent.putExtra("question_id", msgId)
                                return builder.buildIntent()
                            }
                        }
                    }
                }
                "h5_activity" -> {
                    Logger.i("RouterWrapper", "scheme host: h5_activity")
                    when (uri.path) {
                        "/msg_detail" -> {
                            Logger.i("RouterWrapper", "scheme path: $uri")
                            val msgType = uri.getQueryParameter("msg_type")?.toInt()
                            val msgId = uri.getQueryParameter("msg_id")?.toLong()
                            Logger.i(
                                "RouterWrapper",
                                "handleH5ActivityScheme, msgType:$msgType, msgId:$msgId"
                            )

                            var finalUrl = uri.getQueryParameter("url")
                            if (finalUrl != null) {
                                Logger.i(
                                    "RouterWrapper",
                                    "handleH5ActivityScheme, pre msgContent: $finalUrl"
                                )
                                // URLDecoder turns + into a space and throws
                                // IllegalArgumentException on malformed percent escapes;
                                // handleScheme catches that exception.
                                finalUrl = URLDecoder.decode(finalUrl, "utf-8")
                                // Try to add https protocol
                                if (finalUrl != null && finalUrl.isNotEmpty() && !finalUrl.startsWith("http")) {
                                    Logger.i("RouterWrapper", "handleH5ActivityScheme, no http")
                                    finalUrl = "https://$finalUrl"
                                } else {
                                    Logger.i("RouterWrapper", "handleH5ActivityScheme, has http")
                                }
                            }
                            Logger.i(
                                "RouterWrapper",
                                "handleH5ActivityScheme, post msgContent: $finalUrl"
                            )

                            // The route is built only when both IDs are present, and a null
                            // finalUrl is still put as the url extra.
                            if (msgId != null && msgType != null) {
                                val builder = Router.buildRoute(context, "//common/browser_activity")
                                builder.intent.putExtra("msg_type", msgType)
                                builder.intent.putExtra("msg_id", msgId)
                                builder.intent.putExtra("url", finalUrl)
                                return builder.buildIntent()
                            }
                        }
                    }
                }
                "help_center" -> {
                    Logger.d("RouterWrapper", "scheme host: help_center")
                    when (uri.path) {
                        "/msg_detail" -> {
                            Logger.d("RouterWrapper", "scheme path: msg_detail")
                            val msgType = uri.getQueryParameter("msg_type")?.toInt()
                            val msgId = uri.getQueryParameter("msg_id")?.toLong()
                            // Missing IDs become 0 inside the help-center URL. For example,
                            // msg_id=5 with no msg_type gives ?msg_id=5&msg_type=0.
                            val longMsgId = msgId ?: 0
                            val intMsgType = msgType ?: 0
                            // The !! throws when webviewSettings() returns null, and that
                            // exception is caught in handleScheme.
                            val url =
                                SettingsManager.obtain(ILegendCommonSettings::class.java).webviewSettings()!!
                                    .webviewOnlineUrl + "/helper/detail?msg_id=$longMsgId&msg_type=$intMsgType"
                            if (url.isNotEmpty()) {
                                val builder = Router.buildRoute(context, "//help_center/main")
                                val bundle = Bundle()
                                bundle.putString("help_center_load_url", url)
                                bundle.putBoolean("from_push", true)
                                bundle.putInt("msg_type", msgType ?: 0)
                                bundle.putLong("msg_id", msgId ?: 0)
                                builder.intent.putExtras(bundle)
                                // This branch opens the screen itself and then falls through to
                                // return null, so handleScheme has nothing more to start.
                                builder.open()
                            }
                        }
                    }
                }
            }
        }
        // This is reached for rejected URIs, unknown hosts or paths, missing required parameters,
        // and after the help-center branch has opened its screen.
        return null
    }

    fun handleScheme(context: Context, scheme: String?, fromPush: Boolean) {
        Logger.i("RouterWrapper", "parseScheme $scheme")

        // Null or empty input is dropped silently, before any parsing.
        if (scheme == null || scheme.isEmpty()) return

        try {
            val uri = Uri.parse(scheme)
            // Any other scheme is ignored, and the string comparison is case-sensitive.
            if (uri.scheme == "dali3772") {
                Logger.i("RouterWrapper", "parseScheme in")
                val intent = resolveIntent(context, uri)
                if (intent != null) {
                    // The extra records whether the call came from a push. FLAG_ACTIVITY_NEW_TASK
                    // is needed because the context may not be an Activity.
                    intent.putExtra("key_from_push", fromPush)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
            }
        } catch (e: Exception) {
            // Any exception from parsing, number conversion, decoding, settings lookup or routing
            // is logged by its message only and goes no further.
            Logger.e("RouterWrapper", e.message)
        }
    }
}
