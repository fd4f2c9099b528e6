package unnamed;

import jp.talveren.networksdk.messageexecutor.SerialExecutor;
import jp.talveren.networksdk.messageexecutor.request.Request;
import jp.talveren.networksdk.messageexecutor.response.ResponseListener;

/**
 * Serial executor for {@link Request}s. Runs each request in the background and hands its response to the request's listener.
 * 
 * @param <RequestType>
 * @param <ResponseType>
 */
public class RequestExecutor<RequestType extends Request<RequestType, ResponseType>, ResponseType> extends
        SerialExecutor<RequestType, RequestType> {

    public static final String TAG = "ci";

    /**
     * @param request
     *            The request to run
     */
    @Override
    public RequestType doInBackground(RequestType request) {

        request.run();

        return request;
    }

    /**
     * Passes the response of the completed request to its listener, if it has one.
     *
     * @param request
     *            The completed request
     */
    @Override
    public void onPostExecute(final RequestType request) {

        // A request without a listener finishes silently, and its response is dropped.
        ResponseListener listener = request.getListener();

        if (listener != null) {
            listener.onResponseReceived(request, request.getResponse());

        } else {
            String tag = TAG;
        }
    }

    /**
     * Send the {@link Request} to the executor to be run for results
     * 
     * @param request
     *            The request to run
     */
    public void executeRequest(RequestType request) {
        // Each call submits one request. The request itself is both the input and the result.
        execute(request);
    }
}
