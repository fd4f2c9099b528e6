package unnamed;

/**
 * Holds the outcome of one HTTP call for a URL: the status code and any exception raised. onData
 * ignores the data it is given.
 */
public class HttpCallResult {
    public final String url;
    public int statusCode;
    public Exception exception;

    public HttpCallResult(String url) {
        this.url = url;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        // Only codes 200 to 299 count as success. Example: 200 gives true, 300 gives false, and an
        // unset code of 0 gives false.
        return statusCode > 199 && statusCode < 300;
    }

    public void onData(String data) {}
}
