package unnamed;

/**
 * Where each avatar part lies in a combined avatar texture: four texture slot indices each for the body, top, bottom,
 * hair and weapon images. AssetClassifier copies them onto the frames whose image belongs to that part.
 */
public class TextureIndices {
    public int body0, body1, body2, body3;
    public int top0, top1, top2, top3;
    public int bottom0, bottom1, bottom2, bottom3;
    public int hair0, hair1, hair2, hair3;
    public int weapon0, weapon1, weapon2, weapon3;
}
