/*
 * Holds a name and six float values, each parsed from its string argument when the object is
 * built.
 */
package jp.talveren.rpgplus.model.animation;

public class AnimationChildKey {
    public String mName;
    public float mA;
    public float mB;
    public float mC;
    public float mD;
    public float mTx;
    public float mTy;

    /**
     * Float.parseFloat throws NumberFormatException on text that isn't a number and
     * NullPointerException on null, so no key is built from bad input.
     */
    public AnimationChildKey(String name, String a, String b, String c, String d, String tx, String ty) {
        mName = name;
        mA = Float.parseFloat(a);
        mB = Float.parseFloat(b);
        mC = Float.parseFloat(c);
        mD = Float.parseFloat(d);
        mTx = Float.parseFloat(tx);
        mTy = Float.parseFloat(ty);
    }
}
