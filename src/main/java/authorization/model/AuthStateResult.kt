/*
 * Result of an authorization-state query, adding authorizeState to code and msg.
 */
package authorization.model

class AuthStateResult(

    var authorizeState: Int = 0

) : BaseResult()
