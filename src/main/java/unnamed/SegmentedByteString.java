/*
 * Represents the first byteCount bytes of a Buffer2 as an immutable ByteSequence that points at
 * the buffer's segment arrays instead of copying them. The directory array has two halves: the
 * first segments.length entries are cumulative end offsets within this string, and the second
 * holds each segment's start position in its array. getByte and rangeEquals find a segment by
 * binary search over the first half and then walk forward. Text, hex, SHA-1, case and substring
 * operations first flatten the segments into one contiguous ByteSequence.
 */
package unnamed;

import java.util.Arrays;

/**
 * An immutable byte string composed of segments of byte arrays, plus a directory
 * defining the position of each segment within the overall byte string.
 *
 * <p>The byte string is constructed from the segments in a {@link Buffer2}. When this happens
 * the buffer's segments are shared rather than copied, and are marked as shared.
 */
public final class SegmentedByteString extends ByteSequence {
    public final transient byte[][] segments;//每个片段的字节数组
    public final transient int[] directory;//每个片段的字节边界及位置

    public SegmentedByteString(Buffer2 buffer, int byteCount) {
        super(null);

        // byteCount must lie within the buffer size, so both walks reach byteCount before running
        // out of data.
        ByteUtil.checkOffsetAndCount(buffer.size, 0, byteCount);

        // Walk through the buffer to count how many segments we'll need.
        int offset = 0;
        int segmentCount = 0;
        for (Segment s = buffer.head; offset < byteCount; s = s.next) {
            // An empty segment would add a zero-length range to the directory, so it is rejected.
            if (s.limit == s.pos) {
                throw new AssertionError("s.limit == s.pos"); // Empty segment.
            }
            offset += s.limit - s.pos;
            segmentCount++;
        }

        // Walk through the buffer again to assign segments and build the directory.
        this.segments = new byte[segmentCount][];
        // Take a first segment with pos 3 and limit 8, a second with pos 0 and limit 10, and
        // byteCount 12. The second pass builds directory [5, 12, 3, 0]: end 15 is clamped to 12,
        // followed by start positions 3 and 0.
        this.directory = new int[segmentCount * 2];
        offset = 0;
        segmentCount = 0;
        for (Segment s = buffer.head; offset < byteCount; s = s.next) {
            segments[segmentCount] = s.data;
            offset += s.limit - s.pos;
            // Only the last segment can overshoot, and clamping makes the final directory entry
            // equal byteCount.
            if (offset > byteCount) {
                offset = byteCount;
            }
            directory[segmentCount] = offset;
            directory[segments.length + segmentCount] = s.pos;
            s.shared = true;
            segmentCount++;
        }
    }

    @Override public String utf8() {
        return toNonSegmented().utf8();
    }

    @Override public String base64() {
        return toNonSegmented().base64();
    }

    @Override public byte[] toBytes() {
        return toByteArray();
    }

    @Override public ByteSequence lowercased() {
        return toNonSegmented().lowercased();
    }

    @Override public ByteSequence uppercased() {
        return toNonSegmented().uppercased();
    }

    @Override public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ByteSequence) {
            ByteSequence that = (ByteSequence) o;
            return that.size() == size() && rangeEquals(0, that, 0, size());
        }
        return false;
    }

    @Override public int size() {
        return directory[segments.length - 1];
    }

    @Override
    public ByteSequence sha1() {
        return toNonSegmented().sha1();
    }

    @Override public byte[] toByteArray() {
        byte[] result = new byte[directory[segments.length - 1]];
        int offset = 0;
        int segmentCount = segments.length;
        for (int s = 0; s < segmentCount; s++) {
            int pos = directory[segmentCount + s];
            int limit = directory[s];
            // Copies each segment's share, limit - offset bytes from its start position. In the
            // example that is 5 bytes from index 3 of the first array, then 7 from index 0 of the
            // second.
            System.arraycopy(segments[s], pos, result, offset, limit - offset);
            offset = limit;
        }
        return result;
    }

    @Override public int hashCode() {
        // The result is cached in hash, where 0 means not yet computed, so content that hashes to
        // 0 is recomputed on every call.
        int result = hash;
        if (result != 0) return result;

        result = 1;
        int segmentCount = segments.length;
        for (int s = 0, pos = 0; s < segmentCount; s++) {
            byte[] segment = segments[s];
            int segmentPos = directory[segmentCount + s];
            int nextSegmentOffset = directory[s];
            int segmentSize = nextSegmentOffset - pos;
            // Applies 31 * result + byte, starting from 1, over the bytes in order, and reads each
            // array only within its own range.
            for (int i = segmentPos, limit = segmentPos + segmentSize; i < limit; i++) {
                result = 31 * result + segment[i];
            }
            pos = nextSegmentOffset;
        }
        hash = result;
        return result;
    }

    @Override public String hex() {
        return toNonSegmented().hex();
    }

    public final ByteSequence toNonSegmented() {
        return new ByteSequence(toByteArray());
    }

    @Override public String toString() {
        return toNonSegmented().toString();
    }

    @Override public ByteSequence substring(int beginIndex, int endIndex) {
        return toNonSegmented().substring(beginIndex, endIndex);
    }

    /** @return the index of the segment containing {@code pos}. */
    public final int segmentIndex(int pos) {
        // Searching for pos + 1 finds the first segment whose end offset exceeds pos. With ends
        // [5, 12], pos 4 hits index 0, while pos 5 misses with insertion point 1, which ~i turns
        // into segment 1.
        int i = Arrays.binarySearch(directory, 0, segments.length, pos + 1);
        return i >= 0 ? i : ~i;
    }

    @Override public byte getByte(int pos) {
        ByteUtil.checkOffsetAndCount(directory[segments.length - 1], pos, 1);
        int segment = segmentIndex(pos);
        int segmentOffset = segment == 0 ? 0 : directory[segment - 1];
        int segmentPos = directory[segments.length + segment];
        // The index is the position within the segment plus the segment's start in its array, so
        // pos 5 in the example reads index 0 of the second array.
        return segments[segment][pos - segmentOffset + segmentPos];
    }

    @Override public void write(Buffer2 buffer) {
        int offset = 0;
        int segmentCount = segments.length;
        for (int s = 0; s < segmentCount; s++) {
            int pos = directory[segmentCount + s];
            int limit = directory[s];
            int byteCount = limit - offset;
            // Each range gets a new Segment over the same array. It is appended at the tail
            // (head.prev), or for an empty buffer becomes a one-element circular list.
            Segment segment = new Segment(segments[s], pos, pos + byteCount);
            if (buffer.head == null) {
                segment.prev = segment;
                segment.next = segment;
                buffer.head = segment;
            } else {
                buffer.head.prev.push(segment);
            }
            offset = limit;
        }
        buffer.size += offset;
    }

    @Override public boolean rangeEquals(int offset, ByteSequence other, int otherOffset, int byteCount) {
        // Out-of-range requests return false rather than throwing.
        if (offset < 0 || offset > size() - byteCount) return false;
        int s = segmentIndex(offset);
        while (byteCount > 0) {
            int segmentOffset = s == 0 ? 0 : directory[s - 1];
            int segmentSize = directory[s] - segmentOffset;
            // Each step covers what is left of the current segment, capped by the remaining count.
            // With offset 3 and byteCount 4 in the example, it compares 2 bytes of segment 0, then
            // 2 of segment 1.
            int stepSize = Math.min(byteCount, segmentSize - (offset - segmentOffset));
            int segmentPos = directory[segments.length + s];
            // Delegates to the other sequence's byte-array overload, so the other side may itself
            // be segmented.
            if (!other.rangeEquals(otherOffset,
                    segments[s], segmentPos + (offset - segmentOffset), stepSize)) {
                return false;
            }
            offset += stepSize;
            otherOffset += stepSize;
            byteCount -= stepSize;
            s++;
        }
        return true;
    }

    @Override public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        // Unlike the ByteSequence overload, this one also checks the other array's range.
        if (offset < 0 || offset > size() - byteCount
                || otherOffset < 0 || otherOffset > other.length - byteCount) {
            return false;
        }
        int s = segmentIndex(offset);
        while (byteCount > 0) {
            int segmentOffset = s == 0 ? 0 : directory[s - 1];
            int segmentSize = directory[s] - segmentOffset;
            int stepSize = Math.min(byteCount, segmentSize - (offset - segmentOffset));
            int segmentPos = directory[segments.length + s];
            if (!ByteUtil.rangeEquals(segments[s],
                    segmentPos + (offset - segmentOffset), other, otherOffset, stepSize)) {
                return false;
            }
            offset += stepSize;
            otherOffset += stepSize;
            byteCount -= stepSize;
            s++;
        }
        return true;
    }
}
