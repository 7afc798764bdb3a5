/*
 * Stand-in for the app's backend server: the route table (method + path -> handler) of
 * BackendServer. Paths are written as in app.api.ApiService (no leading slash); a path ending in
 * "/*" matches every path under it (Call.pathRest() gives the rest).
 */
package backend;

import java.util.ArrayList;
import java.util.List;

public final class Routes {

    /** Handles one request; returns the "data" of the answer (or a Reply), or throws ApiError. */
    public interface Handler {
        Object handle(Call call);
    }

    static final class Route {
        final String method;
        final String path;
        final boolean auth;
        final Handler handler;

        Route(String method, String path, boolean auth, Handler handler) {
            this.method = method;
            this.path = path;
            this.auth = auth;
            this.handler = handler;
        }

        boolean matches(String method, String path) {
            if (!this.method.equals(method)) {
                return false;
            }
            if (this.path.endsWith("/*")) {
                return path.startsWith(this.path.substring(0, this.path.length() - 1));
            }
            return this.path.equals(path);
        }
    }

    private final List<Route> routes = new ArrayList<Route>();

    /** A path anyone may call. */
    public Routes get(String path, Handler handler) {
        return add("GET", path, false, handler);
    }

    public Routes post(String path, Handler handler) {
        return add("POST", path, false, handler);
    }

    /** A path that needs the "Authorization" token; an unknown token answers code "401". */
    public Routes authGet(String path, Handler handler) {
        return add("GET", path, true, handler);
    }

    public Routes authPost(String path, Handler handler) {
        return add("POST", path, true, handler);
    }

    /** Adds a route; a later route for the same method and path replaces the earlier one. */
    public synchronized Routes add(String method, String path, boolean auth, Handler handler) {
        Route route = new Route(method.toUpperCase(), path, auth, handler);
        for (int i = 0; i < routes.size(); i++) {
            Route r = routes.get(i);
            if (r.method.equals(route.method) && r.path.equals(path)) {
                routes.set(i, route);
                return this;
            }
        }
        routes.add(route);
        return this;
    }

    synchronized Route find(String method, String path) {
        for (Route r : routes) {
            if (r.matches(method, path)) {
                return r;
            }
        }
        return null;
    }
}
