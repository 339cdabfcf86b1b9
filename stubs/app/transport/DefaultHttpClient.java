package app.transport;

import app.infra.HttpClient;

/** Stand-in for the TTNet SDK's default HTTP client, the one set as the process's client. */
public class DefaultHttpClient extends HttpClient {
}
