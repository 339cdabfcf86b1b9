package app.common.util

import app.platform.rpc.ServiceLoader
import app.solution.api.SolutionApi

/** The solution service's RPC interface (user, teacher, share, order switch calls). */
fun getSolutionService(): SolutionApi = ServiceLoader.getService(SolutionApi::class.java)
