/*
 * Wraps one OpenGlText for a display name in FontManager's Vonnes font, stroked and without a drop
 * shadow. Callers move it with updatePosition and render it through draw, passing three float
 * arguments of 1.0.
 */
package jp.talveren.rpgplus.model.graphics;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.game.font.FontManager;
import jp.talveren.rpgplus.game.model.graphics.OpenGlText;

public class NameTag {

    public OpenGlText mNameTex;

    public NameTag(GL10 gl, String displayName) {
        mNameTex = new OpenGlText(displayName, 0, 100, FontManager.getVonnesFont(), 20);
        mNameTex.mDropShadow = false;
        mNameTex.mShadowOffset = 2;
        mNameTex.mStroked = true;
    }

    public void updatePosition(float x, float y) {
        mNameTex.setPosition(x, y);
    };

    public void draw(GL10 gl) {
        mNameTex.draw(gl, 1.0f, 1.0f, 1.0f);
    }
}
