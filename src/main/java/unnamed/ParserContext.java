package unnamed;

/**
 * Marker type of the extra constructor argument FrameDataLoader's frame parser takes; callers
 * pass null and the parser ignores it.
 */
public final class ParserContext {
    private ParserContext() {
    }
}
