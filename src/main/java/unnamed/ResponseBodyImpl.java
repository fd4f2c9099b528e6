/*
 * Wraps a header set and an already-open buffered source as an OkHttp ResponseBody. Length and
 * media type are read from the headers on each call, and the body bytes come straight from the
 * given source.
 */
package unnamed;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okhttp3.internal.http.HttpHeaders;

import okio.BufferedSource;

public final class ResponseBodyImpl extends ResponseBody {
  public final Headers    headers;
  public final BufferedSource bodySource;

  public ResponseBodyImpl(Headers headers, BufferedSource bodySource) {
    this.headers = headers;
    this.bodySource = bodySource;
  }

  @Override public long contentLength() {
    return HttpHeaders.contentLength(headers);
  }

  @Override public MediaType contentType() {
    String contentType = headers.get("Content-Type");
    // With no Content-Type header, no media type is reported.
    return contentType != null ? MediaType.parse(contentType) : null;
  }

  @Override public BufferedSource source() {
    return bodySource;
  }
}
