package jp.talveren.rpgplus.game.model;

import android.graphics.PointF;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.common.ExecutionCtxt;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.util.IsoMath;
import jp.talveren.rpgplus.model.area.GLEditor;

/**
 * A bin of map objects drawn as one unit. Its world bounds feed the overlap test in
 * sortSubdivisions, which fixes the draw order.
 */
public class CDSubdivision
    implements Iterable<CCMapObject>
{
    /**
     * Shared by every instance. It only has meaning during one run of sortSubdivisions, which
     * resets it to 0.
     */
    private static int         sortCounter     = 0;
    public int                 mBottomNode, mLeftNode;
    public int                 mRightNode, mTopNode;
    public float               mBoundsLeft, mBoundsTop;
    public float               mBoundsRight, mBoundsBottom;
    private final List<CCMapObject> objects         = new ArrayList<CCMapObject>();
    private boolean            visited;
    int                        depth           = 0;
    private List<CDSubdivision> overlapping;
    private FloatBuffer        boundsBuffer;
    private FloatBuffer        boundsLineBuffer;
    public int                 mName;


    public Iterator<CCMapObject> iterator()
    {
        return objects.iterator();
    }


    // return a shallow copy we can safely iterate over without users worrying about concurrent modification
    public List<CCMapObject> safeAccess()
    {
        return (List<CCMapObject>) ((ArrayList<CCMapObject>) objects).clone();
    }


    /**
     * Off the GL thread, the change is handed to GLEditor so the list is never changed while the
     * GL thread walks it.
     */
    public void add(CCMapObject map)
    {
        // Off the GL thread the change is handed to the GLEditor instead of being applied directly.
        if (ExecutionCtxt.isTopGl()) {
            addUnsafe(map);
        } else {
            GLEditor.addObject(map, this);
        }
    }

    
    /**
     * GL thread only. Duplicates are ignored; the contains check is linear in the list size.
     */
    public void addUnsafe(CCMapObject map)
    {
        // if the object doesn't exist in our list, add it
        if (!objects.contains(map))
        {
            objects.add(map);
        }
    }


    public void addAll(List<CCMapObject> ll)
    {
        // Unlike addUnsafe, this does no duplicate check and skips the GL-thread hand-off.
        objects.addAll(ll);
    }


    public void clear()
    {
        objects.clear();
    }


    public void moveToFront(CCMapObject map)
    {
        // Moves the object to the end of the list. Nothing happens if it is absent.
        if (objects.remove(map)) objects.add(map);
    }


    public void remove(CCMapObject map)
    {
        // Off the GL thread the change is handed to the GLEditor instead of being applied directly.
        if (ExecutionCtxt.isTopGl()) {
            removeUnsafe(map);
        } else {
            GLEditor.removeObject(map, this);
        }
    }
    
    
    public void removeUnsafe(CCMapObject map)
    {
        objects.remove(map);
    }

    
    public void sort()
    {
        // update the depths of the objects in this subdivision
        for (CCMapObject obj : objects)
        {
            obj.mMapArea.computeDepth();
        }
        // Collections.sort is stable, so objects that compare equal keep their current list order.
        Collections.sort(objects);
    }


    public CCMapObject findTarget(float col, float row)
    {
        // The first object in list order that contains the point wins. Returns null when none
        // does.
        CCMapObject target = null;

        for (CCMapObject obj : objects)
        {
            if (obj.contains(col, row))
            {
                target = obj;
                break;
            }
        }
        return target;
    }


    public void appendXMLSaveInfo(StringBuilder iBuilder)
    {
        // The order written is left, top, right, bottom; whatever reads this back must use the
        // same order.
        iBuilder.append("<integer>").append(mLeftNode).append("</integer>\n");
        iBuilder.append("<integer>").append(mTopNode).append("</integer>\n");
        iBuilder.append("<integer>").append(mRightNode).append("</integer>\n");
        iBuilder.append("<integer>").append(mBottomNode).append("</integer>\n");
    }


    public void updateBounds(List<CCMapTile> nodes)
    {
        // we need to find the bounds of the tiles
        // but in screen coordinates, since that's the info we need for culling
        // so let's loop through the tiles, and find the minimum and maximum
        // world map coordinates,
        // then convert to screen coordinates to get BB for drawing.
        float leftMost = 999999.0f;
        // Maxima start at 0 and minima at 999999. With an empty list, left and top stay at 999999
        // and right and bottom at 0.
        float rightMost = 0.0f;
        float topMost = 999999.0f;
        float bottomMost = 0.0f;

        for (CCMapTile tile : nodes)
        {
            float currentX = tile.mLocation.mColumn;
            float currentY = tile.mLocation.mRow;

            if (tile.mLocation.mColumn < leftMost) leftMost = tile.mLocation.mColumn;
            if (currentX > rightMost) rightMost = currentX;
            if (tile.mLocation.mRow < topMost) topMost = tile.mLocation.mRow;
            if (currentY > bottomMost) bottomMost = currentY;
        }

        // Each tile is 24 world units, and right and bottom add one tile to cover the last cell.
        // Columns 2..4 and rows 1..3 give left 48, right 120, top 24, bottom 96.
        mBoundsTop = topMost * 24.0f;
        mBoundsLeft = leftMost * 24.0f;
        mBoundsRight = (rightMost * 24.0f) + 24.0f;
        mBoundsBottom = (bottomMost * 24.0f) + 24.0f;

        PointF topLeft = IsoMath.projectFromWorldToCamera(leftMost * 24.0f,
                topMost * 24.0f,
                0);
        PointF bottomLeft = IsoMath.projectFromWorldToCamera(leftMost * 24.0f,
                (bottomMost * 24.0f) + 24.0f,
                0);
        PointF topRight = IsoMath.projectFromWorldToCamera((rightMost * 24.0f) + 24.0f,
                topMost * 24.0f,
                0);
        PointF bottomRight = IsoMath.projectFromWorldToCamera((rightMost * 24.0f) + 24.0f,
                (bottomMost * 24.0f) + 24.0f,
                0);

        // now make a BB
        float[] floatBuffer = new float[12];
        // Y is negated for GL. The order TL, BL, TR, BR lets a four-vertex triangle strip fill the
        // quad.
        floatBuffer[0] = topLeft.x;
        floatBuffer[1] = -topLeft.y;
        floatBuffer[2] = 0.0f;

        floatBuffer[3] = bottomLeft.x;
        floatBuffer[4] = -bottomLeft.y;
        floatBuffer[5] = 0.0f;

        floatBuffer[6] = topRight.x;
        floatBuffer[7] = -topRight.y;
        floatBuffer[8] = 0.0f;

        floatBuffer[9] = bottomRight.x;
        floatBuffer[10] = -bottomRight.y;
        floatBuffer[11] = 0.0f;

        // and one for outlines
        float[] outlineBuffer = new float[10];
        // Two components per vertex, TL→BL→BR→TR→TL. The five points of the line strip close the
        // outline.
        outlineBuffer[0] = floatBuffer[0];
        outlineBuffer[1] = floatBuffer[1];
        outlineBuffer[2] = floatBuffer[3];
        outlineBuffer[3] = floatBuffer[4];
        outlineBuffer[4] = floatBuffer[9];
        outlineBuffer[5] = floatBuffer[10];
        outlineBuffer[6] = floatBuffer[6];
        outlineBuffer[7] = floatBuffer[7];
        outlineBuffer[8] = floatBuffer[0];
        outlineBuffer[9] = floatBuffer[1];

        // put it in a float buffer
        if (boundsBuffer == null)
        {
            // Allocated once at 4 bytes per float in native order, the layout GL reads. Later
            // calls reuse it, so the float count must stay at 12.
            ByteBuffer vbb = ByteBuffer.allocateDirect(floatBuffer.length * 4);
            vbb.order(ByteOrder.nativeOrder());
            boundsBuffer = vbb.asFloatBuffer();
        }

        boundsBuffer.put(floatBuffer);
        // Rewound so GL reads from the start and the next put overwrites from index 0.
        boundsBuffer.position(0);

        // and one for outlines
        if (boundsLineBuffer == null)
        {
            ByteBuffer vbb = ByteBuffer.allocateDirect(outlineBuffer.length * 4);
            vbb.order(ByteOrder.nativeOrder());
            boundsLineBuffer = vbb.asFloatBuffer();
        }

        boundsLineBuffer.put(outlineBuffer);
        boundsLineBuffer.position(0);
    }


    public void drawBounds(GL10 gl)
    {
        // Leaves blending enabled, the vertex array client state on and the color white. Only
        // texturing is restored.
        gl.glEnable(GL10.GL_BLEND);
        gl.glDisable(GL10.GL_TEXTURE_2D);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glColor4f(1.0f, 0.0f, 1.0f, 0.7f);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, boundsBuffer);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        // and draw the outlines
        gl.glLineWidth(2.0f);
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        // The outline buffer holds two components per vertex, unlike the fill's three.
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, boundsLineBuffer);
        gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, 5);
        gl.glEnable(GL10.GL_TEXTURE_2D);
    }


    /**
     * sub2 counts as under sub1 when sub2's left is below sub1's right and sub2's top is above
     * sub1's bottom. Nodes are numbered in post-order, so covered subdivisions get lower depths
     * and sort first.
     */
    public static void sortSubdivisions(List<CDSubdivision> subdivisionsToSort)
    {
        sortCounter = 0;

        // uses topological sort algorithm to determine draw order for subdivisions

        // 1. insert all subdivisions into a list, and mark all subdivisions as NOT visited
        // 2. for each subdivision, find all other subdivisions that might have tiles under the current subdivision,
        //        and add to the current subdivision's edges list
        // 3. for each unvisited subdivision, visit and number
        // 4. sort the subdivisions by number

        // 1. insert all subdivisions into a list, and mark all subdivisions as NOT visited
        for (CDSubdivision sub1 : subdivisionsToSort)
        {
            sub1.visited = false;

            // 2. for each subdivision, find all other subdivisions that might have tiles under the current subdivision,
            //    and add to the current subdivision's edges list
            List<CDSubdivision> lowerSubs = new ArrayList<CDSubdivision>();
            for (CDSubdivision sub2 : subdivisionsToSort)
            {
                // This test is not symmetric in effect: two overlapping bins usually list each
                // other. The visited flag breaks such cycles by list order. If A comes first, A
                // visits B, B sees A already visited, and B gets depth 0 while A gets 1.
                if (((sub2.mBoundsLeft < sub1.mBoundsRight) && (sub2.mBoundsTop < sub1.mBoundsBottom))
                        && !sub1.equals(sub2))
                {
                    lowerSubs.add(sub2);
                }
            }
            sub1.overlapping = lowerSubs;
        }

        // 3. for each subdivision, visit and number
        for (CDSubdivision sub : subdivisionsToSort)
        {
            if (!sub.visited) sub.visit();
        }

        // Now all the nodes of the graph have numbers. Simply sort the subdivisions by the assigned numbers:
        for (CDSubdivision sub : subdivisionsToSort)
        {
            // The edge lists exist only during this sort, so visit must not run outside it.
            sub.overlapping = null;
        }

        Collections.sort(subdivisionsToSort, new Comparator<CDSubdivision>() {

            public int compare(CDSubdivision arg0, CDSubdivision arg1)
            {
                // Depths run 0..n-1, so subtracting cannot overflow.
                return arg0.depth - arg1.depth;
            }
        });
    }


    /**
     * Recurses once per unvisited neighbour, so the stack can grow as deep as the number of
     * subdivisions.
     */
    private void visit()
    {
        visited = true;
        for (CDSubdivision child : overlapping)
        {
            if (!child.visited)
            {
                child.visit();
            }
        }

        // Number this node after all of its overlapping subdivisions
        if (depth != sortCounter)
        {
            depth = sortCounter;
        }
        sortCounter++;
    }


    @Override
    public String toString()
    {
        return "left " + mLeftNode + " top " + mTopNode + " right " + mRightNode + " bottom " + mBottomNode;
    }
}
