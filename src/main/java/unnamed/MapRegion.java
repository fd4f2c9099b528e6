/*
 * Rectangular region of the map grid that holds map objects along with its own drawing geometry.
 * When ExecutionCtxt.isTopGl() is true, objects are added and removed directly; otherwise the
 * change is handed to AreaViewHelper. updateBounds fits a pixel rectangle around a set of objects
 * and fills direct float buffers with a quad and an outline in grid space. sortByOverlap links
 * overlapping regions, numbers them depth first and sorts the list.
 */
package unnamed;

import android.graphics.PointF;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import jp.talveren.rpgplus.common.ExecutionCtxt;
import jp.talveren.rpgplus.model.CCMapLocation;

public class MapRegion implements Iterable<MapObject> {
    /**
     * Grid bounds used by toString and appendXml; updateBounds sets only the pixel fields, not
     * these.
     */
    public int gridLeft;
    public int gridTop;
    public int gridRight;
    public int gridBottom;
    /**
     * Four vertices of three floats each in native byte order. The buffer is allocated once and
     * overwritten by every updateBounds.
     */
    public FloatBuffer vertexBuffer;
    /**
     * Five x,y pairs that trace the outline and end back at the first corner.
     */
    public FloatBuffer outlineBuffer;
    public final List<MapObject> items = new ArrayList<>();
    /**
     * Set only while sortByOverlap runs and null afterwards, so assignVisitOrder must not be
     * called outside it.
     */
    public List<MapRegion> neighbors;
    public boolean visited;
    public float pixelTop;
    public float pixelLeft;
    public float pixelRight;
    public float pixelBottom;
    /**
     * Shared by all regions and reset to 0 at the start of each sortByOverlap.
     */
    public static int visitCounter;
    public int visitOrder = 0;

    /**
     * Adds straight to the list whatever the execution context. An item that is already present is
     * not added twice.
     */
    public void addItemNow(MapObject item) {
        if (!items.contains(item)) {
            items.add(item);
        }
    }

    /**
     * Outside the top GL context the removal goes to AreaViewHelper instead of changing the list
     * here.
     */
    public void removeItem(MapObject item) {
        if (ExecutionCtxt.isTopGl()) {
            items.remove(item);
        } else {
            AreaViewHelper.remove(item, this);
        }
    }

    @Override
    public Iterator<MapObject> iterator() {
        return items.iterator();
    }

    @Override
    public String toString() {
        return new StringBuilder("left ").append(gridLeft).append(" top ").append(gridTop)
                .append(" right ").append(gridRight).append(" bottom ").append(gridBottom).toString();
    }

    /**
     * Same duplicate check as addItemNow, but only on the top GL context; otherwise AreaViewHelper
     * performs the add.
     */
    public void addItem(MapObject item) {
        if (ExecutionCtxt.isTopGl()) {
            if (!items.contains(item)) {
                items.add(item);
            }
        } else {
            AreaViewHelper.add(item, this);
        }
    }

    /**
     * Sort keys are recomputed first, so the natural-order sort sees each item's current
     * placement.
     */
    public void sortItems() {
        for (MapObject item : items) {
            item.placement.computeSortKey();
        }
        Collections.sort(items);
    }

    /**
     * Writes the four grid bounds as XML integer elements in the order left, top, right, bottom.
     */
    public void appendXml(StringBuilder xml) {
        xml.append("<integer>");
        xml.append(gridLeft);
        xml.append("</integer>\n");
        xml.append("<integer>");
        xml.append(gridTop);
        xml.append("</integer>\n");
        xml.append("<integer>");
        xml.append(gridRight);
        xml.append("</integer>\n");
        xml.append("<integer>");
        xml.append(gridBottom);
        xml.append("</integer>\n");
    }

    /**
     * Each object's column and row are scaled by 24 pixels per cell, and right and bottom add one
     * more cell to cover the last one. For example, columns 2 to 5 and rows 1 to 3 give left 48,
     * right 144, top 24 and bottom 96. An empty list keeps the 999999 and 0 starting values, which
     * puts top and left far past bottom and right.
     */
    public void updateBounds(List<MapObject2> mapObjects) {
        float topMostRow = 999999f;
        float leftMostColumn = 999999f;
        float rightMostColumn = 0f;
        float bottomMostRow = 0f;
        for (MapObject2 mapObject : mapObjects) {
            float actorColumn = mapObject.location.mColumn;
            float actorRow = mapObject.location.mRow;
            if (actorColumn < leftMostColumn) leftMostColumn = actorColumn;
            if (actorColumn > rightMostColumn) rightMostColumn = actorColumn;
            if (mapObject.location.mRow < topMostRow) topMostRow = mapObject.location.mRow;
            if (actorRow > bottomMostRow) bottomMostRow = actorRow;
        }
        pixelTop = topMostRow * 24.0f;
        pixelLeft = leftMostColumn * 24.0f;
        pixelRight = rightMostColumn * 24.0f + 24.0f;
        pixelBottom = bottomMostRow * 24.0f + 24.0f;
        //in this order: top-left, bottom-left, top-right, bottom-right
        PointF topLeft = TileMath.screenToGrid(pixelLeft, pixelTop, 0);
        PointF bottomLeft = TileMath.screenToGrid(pixelLeft, pixelBottom, 0);
        PointF topRight = TileMath.screenToGrid(pixelRight, pixelTop, 0);
        PointF bottomRight = TileMath.screenToGrid(pixelRight, pixelBottom, 0);


        float[] vertices = new float[12]; //three floating point numbers, 4 vertices, 3 * 4 = 12
        //top left bottom left top right bottom right
        vertices[0] = topLeft.x; vertices[1] = -topLeft.y; vertices[2] = 0f;
        vertices[3] = bottomLeft.x; vertices[4] = -bottomLeft.y; vertices[5] = 0f;
        vertices[6] = topRight.x; vertices[7] = -topRight.y; vertices[8] = 0f;
        vertices[9] = bottomRight.x; vertices[10] = -bottomRight.y; vertices[11] = 0f;

        //this one, however, is ordered: top-left, bottom-left, bottom-right, top-right, top-left.
        float[] outlineVertices = new float[]{
                vertices[0],vertices[1],
                vertices[3],vertices[4],
                vertices[9],vertices[10],
                vertices[6],vertices[7],
                vertices[0],vertices[1]
        };

        // The buffers are allocated only on the first call and reused later, which relies on the
        // counts staying at 12 and 10 floats.
        if (vertexBuffer == null) {
            ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4); //4 bytes per float
            vbb.order(ByteOrder.nativeOrder());
            vertexBuffer = vbb.asFloatBuffer();
        }
        // put moves the position forward, so it is reset to 0 so that reading starts at the first
        // vertex.
        vertexBuffer.put(vertices);
        ((Buffer) vertexBuffer).position(0);

        if (outlineBuffer == null) {
            ByteBuffer obb = ByteBuffer.allocateDirect(outlineVertices.length * 4); //4 bytes per float
            obb.order(ByteOrder.nativeOrder());
            outlineBuffer = obb.asFloatBuffer();
        }
        outlineBuffer.put(outlineVertices);
        ((Buffer) outlineBuffer).position(0);
    }

    public static int getVisitOrder(MapRegion mapRegion) {
        return mapRegion.visitOrder;
    }

    /**
     * Another region counts as a neighbor when its left is before this region's right and its top
     * is above this region's bottom; only those two edges are compared. Each region still
     * unvisited starts a depth-first walk. A region takes its number only after its unvisited
     * neighbors, so they get lower numbers. Neighbor lists are dropped before the final sort.
     */
    public static void sortByOverlap(List<MapRegion> regionList) {
        visitCounter = 0;
        for (MapRegion region : regionList) {
            // Every flag is reset in this loop before any walk starts, since the walks begin only
            // in the next loop.
            region.visited = false;
            List<MapRegion> regions = new ArrayList<>();
            for (MapRegion innerRegion : regionList) {
                if (innerRegion.pixelLeft < region.pixelRight) {
                    if (innerRegion.pixelTop < region.pixelBottom) {
                        if (!region.equals(innerRegion)) {
                            regions.add(innerRegion);
                        }
                    }
                }
            }
            region.neighbors = regions;
        }
        for (MapRegion region : regionList) {
            if (!region.visited) {
                region.assignVisitOrder();
            }
        }
        for (MapRegion region : regionList) {
            region.neighbors = null;
        }
        Collections.sort(regionList, new MapRegionComparator());
    }

    /**
     * The region is marked first so that mutual overlaps end the recursion. For example, if A and
     * B overlap each other and the walk starts at A, B sees A already visited, so B gets 0 and A
     * gets 1.
     */
    public final void assignVisitOrder() {
        visited = true;
        for (MapRegion neighbor : neighbors) {
            if (!neighbor.visited) {
                neighbor.assignVisitOrder();
            }
        }

        if (visitCounter != this.visitOrder) {
            this.visitOrder = visitCounter;
        }
        visitCounter++;
    }
}
