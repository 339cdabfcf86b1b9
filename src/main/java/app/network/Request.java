package app.network;

/**
 * 请求基类，如HttpRequest
 *
 */

public interface Request {
}
