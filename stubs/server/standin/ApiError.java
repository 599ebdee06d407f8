package standin;

/** A refused request: answered with the given HTTP status and the body {"code","message"}. */
public class ApiError extends RuntimeException {
    final int status;
    final String code;

    public ApiError(int status, String code, String message) {
        super(message);
        this.status = status;
        this.code = code;
    }

    /** A mistaken request (HTTP 400). */
    public static ApiError bad(String message) {
        return new ApiError(400, "0", message);
    }
}
