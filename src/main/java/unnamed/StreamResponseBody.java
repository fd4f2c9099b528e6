/*
 * OkHttp ResponseBody that returns exactly the content type, length and BufferedSource given to
 * its constructor, without reading or buffering anything itself.
 */
package unnamed;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;

public final class StreamResponseBody extends ResponseBody {

	public StreamResponseBody(MediaType contentType, long length, BufferedSource source) {
		super();
		this.contentType = contentType;
		this.length = length;
		this.source = source;
	}

	public final MediaType contentType;
	/**
	 * Reported as given; in OkHttp, -1 means the length is unknown.
	 */
	public final long length;
	public final BufferedSource source;

	@Override
	public MediaType contentType() {
		return contentType;
	}

	@Override
	public long contentLength() {
		return length;
	}

	@Override
	public BufferedSource source() {
		return source;
	}
}
