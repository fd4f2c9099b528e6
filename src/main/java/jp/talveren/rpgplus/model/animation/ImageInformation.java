/*
 * A named rectangle with position and size in floats, and a toString that joins all five values
 * into one line.
 */
package jp.talveren.rpgplus.model.animation;

public class ImageInformation {
    public String mName;

    public float mX;
    public float mY;

    public float mWidth;
    public float mHeight;

    @Override
    public String toString() {
        return mName+" x "+mX+" y "+mY+" width "+mWidth+" height "+mHeight;
    }
}
