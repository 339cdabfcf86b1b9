package backend

/** The endpoint the stand-in back end answers [path] with, so that a test's handler can wrap it. */
@Suppress("UNCHECKED_CAST")
fun BackendServer.endpoint(path: String): Endpoint =
    (BackendServer::class.java.getDeclaredField("endpoints").apply { isAccessible = true }
        .get(this) as Map<String, Endpoint>)[path]!!
