package unnamed;

/**
 * Where the avatar parts were packed into one animation texture. For each part the four indices are
 * width, height, x and y in atlas pixels (AnimationBody reads them as scale and offset). ready turns
 * true once every frame has been copied in.
 */
public class BodyTextureLayout extends TextureIndices {
    public boolean ready;
}
