/*
 * A node of a binary tree that splits a free rectangle to find room for each image. A node has
 * either no children or exactly two made by one split, only leaves hold space, and the caller
 * marks the leaf found for an image as occupied.
 */
package jp.talveren.rpgplus.model.animation;

import java.util.Vector;

public class CDKDTreeNode {

    public int mX;
    public int mY;

    public int mWidth;
    public int mHeight;

    public boolean mOccupied = false;
    public AtlasComponent mComponent;

    public String mImageToDraw;

    private final Vector<CDKDTreeNode> mChildren = new Vector<CDKDTreeNode>();

    public CDKDTreeNode(int x, int y, int w, int h, String p, AtlasComponent c) {
        mX = x;
        mY = y;
        mWidth = w;
        mHeight = h;
        mImageToDraw = p;
        mComponent = c;
    }

    /**
     * Tries the first child then the second; at a free leaf that fits, it splits along the axis
     * with more leftover space and recurses until a node matches the image's size and path.
     * Example: 10x20 into a free 30x30 leaf at (1,1) gives 10x30 at (1,1) and 19x30 at (12,1),
     * then 10x20 at (1,1), which is returned.
     */
    public CDKDTreeNode insertTexture(AtlasComponent component) {
        CDKDTreeNode result = this;
        if (!mChildren.isEmpty()) {
            result = mChildren.firstElement().insertTexture(component);
            if (result == null) {
                result = mChildren.elementAt(1).insertTexture(component);
            }
        } else {
            if (mOccupied) {
                result = null;
            } else if (component.mWidth <= mWidth && component.mHeight <= mHeight) {
                if(component.mWidth == mWidth && component.mHeight == mHeight
                        && component.mPath.equals(mImageToDraw)) {
                    // exact fit: this node takes the image
                } else {
                    // split the free space, leaving 1 pixel of padding between neighbours
                    if (mWidth - component.mWidth > mHeight - component.mHeight) {
                        mChildren.add(new CDKDTreeNode(mX, mY, component.mWidth, mHeight, component.mPath, component));
                        mChildren.add(new CDKDTreeNode(mX + component.mWidth + 1, mY, mWidth - component.mWidth - 1, mHeight, component.mPath, component));
                    } else {
                        mChildren.add(new CDKDTreeNode(mX, mY, mWidth, component.mHeight, component.mPath, component));
                        mChildren.add(new CDKDTreeNode(mX, mY + component.mHeight + 1, mWidth, mHeight - component.mHeight - 1, component.mPath, component));
                    }

                    result = mChildren.firstElement().insertTexture(component);
                }

            } else {
                result = null;
            }
        }

        return result;
    }
}
