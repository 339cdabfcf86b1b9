/*
 * Runs the version-check request built by AppUpdaterDirector and returns the raw response body for
 * UpdateInfoParser. The spec's values are appended to the URL as a query, and the result is then
 * encoded. POST and GET differ only in the method name passed along. A caught request exception is
 * logged and the initial response value is returned. In either case the connection is closed and
 * the director's isChecking flag is cleared.
 */
package app.update.director

import app.update.http.HttpRequest
import app.update.model.RequestSpec
import app.update.task.UpdateTask
import com.bytedance.common.utility.Logger

internal class CheckVersionRequester : UpdateTask() {
    override fun parseResponse(spec: RequestSpec): String {
        var httpRequest: HttpRequest? = null
        var response = ""
        try {
            // A method other than POST or GET leaves httpRequest null, so no request is made and
            // the initial response is returned.
            when (spec.method) {
                "POST" -> {
                    httpRequest = HttpRequest(
                        HttpRequest.encodeUrl(
                            HttpRequest.appendQuery(
                                spec.url,
                                spec.headers
                            )
                        ), "POST"
                    )
                    httpRequest.connection.connectTimeout = 60 * 1000
                    httpRequest.connection.readTimeout = 60 * 1000
                }
                "GET" -> {
                    httpRequest = HttpRequest(
                        HttpRequest.encodeUrl(
                            HttpRequest.appendQuery(
                                spec.url,
                                spec.headers
                            )
                        ), "GET"
                    )
                    httpRequest.connection.connectTimeout = 60 * 1000
                    httpRequest.connection.readTimeout = 60 * 1000
                }
            }

            if (httpRequest != null) {
                // 获取返回结果
                response = httpRequest.body()
            }

        } catch (e: HttpRequest.HttpRequestException) {
            Logger.e("AppUpdaterDirector", "HCheckVersionWorker, " + e.message)
        } finally {
            httpRequest?.disconnect()
        }

        AppUpdaterDirector.setChecking(false)

        Logger.e("AppUpdaterDirector", "HCheckVersionWorker response : $response")

        return response
    }
}
