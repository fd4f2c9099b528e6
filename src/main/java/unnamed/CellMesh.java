/*
 * Builds a mesh of quads, one per cell: four vertices per cell in a float array and six short
 * indices per cell forming two triangles, with the indices copied into a direct ShortBuffer.
 * setCellCount sizes the arrays and the index buffer and sets dirty. draw pushes the vertex array
 * through setValues only while dirty, binds the mesh, then draws by index when indices exist and
 * by plain arrays otherwise. Vertex data reaches setValues only on a draw after dirty has been
 * set.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class CellMesh
  extends GlMesh {
  public static final int NUM_INDICES_PER_CELL = 6;
  public static final int NUM_VERTICES_PER_CELL = 4;
  public int cellCapacity = 0;
  public boolean dirty = false;
  public short[] indices;
  public float[] vertices;

  public CellMesh(int cellCount)
  {
    super(4, cellCount * 4);
    setCellCount(cellCount);
  }

  public void setCellCount(int cellCount)
  {
    // Arrays only grow. A smaller count keeps the old arrays and only lowers capacity,
    // vertexCount and indexCount, so growing back later reallocates.
    if (cellCount > this.cellCapacity)
    {
      this.vertices = new float[cellCount * 4 * this.coordsPerVertex];
      this.indices = new short[cellCount * 6];
      // each cell is a quad drawn as the triangles (v0, v1, v2) and (v2, v1, v3)
      int index = 0;
      int vertex = 0;
      for (int cell = 0; cell < cellCount; cell++)
      {
        short[] indices = this.indices;
        // For cell 1, vertex is 4 and index is 6, so indices 6 to 11 become 4, 5, 6, 6, 5, 7.
        indices[index] = ((short) vertex);
        short second = ((short) (vertex + 1));
        indices[index + 1] = second;
        short third = ((short) (vertex + 2));
        indices[index + 2] = third;
        indices[index + 3] = third;
        indices[index + 4] = second;
        indices[index + 5] = ((short) (vertex + 3));
        index += 6;
        vertex += 4;
        vertex = (short) vertex;
      }
      short[] indices = this.indices;
      if (indices != null)
      {
        ShortBuffer buffer = this.indexBuffer;
        // The existing buffer is reused only when it was sized for exactly this many indices.
        // Otherwise a new one is allocated.
        if (buffer != null && this.indexCount == indices.length)
        {
          ((Buffer) buffer).clear();
        }
        else
        {
          // Two bytes per short index, in native byte order so GL can read the buffer directly.
          ByteBuffer byteBuffer = ByteBuffer.allocateDirect(indices.length * 2);
          byteBuffer.order(ByteOrder.nativeOrder());
          this.indexBuffer = byteBuffer.asShortBuffer();
        }
        this.indexBuffer.put(indices);
        ((Buffer) this.indexBuffer).flip();
        this.indexCount = indices.length;
      }
      else
      {
        ShortBuffer buffer = this.indexBuffer;
        if (buffer != null)
        {
          ((Buffer) buffer).clear();
          this.indexBuffer = null;
          this.indexCount = 0;
        }
      }
      this.dirty = true;
    }
    this.cellCapacity = cellCount;
    this.vertexCount = (4 * cellCount);
    // Shrinking draws fewer indices without rebuilding anything. With capacity 10 (60 indices),
    // setCellCount(4) leaves indexCount at 24.
    this.indexCount = Math.min(this.indexCount, 6 * cellCount);
  }

  @Override
  public void draw(GlRenderState glRenderState)
  {
    if (this.dirty)
    {
      // The whole vertex array is uploaded at once, and only on the first draw after a change.
      setValues(this.vertices);
      this.dirty = false;
    }
    glRenderState.setArraysEnabled(true);
    glRenderState.bind(this);
    int indexCount = this.indexCount;
    if (indexCount > 0)
    {
      GL10 localGL10 = glRenderState.gl;
      int i = this.coordsPerVertex;
      int limit = this.indexOffset;
      // A positive indexOffset caps how many indices are drawn.
      localGL10.glDrawElements(i, limit > 0 ? Math.min(limit, indexCount) : indexCount, GL10.GL_UNSIGNED_SHORT, this.indexBuffer);
    }
    else
    {
      glRenderState.gl.glDrawArrays(this.coordsPerVertex, 0, this.vertexCount);
    }
  }
}
