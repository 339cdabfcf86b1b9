/*
 * Three functions all return the ClientApi looked up through ServiceLoader; pbInService goes
 * through getPbInService, and each call asks the loader again.
 */
package app.common.util.homesubmit

import app.client.api.ClientApi
import app.common.util.CommonUtils
import app.platform.rpc.ServiceLoader

/** The client service (library, item search, formula, operations). */
fun CommonUtils.getLibraryService(): ClientApi = ServiceLoader.getService(ClientApi::class.java)

fun CommonUtils.getPbInService(): ClientApi = ServiceLoader.getService(ClientApi::class.java)

fun CommonUtils.pbInService(): ClientApi = getPbInService()
