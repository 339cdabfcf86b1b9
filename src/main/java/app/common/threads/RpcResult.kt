package app.common.threads

data class RpcResult<T>(
    val response: T? = null,
    val throwable: Throwable? = null
) {
    /**
     * A null response counts as failure even when no throwable is set.
     */
    val isSuccess
        get() = throwable == null && response != null

    /** The response, under the name the callers read it by. */
    val value: T?
        get() = response
}
