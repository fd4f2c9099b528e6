/*
 * Extends a float buffer holder with a vertex layout, an optional short index buffer and a draw
 * call. The constructor and set load vertex values through setValues. draw enables arrays, binds
 * this mesh on a GlRenderState and issues either an indexed or an array draw. release drops both
 * buffers and zeroes their counts.
 */
package unnamed;

import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class GlMesh extends FloatBufferHolder {

    public ShortBuffer indexBuffer;

    public int coordsPerVertex = 4;
    public int vertexCount = 0;
    public int indexCount = 0;
    /**
     * When positive, limits the number of indices drawn.
     */
    public int indexOffset = 0;

    public int drawMode = 2;

    public GlMesh(int perVertex, int count, float... values) {
        coordsPerVertex = perVertex;
        vertexCount = count;
        setValues(values);
    }

    public void release() {
        if (buffer != null) {
            buffer.clear();
            buffer = null;
            size = 0;
        }
        if (indexBuffer != null) {
            indexBuffer.clear();
            indexBuffer = null;
            indexCount = 0;
        }
    }

    public void set(int perVertex, int count, float... values) {
        coordsPerVertex = perVertex;
        vertexCount = count;
        setValues(values);
    }

    public void draw(GlRenderState gl) {
        gl.setArraysEnabled(true);
        gl.bindBuffers(this);
        // With no indices, glDrawArrays covers vertexCount vertices from 0; with indices,
        // indexOffset 6 and indexCount 9 draw 6 indices.
        if (indexCount > 0) {
            gl.gl10.glDrawElements(coordsPerVertex, indexOffset > 0 ? Math
                    .min(indexOffset, indexCount) : indexCount, GL10.GL_UNSIGNED_SHORT, indexBuffer);
        } else {
            gl.gl10.glDrawArrays(coordsPerVertex, 0, vertexCount);
        }
    }

}
