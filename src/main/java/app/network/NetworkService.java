package app.network;

/**
 * base class for all network library.
 *
 */

public interface NetworkService {
}
