/*
 * Converts between screen pixels, world units, camera-relative positions and isometric tile cells,
 * using the viewport bounds and pixel size kept statically on RPGPlusApplication. The
 * pixel-to-world methods divide by pixels per world unit. The camera methods then remove the
 * camera offset and zoom. screenToTile chains these steps with the diagonal rotation and divides
 * by HALF_GRID_SIZE to get a cell.
 */
package unnamed;

import android.graphics.PointF;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;

public class TileMath {
    public final static float GROUND_TILE_SCALE = 1.33334f;

    public final static int HALF_GRID_SIZE = 24;
    public final static int TWICE_GRID_SIZE = 96;

    /**
     * Pixels per world unit is sPixelHeight over the viewport height. For example, 800 pixels over
     * 400 units gives 2, so y 100 maps to 50 plus sBottom.
     */
    public final static float pixelYToWorld(float y) {
        return y / (RPGPlusApplication.sPixelHeight / (RPGPlusApplication.sTop - RPGPlusApplication.sBottom))
                + RPGPlusApplication.sBottom;
    }

    public final static float pixelXToWorld(float x) {
        return x / (RPGPlusApplication.sPixelWidth / (RPGPlusApplication.sRight - RPGPlusApplication.sLeft))
                + RPGPlusApplication.sLeft;
    }

    /**
     * Maps a world position to screen pixel coordinates.
     */
    public final static float worldXToPixel(float worldX, RPGCamera camera) {
        // (mX / mZoom + worldX) * mZoom reduces to mX + worldX * mZoom. The result is then shifted
        // by sLeft and scaled to pixels.
        return (RPGPlusApplication.sPixelWidth / (RPGPlusApplication.sRight - RPGPlusApplication.sLeft))
                * ((camera.mX / camera.mZoom + worldX) * camera.mZoom - RPGPlusApplication.sLeft);
    }

    public final static float worldYToPixel(float worldY, RPGCamera camera) {
        // The camera-adjusted position is subtracted from the viewport height, so a larger world Y
        // gives a smaller pixel Y.
        return (RPGPlusApplication.sTop - RPGPlusApplication.sBottom - (camera.mY / camera.mZoom + worldY) * camera.mZoom
                - RPGPlusApplication.sBottom)
                * (RPGPlusApplication.sPixelHeight / (RPGPlusApplication.sTop - RPGPlusApplication.sBottom)); // invert
    }

    public final static float pixelXToCameraX(float x, RPGCamera camera) {
        return pixelXToWorld(x) / camera.mZoom - camera.mX / camera.mZoom;
    }

    public final static float pixelYToCameraY(float y, RPGCamera camera) {
        return (RPGPlusApplication.sTop - RPGPlusApplication.sBottom - y) / camera.mZoom - camera.mY / camera.mZoom;
    }

    public final static float worldYToCameraY(float y, RPGCamera camera) {
        return pixelYToCameraY(pixelYToWorld(y), camera);
    }

    /**
     * For example, tile (2, 1) at gridHeight 0 gives x = (2 - 1) * 24 = 24 and y = 0 - 1.5 * 24 =
     * -36.
     */
    public final static PointF gridToScreen(float tileX, float tileY, float gridHeight) {
        return new PointF((tileX - tileY) * HALF_GRID_SIZE, gridHeight - (tileX + tileY) / 2f
                * HALF_GRID_SIZE);
    }

    public final static PointF toIsoOffset(float x, float y, float height) {
        return new PointF(x - y, (x + y) / 2f - height);
    }

    public final static PointF screenToGrid(float screenX, float screenY, float gridHeight) {
        return new PointF(screenX - screenY, (screenY + screenX) / 2f - gridHeight);
    }

    public final static PointF diagonalPoint(Float offsetX, Float offsetY) {
        return new PointF(offsetY + offsetX / 2, offsetY - offsetX / 2);
    }

    public final static PointF screenToTile(float screenX, float screenY, RPGCamera camera) {
        PointF tile = diagonalPoint(pixelXToCameraX(screenX, camera), pixelYToCameraY(
                pixelYToWorld(screenY), camera));
        // The cast applies to -tile.x before the division, so the division is integer and
        // truncates. For example, -tile.x of 50.7 becomes 50, and 50 / 24 gives cell 2.
        tile.x = (int) -tile.x / HALF_GRID_SIZE;
        tile.y = (int) -tile.y / HALF_GRID_SIZE;
        return tile;
    }

    /**
     * Calculates the next largest power of two.
     */
    public static int nextPowerOfTwo(int n) {
        // decrement n so we don't overshoot if n is already power of two
        n--;

        // all bits to the right of the most significant bit are set
        // bits "cascade" downward to lower bits as we OR them together
        n = n | (n >> 1);
        // For example, n = 5 becomes 4, then 6, then 7 and returns 8, while n = 8 returns 8. An
        // input of 0 becomes -1, keeps all bits set and returns 0.
        n = n | (n >> 2);
        n = n | (n >> 4);
        n = n | (n >> 8);
        n = n | (n >> 16);

        // increment n and return.
        // The increment will overflow from 0111..1 to 1000..000
        return ++n;
    }
}
