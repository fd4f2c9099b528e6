/*
 * Plain holder for an overlay's density, index and type, with no logic.
 */
package jp.talveren.rpgplus.game.model.area.loading;

public class GroundOverlay {
    public int mDensity;
    public int mIndex;
    public String mType;
}
