// Stand-in for rxhttp's ParseException (the rxhttp library is not served by any registry).
package rxhttp.wrapper.exception;

import java.io.IOException;

import okhttp3.Response;

/** A response that arrived but was refused by its parser: the server's code and message. */
public class ParseException extends IOException {

    private final String errorCode;

    /**
     * The response is ignored in this stub; rxhttp's ParseException also keeps the request url and
     * method taken from it.
     */
    public ParseException(String code, String message, Response response) {
        super(message);
        this.errorCode = code;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
