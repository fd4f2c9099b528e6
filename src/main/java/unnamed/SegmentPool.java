/*
 * Process-wide free list of BufferSegment objects, guarded by the class lock, counting 8192 bytes
 * per segment up to 65536, which is eight segments. obtain pops the head or allocates a new one
 * when empty; recycle rejects linked segments, ignores shared ones and pushes the rest back with
 * pos and limit reset.
 */
package unnamed;

public final class SegmentPool {
	static public BufferSegment pool;
	static public long poolSize;
	
	static public BufferSegment obtain() {
		synchronized (SegmentPool.class) {
			if (SegmentPool.pool == null) {
				return new BufferSegment();
			}
			final BufferSegment pool = SegmentPool.pool;
			SegmentPool.pool = SegmentPool.pool.next;
			pool.next = null;
			poolSize -= 8192L;
			return pool;
		}
	}
	
	static public void recycle(final BufferSegment segment) {
		if (segment.next != null || segment.prev != null) {
			throw new IllegalArgumentException();
		}
		if (segment.shared) {
			return;
		} else {
			synchronized (SegmentPool.class) {
				// Example: at 57344 one more segment fits, making 65536; at 65536 the segment is
				// dropped.
				if (SegmentPool.poolSize + 8192L > 65536L) {
					return;
				}
				SegmentPool.poolSize += 8192L;
				segment.next = SegmentPool.pool;
				segment.pos = 0;
				segment.limit = 0;
				SegmentPool.pool = segment;
				return;
			}
		}
	}
}
