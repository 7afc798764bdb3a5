/*
 * Stand-in for the app's backend server: one answer of the stand-in (see BackendServer). A handler
 * returns plain data for {"code":"200","msg":"操作成功","data":...}, or a Reply for another
 * message, an error code, or raw bytes (a served file).
 */
package backend;

public final class Reply {

    public static final String OK_MSG = "操作成功";

    final String code;
    final String msg;
    final Object data;
    final byte[] bytes;
    final String contentType;
    int httpStatus = 200;

    private Reply(String code, String msg, Object data, byte[] bytes, String contentType) {
        this.code = code;
        this.msg = msg;
        this.data = data;
        this.bytes = bytes;
        this.contentType = contentType;
    }

    public static Reply ok(Object data) {
        return ok(data, OK_MSG);
    }

    public static Reply ok(Object data, String msg) {
        return new Reply("200", msg, data, null, "application/json;charset=UTF-8");
    }

    public static Reply error(String code, String msg) {
        return new Reply(code, msg, null, null, "application/json;charset=UTF-8");
    }

    /** Raw bytes instead of the envelope (a file). */
    public static Reply file(byte[] bytes, String contentType) {
        return new Reply("200", null, null, bytes, contentType);
    }

    public Reply withStatus(int status) {
        this.httpStatus = status;
        return this;
    }
}
