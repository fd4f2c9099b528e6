package unnamed;

import java.util.Vector;

/**
 * Node of a binary packing tree. A leaf is a free or matched rectangle; a split node always has
 * exactly two children.
 */
public class RectTreeNode {
    public int top;
    public int left;
    public int width;
    public int height;
    public String label;
    public BitmapEntry source;
    public boolean locked = false;

    public final Vector<RectTreeNode> children = new Vector<RectTreeNode>();

    public RectTreeNode(int left, int top, int width, int height, String label, BitmapEntry source) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.label = label;
        this.source = source;
    }

    public RectTreeNode place(BitmapEntry bitmapEntry) {
        // not a leaf node
        if (!children.isEmpty()) {
            // try to place it in the first child
            RectTreeNode firstChild = children.firstElement();
            RectTreeNode result = firstChild.place(bitmapEntry);
            if (result != null) {
                // there's room in the first
                return result;
            }

            // try to place it in the second child
            return children.elementAt(1).place(bitmapEntry);
        }

        // room is not free
        if (locked) return null;

        // Width comes from refCount and height from sizeBytes.
        int inWidth = bitmapEntry.refCount;
        int inHeight = bitmapEntry.sizeBytes;
        if ((inWidth <= width) && (inHeight <= height)) {
            // if it's the same size and label, this node is the match
            if ((inWidth == width) && (inHeight == height) && bitmapEntry.key.equals(label)) {
                return this;
            }

            int dw = width - inWidth;
            int dh = height - inHeight;

            // Splits along the larger leftover. The second child starts one unit past the first,
            // leaving a one-unit gap. Example: a 100x50 node given 30x50 gives dw=70 and dh=0, so
            // the children are 30x50 at left and 69x50 at left+31.
            if (dw > dh) {
                // split horizontally
                children.add(new RectTreeNode(left, top, inWidth, height, bitmapEntry.key, bitmapEntry));
                children.add(new RectTreeNode(left + inWidth + 1, top, width - inWidth - 1, height, bitmapEntry.key, bitmapEntry));
            } else {
                // split vertically
                children.add(new RectTreeNode(left, top, width, inHeight, bitmapEntry.key, bitmapEntry));
                children.add(new RectTreeNode(left, top + inHeight + 1, width, height - inHeight - 1, bitmapEntry.key, bitmapEntry));
            }

            // place it in the first child
            return children.firstElement().place(bitmapEntry);
        }

        // didn't fit, return null
        return null;
    }
}
