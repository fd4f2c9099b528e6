package unnamed;

/**
 * One bar of the research tree between two slot indexes; active when the link is unlocked.
 */
public class PathSegment {
    public final int start;
    public final int end;
    public final boolean active;

    public PathSegment(int start, int end, boolean active) {
        this.start = start;
        this.end = end;
        this.active = active;
    }
}
