package unnamed;

import java.io.IOException;
import java.net.ProtocolException;

import okhttp3.Interceptor;
import okhttp3.internal.http.HttpCodec;

import okio.BufferedSink;

/**
 * Writes the request to the server and reads its response.
 */
public final class CallServerInterceptor implements Interceptor {
    public final boolean forWebSocket;

    public CallServerInterceptor(boolean forWebSocket) {
        this.forWebSocket = forWebSocket;
    }

    @Override public HttpResponse intercept(Chain chain) throws IOException{
        RequestChain requestChain = (RequestChain) chain;
        HttpCodec httpCodec = requestChain.httpCodec;
        Reference2 streamAllocation = requestChain.streamAllocation;
        RealConnection connection = requestChain.connection;
        HttpRequest request = requestChain.request;

        // The send time is taken before the headers are written, so it covers the whole write.
        long sentRequestMillis = System.currentTimeMillis();
        httpCodec.writeRequestHeaders(request);

        HttpResponse.Builder responseBuilder = null;
        // A body is written only when isKnownHttpMethod accepts the method and the request
        // actually has a body.
        if (ItemUtils.isKnownHttpMethod(request.method) && request.body != null) {
            // If there's a "Expect: 100-continue" header on the request, wait for a "HTTP/1.1 100
            // Continue" response before transmitting the request body. If we don't get that, return
            // what we did get (such as a 4xx response) without ever transmitting the request body.
            if ("100-continue".equalsIgnoreCase(request.headers.get("Expect"))) {
                // Flushed so the headers reach the server before waiting for its interim reply.
                httpCodec.flushRequest();
                // Returns null when the server answers 100 Continue; otherwise it returns the
                // final response, and the body is never sent.
                responseBuilder = httpCodec.readResponseHeaders(true);
            }

            // Write the request body if the "Expect: 100-continue" expectation was met.
            if (responseBuilder == null) {
                BufferedSink bufferedRequestBody = Sinks.buffer(httpCodec.createRequestBody(request, request.body.contentLength()));
                request.body.writeTo(bufferedRequestBody);
                bufferedRequestBody.close();
            } else if (!connection.b()) {
                // The body was not sent, so no new streams are allowed on this connection.
                streamAllocation.noNewStreams();
            }
        }

        // Also reached when no body was written, ending the request in both cases.
        httpCodec.finishRequest();

        if (responseBuilder == null) {
            // Read here only if the 100-continue wait did not already produce a response.
            responseBuilder = httpCodec.readResponseHeaders(false);
        }

        responseBuilder.request = request;
        responseBuilder.handshake = streamAllocation.connection().handshake();
        responseBuilder.sentRequestAtMillis = sentRequestMillis;
        responseBuilder.receivedResponseAtMillis = System.currentTimeMillis();

        HttpResponse response = responseBuilder.build();
        int code = response.code;
        // A 101 upgrade on a WebSocket gets an empty placeholder body, so later interceptors see a
        // non-null body and the raw stream is not read as one.
        if (forWebSocket && code == 101) {
            // Connection is upgrading, but we need to ensure interceptors see a non-null response body.
            HttpResponse.Builder responseBuilder2 = response.newBuilder();
            responseBuilder2.body = ResponseCloser.EMPTY_RESPONSE;
            response = responseBuilder2.build();
        } else {
            HttpResponse.Builder responseBuilder2 = response.newBuilder();
            responseBuilder2.body = httpCodec.openResponseBody(response);
            response = responseBuilder2.build();
        }

        String connectionHeader = response.request.headers.get("Connection");
        // A close request on either the request or the response stops this connection from taking
        // new streams.
        if ("close".equalsIgnoreCase(connectionHeader)) {
            streamAllocation.noNewStreams();
        } else {
            String connectionHeader2 = response.headers.get("Connection");
            if (connectionHeader2 == null) {
                connectionHeader2 = null;
            }
            if ("close".equalsIgnoreCase(connectionHeader2)) {
                streamAllocation.noNewStreams();
            }
        }
        // 204 and 205 responses must carry no body, so a positive Content-Length is a protocol
        // error.
        if ((code == 204 || code == 205) && response.body.contentLength() > 0) {
            throw new ProtocolException(
                    "HTTP " + code + " had non-zero Content-Length: " + response.body.contentLength());
        }
        return response;
    }
}
