package jp.talveren.networksdk.messageexecutor.request;

import jp.talveren.networksdk.messageexecutor.response.ResponseListener;

/**
 *
 * A request to be processed at a later time
 *
 * @param <RequestType>
 *            the request type
 * @param <ResponseType>
 *            the response type
 */
public abstract class Request<RequestType extends Request<RequestType, ResponseType>, ResponseType> {
    /**
     *
     * The listener of this request
     */
    public final ResponseListener<RequestType, ResponseType> listener;
    /**
     *
     * The response of the last execution
     */
    public ResponseType response;

    /**
     * Constructs Request
     *
     * @param listener
     *            {@link ResponseListener}
     */
    public Request(final ResponseListener<RequestType, ResponseType> listener) {
        this.listener = listener;
    }

    /**
     * Executes the request and stores its response
     */
    public final void run() {
        response = execute();
    }

    /**
     * @return ResponseType
     */
    public final ResponseType getResponse() {
        return response;
    }

    /**
    *
    * {@link ResponseListener}
    *
    * @return ResponseListener
    */
    public final ResponseListener<RequestType, ResponseType> getListener() {
        return listener;
    }

    public abstract ResponseType execute();
}
