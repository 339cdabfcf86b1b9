/*
 * Result of the authorization-info query: agreement info plus two integer status flags.
 */
package authorization.model

class AuthorizationResult(

    var authorizationAgreementInfo: ProposeInfo = ProposeInfo(),

    var isAuthorize: Int = 0,
    var isAuth: Int = 0

) : BaseResult()
