package jp.talveren.networksdk.messageexecutor.response;

/**
 * Receives the response of a completed request.
 *
 * @param <RequestType>  the request that was sent
 * @param <ResponseType> the deserialized response, null when the request failed
 */
public interface ResponseListener<RequestType, ResponseType> {

    void onResponseReceived(RequestType request, ResponseType response);
}
