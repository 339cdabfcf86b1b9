/*
 * Carries an error message and optionally a cause, or, when built from a FaceResult, that
 * response's data and code assigned to the data and code fields.
 */
package app.network.request

import app.network.FaceResult

class ResponseException : BaseResponseException {

    var message: String? = null

    var cause: Throwable? = null

    constructor(msg: String?) {
        message = msg
    }

    constructor(throwable: Throwable?, msg: String?) {
        cause = throwable
        message = msg
    }

    constructor(response: FaceResult<*>, msg: String?) {
        data = response.bcResponse.data
        code = response.bcResponse.code
        message = msg
    }
}
