package unnamed;

/**
 * Parameters of one bitmap load: the size of the image (filled in by the parser), the size it
 * should be scaled to, and how the cached copy is to be made.
 */
public class BitmapParams {
    /** Size of the image in pixels; 0 until known. */
    public int width;
    public int height;
    /** Size of the image as last read from the file's bounds. */
    public int sizeX;
    public int sizeY;
    /** The image's size divided by scale. */
    public int scaledWidth;
    public int scaledHeight;
    /** Size to scale the image down to; 0 for no target. */
    public int targetWidth;
    public int targetHeight;
    /** Divides the image's size; 1 leaves it as is. */
    public float scale = 1f;
    /** Whether the decoded bitmap must have power-of-two sides (for GL textures). */
    public boolean powerOfTwo;
    /** Largest side allowed, or -1 for no limit. */
    public float maxSize = -1;

    /** Records the image's size as read from the file; the scaled size follows it at scale 1. */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        this.sizeX = width;
        this.sizeY = height;
        this.scaledWidth = (int) (width / scale);
        this.scaledHeight = (int) (height / scale);
    }
}
