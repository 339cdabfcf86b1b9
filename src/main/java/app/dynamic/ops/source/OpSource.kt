package app.dynamic.ops.source

import app.dynamic.ops.params.RequestParams
import kotlin.coroutines.Continuation

/** Something that runs a request and resumes the continuation with its result. */
interface OpSource {
    fun register(params: RequestParams, continuation: Continuation<Any?>)
}
