package unnamed;

/**
 * Subclasses override handleResult. This class never assigns error.
 */
public class ResultHolder {
    public Throwable error;

    /**
     * Does nothing by default.
     *
     * @param response the response
     */
    public void handleResult(Response2 response) {
    }
}
