package unnamed;

import okhttp3.internal.http2.Http2Connection;

/**
 * A listener for incoming streams initiated by the remote peer.
 */
public final class RefusedStreamListener extends Http2Connection.Listener {
    /**
     * Called for each stream the peer opens; every one gets ErrorCode.REFUSED_STREAM and no other
     * handling.
     */
    @Override public void onStream(Http2Stream stream) {
        stream.a(ErrorCode.REFUSED_STREAM);
    }
}
