package app.network

/** A server answer wrapped with its parsed response (code and data). */
class FaceResult<T>(val bcResponse: BcResponse<T>) {
    class BcResponse<T>(val code: Int, val data: T?)
}
