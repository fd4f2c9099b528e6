/*
 * Records, for each layer of a character sheet, where its image sits inside AnimationTexture's 512
 * by 512 atlas: x and y offsets in pixels plus width and height. AnimationTexture.setOffsets fills
 * one layer per matching image and mIsReady is set after every image is placed; a layer with no
 * image keeps 0 in all four fields.
 */
package jp.talveren.rpgplus.model.animation;

public class OrderedOffsets {

    // body
    public int mBodyXOffset;
    public int mBodyYOffset;
    public int mBodyTextureWidth;
    public int mBodyTextureHeight;

    // top layer
    public int mTopXOffset;
    public int mTopYOffset;
    public int mTopTextureWidth;
    public int mTopTextureHeight;

    // bottom layer
    public int mBottomXOffset;
    public int mBottomYOffset;
    public int mBottomTextureWidth;
    public int mBottomTextureHeight;

    // weapon
    public int mWeaponXOffset;
    public int mWeaponYOffset ;
    public int mWeaponTextureWidth;
    public int mWeaponTextureHeight;

    // hair
    public int mHairXOffset;
    public int mHairYOffset;
    public int mHairTextureWidth;
    public int mHairTextureHeight;

    /**
     * Stays false when the build is abandoned, so offsets should be read only once it is true.
     */
    public boolean mIsReady = false;

    @Override
    public String toString() {
        String result = mIsReady +" body "+ mBodyTextureWidth +" "+ mBodyTextureHeight
                 +" "+ mBodyXOffset +" "+ mBodyYOffset +" hair "+ mHairTextureWidth
                 +" "+ mHairTextureHeight+" "+ mHairXOffset+" "+ mHairYOffset+" top "+mTopTextureWidth
                 +" "+mTopTextureHeight+" "+ mTopXOffset+" "+ mTopYOffset+ " bottom "+mBottomTextureWidth
                 +" "+mBottomTextureHeight+" "+ mBottomXOffset+" "+ mBottomYOffset
                 +" weapon "+mWeaponTextureWidth+" "+mWeaponTextureHeight+" "+ mWeaponXOffset
                 +" "+ mWeaponYOffset;

        return result;
    }
}
