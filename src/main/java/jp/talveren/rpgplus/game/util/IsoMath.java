/*
 * Converts points between the isometric game's coordinate spaces and holds a few helpers for map
 * tiles, touch input and texture sizes. A screen touch goes pixel → OpenGL → camera → world →
 * grid. The pixel and OpenGL steps read the static viewport bounds and pixel size on
 * RPGPlusApplication, so those must be set before any of them is called. The camera steps undo the
 * RPGCamera offset and zoom, and the world step inverts the isometric projection. Drawing runs the
 * same chain in reverse, through projectFromWorldToPixel and the projectFromCameraTo* methods.
 */
package jp.talveren.rpgplus.game.util;

import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;

import java.util.regex.Pattern;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.model.CCMapArea;

public class IsoMath {
    /**
     * Grid cells are 48 units wide; the half size (24) is the step used by the grid projections,
     * so one grid unit moves 24 along the camera x axis.
     */
    public static final int GRID_SIZE = 48;
    public static final int HALF_GRID_SIZE = GRID_SIZE / 2;
    public static final int TWICE_GRID_SIZE = 2 * GRID_SIZE;
    public static final float GROUND_TILE_SCALE = 1.33334f;

    /**
     * Depth is the mean of the area's centre column and centre row, so areas lower on the diagonal
     * sort in front; example: column 2, width 2, row 4, height 2 gives (2+1+4+1)/2 = 4. Returns -1
     * when location or size is missing.
     */
    public static float getIsometricDepth(CCMapArea area) {
        float isometricDepth = -1;
        if (area.mLocation == null || area.mSize == null) {
            return isometricDepth;
        }

        isometricDepth = area.mLocation.mColumn + area.mSize.mWidth / 2.0f + (area.mLocation.mRow + area.mSize.mHeight / 2.0f);
        isometricDepth /= 2.0f;

        return isometricDepth;
    }

    public static PointF projectFromWorldToCamera(float ptX, float ptY, float ptZ) {
        // Isometric projection of world units: x becomes x-y and y becomes the half sum minus
        // height; example (10, 4, 0) gives (6, 7).
        return new PointF(ptX - ptY, (ptX + ptY) / 2 - ptZ);
    }

    public static PointF projectFromGridToCamera(float ptX, float ptY, float ptZ) {
        // Same diamond projection scaled by HALF_GRID_SIZE with the y axis negated; grid (1, 0, 0)
        // gives (24, -12).
        PointF point = new PointF((ptX - ptY) * HALF_GRID_SIZE, -((ptX + ptY) / 2 * HALF_GRID_SIZE - ptZ));
        return point;
    }

    public static PointF projectFromCameraToWorld(Float ptX, Float ptY) {
        // Inverse of projectFromWorldToCamera at zero height: camera (6, 7) gives world (7+3, 7-3)
        // = (10, 4).
        return new PointF(ptY.floatValue() + (ptX.floatValue() / 2), ptY.floatValue() - (ptX.floatValue() / 2));
    }

    public static float projectFromPixelToCameraX(float screenX, RPGCamera camera) {
        float glX = projectFromPixelToOpenGLX(screenX);
        return projectFromOpenGLToCameraX(glX, camera);
    }

    public static float projectFromPixelToCameraY(float screenY, RPGCamera camera) {
        float glY = projectFromPixelToOpenGLY(screenY);
        return projectFromOpenGLToCameraY(glY, camera);
    }

    public static PointF projectFromPixelToWorld(float screenX, float screenY, RPGCamera camera) {
        float glX = projectFromPixelToOpenGLX(screenX);
        float glY = projectFromPixelToOpenGLY(screenY);
        float worldX = projectFromOpenGLToCameraX(glX, camera);
        float worldY = projectFromOpenGLToCameraY(glY, camera);

        return projectFromCameraToWorld(worldX, worldY);
    }

    public static PointF projectFromPixelToGrid(float screenX, float screenY, RPGCamera camera) {
        float glX = projectFromPixelToOpenGLX(screenX);
        float glY = projectFromPixelToOpenGLY(screenY);
        float worldX = projectFromOpenGLToCameraX(glX, camera);
        float worldY = projectFromOpenGLToCameraY(glY, camera);

        PointF point = projectFromCameraToWorld(worldX, worldY);

        // The cast applies to the negated value before the integer division by 24, so the result
        // truncates toward zero; world x -50 becomes 50 / 24 = 2.
        point.x = (int) -point.x / HALF_GRID_SIZE;
        point.y = (int) -point.y / HALF_GRID_SIZE;

        return point;
    }

    public static PointF projectFromWorldToScreen(Float ptX, Float ptY, Float ptZ) {
        return new PointF(ptX.floatValue() - ptY.floatValue(), (ptX.floatValue() + ptY.floatValue()) / 2 - ptZ.floatValue());
    }

    public static PointF projectFromGridToScreen(Float ptX, Float ptY, Float ptZ) {
        // Unlike projectFromGridToCamera, ptZ is subtracted after the negated half sum.
        return new PointF((ptX.floatValue() - ptY.floatValue()) * HALF_GRID_SIZE, -(ptX.floatValue() + ptY.floatValue()) * HALF_GRID_SIZE / 2 - ptZ.floatValue());
    }

    public static float projectFromPixelToOpenGLX(float pixel) {
        // Pixels per OpenGL unit; with 800 pixels across a viewport from -400 to 400 the ratio is
        // 1, and pixel 100 maps to -300.
        float xRatio = RPGPlusApplication.sPixelWidth / (RPGPlusApplication.sRight - RPGPlusApplication.sLeft);
        return pixel / xRatio + RPGPlusApplication.sLeft;
    }

    public static float projectFromPixelToOpenGLY(float pixel) {
        float yRatio = RPGPlusApplication.sPixelHeight / (RPGPlusApplication.sTop - RPGPlusApplication.sBottom);
        // No y flip happens here; it is applied in the camera Y steps, which subtract from the
        // viewport height.
        return pixel / yRatio + RPGPlusApplication.sBottom;
    }

    public static float projectFromCameraToOpenGLX(float cameraX, RPGCamera camera) {
        // Equals cameraX * zoom + mX, the inverse of projectFromOpenGLToCameraX.
        return (cameraX + camera.mX / camera.mZoom) * camera.mZoom;
    }

    public static float projectFromCameraToOpenGLY(float cameraY, RPGCamera camera) {
        // Measures from the top of the viewport, so camera y grows downward;
        // projectFromOpenGLToCameraY undoes it exactly.
        return (RPGPlusApplication.sTop - RPGPlusApplication.sBottom) - (cameraY + camera.mY / camera.mZoom) * camera.mZoom;
    }

    public static PointF projectFromWorldToPixel(float worldX, float worldY, RPGCamera camera) {
        // World points are projected at zero height before the camera and pixel steps.
        PointF point = projectFromWorldToCamera(worldX, worldY, 0);
        point.x = projectFromCameraToPixelX(point.x, camera);
        point.y = projectFromCameraToPixelY(point.y, camera);
        return point;
    }

    public static PointF projectFromGridToPixel(int row, int column, RPGCamera camera) {
        // Row and column are scaled by HALF_GRID_SIZE and passed as world x and y.
        return projectFromWorldToPixel(row * HALF_GRID_SIZE, column * HALF_GRID_SIZE, camera);
    }

    public static float projectFromCameraToPixelX(float cameraX, RPGCamera camera) {
        float glX = projectFromCameraToOpenGLX(cameraX, camera);
        return projectFromOpenGLToPixelX(glX);
    }

    public static float projectFromCameraToPixelY(float cameraY, RPGCamera camera) {
        float glY = projectFromCameraToOpenGLY(cameraY, camera);
        return projectFromOpenGLToPixelY(glY);
    }

    private static float projectFromOpenGLToPixelX(float openGlX) {
        return (openGlX - RPGPlusApplication.sLeft) * (RPGPlusApplication.sPixelWidth / (RPGPlusApplication.sRight - RPGPlusApplication.sLeft));
    }

    public static float projectFromOpenGLToPixelY(float openGlY) {
        return (openGlY - RPGPlusApplication.sBottom) * (RPGPlusApplication.sPixelHeight / (RPGPlusApplication.sTop - RPGPlusApplication.sBottom));
    }

    public static float projectFromOpenGLToCameraX(float openGlX, RPGCamera camera) {
        return (openGlX / camera.mZoom) - camera.mX / camera.mZoom;
    }

    public static float projectFromOpenGLToCameraY(float openGlY, RPGCamera camera) {
        return ((RPGPlusApplication.sTop - RPGPlusApplication.sBottom) - openGlY) / camera.mZoom - camera.mY / camera.mZoom;
    }

    /**
     * Reads the footprint from the tile type name: "rock_2x3" gives {2, 3}; in "house_3x4_lit" the
     * last part fails the check, so "3x4" is used; with no underscore, "fence2x2" uses its last
     * three characters.
     */
    public static int[] mapSizeForTileWithType(String type) {
        String size;
        String components[] = Pattern.compile("_").split(type);

        if (components.length == 1) {
            size = type.substring(type.length() - 3);
        } else {
            size = components[components.length - 1];
        }

        // The check only accepts three characters with an 'x' in the middle, so only single-digit
        // dimensions pass it.
        if (!(size.length() == 3 && size.charAt(1) == 'x')) {
            size = components[components.length - 2];
        }

        String[] dimensions = Pattern.compile("x").split(size);
        int[] mapSize = {Integer.parseInt(dimensions[0]), Integer.parseInt(dimensions[1])};

        return mapSize;
    }

    public static float distanceBetweenPoint(MotionEvent event) {
        // Uses pointers 0 and 1, so the event must carry at least two pointers, as in a pinch.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);

        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * Example: 5 becomes 4, then 6, then 7 after the shifts, and the function returns 8; 8 becomes
     * 7 and returns 8 again.
     */
    public static int roundUpNearestPowerOfTwo(int x) {

        // decrement `x` (to handle the case when `x` is already a power of 2)
        x -= 1;

        // set all bits after the leftmost set bit
        x |= x >> 1;
        x |= x >> 2;
        x |= x >> 4;
        x |= x >> 8;
        x |= x >> 16;

        // increment `x` (giving a power of 2)
        return x + 1;
    }

}
