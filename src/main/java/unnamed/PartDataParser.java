package unnamed;

import android.graphics.RectF;

/**
 * Frame data parser
 * <p>
 * Reads part vertex and texture coordinate data from a byte buffer.
 * <p>
 * Bytes 0-3 hold the version (1.0 or 2.0) as a little-endian float, byte 4 the type and byte 8
 * the part count. Part data starts at byte 12.
 * <p>
 * In version 1.0 every part takes 80 bytes: 48 bytes of vertices followed by 32 bytes of texture
 * coordinates. In version 2.0 the texture coordinates of all parts (32 bytes each) come first,
 * followed by the vertices of all parts (48 bytes each).
 */
public class PartDataParser {
    protected final static int PART_COUNT_OFFSET = 8;

    protected final static int PART_TYPE_OFFSET = 4;

    protected final static int PART_START_OFFSET = 12;

    public final static int PART_COORDS = 8;

    public final static int PART_COORDS_SIZE = PART_COORDS * 4;

    public final static int PART_VERTICES = 12;

    public final static int PART_VERTICES_SIZE = PART_VERTICES * 4;

    public final static int PART_TOTAL_SIZE = (PART_VERTICES + PART_COORDS) * 4;

    /**
     * Buffer for source data.
     */
    public byte[] data = null;

    public float[] vertices;

    public float[] coords;

    /**
     * Part info
     */
    public float version = 0.0F;

    public int partCount = 0;

    public int type = 0;

    public int partSize = 0;

    /**
     * Output data
     */
    public GlMesh[] meshParts;  // total size is only known after init

    public DefaultTextures[] boneParts;  // ditto

    public RectF[] bounds;  // ditto

    public PartDataParser(byte[] source) {
        data = source;

        // A null or empty source leaves version 0, partCount 0 and the arrays null. The load
        // methods then read nothing.
        if (data != null && data.length > 0) {
            // The float is little-endian, with byte 0 lowest. The lower bytes are masked with 0xFF
            // to drop sign extension; the top byte needs no mask because shifting by 24 discards
            // its extension.
            version = Float.intBitsToFloat(((data[3] << 24) | ((data[2] & 0x000000FF) << 16) |
                ((data[1] & 0x000000FF) << 8) | (data[0] & 0x000000FF)));

            type = data[PART_TYPE_OFFSET];
            // Type is a single signed byte; the count is read as an unsigned byte (0 to 255).
            partCount = data[PART_COUNT_OFFSET] & 0xFF;

            // This is the per-part size times the count. For example, 3 parts give 240 bytes in
            // version 1.0 and 144 bytes otherwise.
            partSize = partCount * (this.version == 1.0F
                ? PART_TOTAL_SIZE : PART_VERTICES_SIZE);

            // temporary arrays
            vertices = new float[PART_VERTICES];
            coords = new float[PART_COORDS];

            // part mesh in gl array format
            meshParts = new GlMesh[partCount];
            // texture coordinate info
            boneParts = new DefaultTextures[partCount];
            // bounding rectangles per part
            bounds = new RectF[partCount];
        }
    }

    /**
     * Create float array from a block of bytes in a byte array.
     *
     * @param data        - source byte array
     * @param startOffset - byte offset in array where converted data begins
     * @param floatArray  - pre-allocated float array of appropriate size, filled with the floats
     */
    public static void readFloats(byte[] data, int startOffset, float[] floatArray) {
        // Reads floatArray.length little-endian floats and needs startOffset + 4 * length to fit
        // within data. For example, eight floats from offset 60 read bytes 60 to 91.
        int offset = startOffset;
        int fai = 0;

        for (fai = 0;
             fai < floatArray.length;
             fai++) {
            floatArray[fai] = Float.intBitsToFloat(
                (data[offset + 3] << 24) |
                ((data[offset + 2] & 0x000000FF) << 16) |
                ((data[offset + 1] & 0x000000FF) << 8) | (data[offset] & 0x000000FF));

            offset += 4;
        }
    }

    /**
     * Read part texture data and store in a pre-allocated array of equal size.
     *
     * @param partIndex - zero-based index of the current part for which texture coordinate data is
     *                  to be loaded
     * @param coordMap  - destination array of texture coordinate data
     * @return - the part count
     */
    public int loadCoordinates(final int partIndex, final DefaultTextures[] coordMap) {
        int iMax = partCount;
        int offset = PART_START_OFFSET;

        if (this.version == 1.0F) {
            // skip to the texture data of the current part
            offset += (partIndex * partSize) + PART_VERTICES_SIZE;

            for (int i = 0; i < iMax; i++) {
                readFloats(data, offset, coords);

                if (coordMap[i] == null) {
                    coordMap[i] = new DefaultTextures(coords);
                } else {
                    coordMap[i].setCoords(coords);
                }

                offset += PART_VERTICES_SIZE + PART_COORDS_SIZE;
            }
        } else if (this.version == 2.0F) {
            // Version 2.0 coordinates are packed from byte 12, with parts at 12, 44, 76 and so on.
            iMax = partCount;

            // v2.0 texture coordinates here
            for (int i = 0; i < iMax; i++) {

                readFloats(data, offset, coords);

                if (coordMap[i] == null) {
                    coordMap[i] = new DefaultTextures(coords);
                } else {
                    coordMap[i].setCoords(coords);
                }

                offset += PART_COORDS_SIZE;
            }
        }

        // Any other version reads nothing but still returns partCount.
        return iMax;
    }

    /**
     * Read part vertex data and store in a pre-allocated array of equal size.
     *
     * @param partIndex     - zero-based index of the current part for which vertex data is to be
     *                      loaded
     * @param flags         - used to flip the part horizontally (1) or vertically (2)
     * @param parts         - an optional GlMesh[] bundle that receives the vertex data; pass null
     *                      if no meshes are needed
     * @param makeBoxBounds - an optional RectF that is widened to the vertex bounds; pass null if
     *                      not needed
     * @return - always true
     */
    public boolean loadVertices(final int partIndex,
                                final int flags,
                                final GlMesh[] parts,
                                final RectF makeBoxBounds) {
        int offset = partIndex * partSize + PART_START_OFFSET;

        if (this.version == 2.0F) {
            // Skips every coordinate block. With 3 parts, the vertices start at 12 + 96 = 108.
            offset += partCount * PART_COORDS_SIZE;
        }
        int iMax = partCount;
        // extract parts for attributing to GLMesh instances
        for (int i = 0; i < iMax; i++) {
            int iMax2 = vertices.length;
            int offset2 = offset;

            // The twelve floats form four x, y, z triples, and j % 3 picks the axis.
            for (int j = 0; j < iMax2; j++, offset2 += 4) {
                float vertex = Float.intBitsToFloat(
                    (data[offset2 + 3] << 24) | ((data[offset2 + 2] & 0x000000FF) << 16) |
                    ((data[offset2 + 1] & 0x000000FF) << 8) | (data[offset2] & 0x000000FF));

                switch (j % 3) {
                // update x bounds?
                    case 0:  // Cartesian X vertex info
                        // Bounds only widen and use unflipped values. The caller must seed the
                        // rect, because a zero rect always keeps 0 inside.
                        if (makeBoxBounds != null) {
                            if (makeBoxBounds.left > vertex) {
                                makeBoxBounds.left = vertex;
                            }

                            if (makeBoxBounds.right < vertex) {
                                makeBoxBounds.right = vertex;
                            }
                        }

                        // Flag bit 1 mirrors x and bit 2 mirrors y; a value of 3 does both.
                        if ((flags & 1) > 0) {
                            vertex = -1 * vertex;
                        }

                        vertices[j] = vertex;
                        break;
                // update y bounds?
                    case 1:  // Cartesian Y vertex info

                        if (makeBoxBounds != null) {
                            if (makeBoxBounds.top > vertex) {
                                makeBoxBounds.top = vertex;
                            }

                            if (makeBoxBounds.bottom < vertex) {
                                makeBoxBounds.bottom = vertex;
                            }
                        }

                        if ((flags & 2) > 0) {
                            vertex = -1 * vertex;
                        }

                        vertices[j] = vertex;
                        break;
                    default: vertices[j] = vertex;  // no flipping, min/max flags
                }
            }
            if (parts != null) {
                if (parts[i] == null) {
                    parts[i] = new GlMesh(5,
                        4,
                        vertices);

                    parts[i].drawMode = 3;
                } else {
                    parts[i].setValues(vertices);
                }
            }

            // The next part starts 80 bytes on in version 1.0 and 48 bytes on in version 2.0.
            offset += this.version == 1.0F ? PART_TOTAL_SIZE : PART_VERTICES_SIZE;
        }
        return true;
    }

}
