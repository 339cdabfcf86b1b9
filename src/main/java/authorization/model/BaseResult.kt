/*
 * Holds the code and msg strings shared by the result types here.
 */
package authorization.model

open class BaseResult(
    var code: String = "",
    var msg: String = ""
)
