// Stand-in back end (the app's servers can't be had): one group of endpoints. A class named
// backend.*Endpoints that implements this is found and registered when the server starts.
package backend;

public interface Endpoints {
    void register(BackendServer server);
}
