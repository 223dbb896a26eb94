/* Backend replacement: an error answered as {"code":code,"msg":msg}. */
package housekeeping.server;

public class ApiException extends Exception {
    public final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    /** A refusal of the request with the server's Chinese msg (code 0). */
    public static ApiException fail(String msg) { return new ApiException(0, msg); }
}
