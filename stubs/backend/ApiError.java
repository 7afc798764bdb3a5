/*
 * Stand-in for the app's backend server: a refused request (see BackendServer). Thrown by a
 * handler, it becomes {"code":code,"msg":message} with HTTP status 200, the way the app expects an
 * error (ResponseObserver passes msg to onError; "401"/"409" also end the session).
 */
package backend;

public class ApiError extends RuntimeException {

    /** Code of a refused business request (wrong SMS code, bad parameter, not enough coins ...). */
    public static final String FAIL = "500";
    /** Code of a missing or unknown token. */
    public static final String UNAUTHORIZED = "401";

    public final String code;

    public ApiError(String code, String msg) {
        super(msg);
        this.code = code;
    }

    public static ApiError fail(String msg) {
        return new ApiError(FAIL, msg);
    }

    public static ApiError unauthorized() {
        return new ApiError(UNAUTHORIZED, "登录状态已过期，请重新登录");
    }
}
