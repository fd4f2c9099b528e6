package unnamed;

import java.io.IOException;

import jp.talveren.rpgplus.services.assets.impl.RequestWrapper;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

/**
 * This class wraps an okio Source and reports the bytes read so far to a
 * progress listener.
 * <p>
 * This source only supports updating progress of a byte stream.
 */
public class ProgressSource extends ForwardingSource {

	public final RequestWrapper.ProgressResponseBody progressListener;
	// bytes read
	public long bytesRead = 0;

	/**
	 * @param body
	 *            The progress listener
	 * @param source
	 *            The delegate source
	 */
	public ProgressSource(RequestWrapper.ProgressResponseBody body, Source source) {
		super(source);
		this.progressListener = body;
	}

	@Override
	public long read(Buffer sink, long byteCount) throws IOException {
		// A result of -1 means the delegate is exhausted.
		long bytesRead2 = delegate().read(sink, byteCount);
		// -1 is not added, so the running count stays the true number of bytes. The done flag is
		// true only on the end-of-stream read, and the listener is told on every read.
		this.bytesRead += bytesRead2 != -1 ? bytesRead2 : 0;
		progressListener.listener.update(this.bytesRead,
				progressListener.body.contentLength(),
				bytesRead2 == -1);

		return bytesRead2;
	}
}
