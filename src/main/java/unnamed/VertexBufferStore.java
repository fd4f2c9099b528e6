package unnamed;

import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Vector;

/**
 * Data for one vertex buffer: its id slot, vertex and index counts, named float buffers and bitmap
 * batches. Vector is synchronized.
 */
public class VertexBufferStore {

	// The buffer IDs
	public final int[] bufferIds = new int[1];

	public int vertexCount;
	public int indexCount;

	// The map of vertex buffers
	public final HashMap<String, FloatBuffer> floatBuffers;

	// The bitmap entries of the buffer
	public final Vector<BitmapEntry> batches;

	public VertexBufferStore() {
		// Id slot starts at 0.
		bufferIds[0] = 0;
		floatBuffers = new HashMap<String, FloatBuffer>();
		batches = new Vector<BitmapEntry>();
	}
}
