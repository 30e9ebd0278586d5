// Stand-in for the app's own servers (they cannot be had here): one area of their endpoints.
package cn.obnotra.iov.standin;

/**
 * An area's endpoints. routes() runs while the app's *ServerUrl constants hold bare paths (empty
 * hosts), so handlers are registered on them, e.g. r.on(UserAppServerUrl.LOGIN, this::login).
 * Add an area by writing one class and listing it in AppServerStandIn.APIS.
 */
public interface Api {
    void routes(Router r, AppServerStandIn s);
}
