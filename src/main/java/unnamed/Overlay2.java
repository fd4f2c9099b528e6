package unnamed;

/**
 * One Overlay element of an area's map file. The loaders read its type, index and density
 * attributes but keep none of them, so only the number of overlays is known.
 */
public class Overlay2 {
}
