package app.main.common.network.result

import com.welsato.h.comm_base.proto.PB_Base

/**
 * The outcome of one API call: whether it succeeded, its data, and on failure the server's error
 * when there is one.
 */
class ApiResult<T>(val isSuccess: Boolean, val data: T?, val error: PB_Base.BaseError? = null)
