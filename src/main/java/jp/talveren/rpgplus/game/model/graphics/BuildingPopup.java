/*
 * Popup made of a textured background quad and three white text lines. The constructor picks the
 * texts from the type string and sets mShowCount, which setPosition uses to choose between two
 * vertical layouts. Callers construct the popup, position it, then draw it each frame.
 */
package jp.talveren.rpgplus.game.model.graphics;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.font.FontManager;

/**
 * Popup shown over a tapped map object, indicating what was clicked on
 */

public class BuildingPopup {
    
    public TexturedQuad mBgQuad = new TexturedQuad();
    
    public OpenGlText mLine1;
    public OpenGlText mLine2;
    public OpenGlText mLine3;
    
    public boolean mShowCount;
    
    public BuildingPopup(String type){
        mBgQuad.setTexture(R.drawable.worldmap_building_popuptext);
        mBgQuad.setPosition(0, 0, 0);
        
        // Only the exact string "Step: 0/1" hides the count line.
        mShowCount = !"Step: 0/1".equals(type);

        // Build the text lines
        mLine1 = new OpenGlText(RPGPlusApplication.getContext().getString(R.string.click), 0, 0, FontManager.getVonnesFont(), 20);
        if (mShowCount) {
            // When shown, the type string itself is the third line, for example "Step: 2/5".
            mLine3 = new OpenGlText(type, 0, 0, FontManager.getVonnesFont(), 18);
        } else {
            mLine3 = new OpenGlText("", 0, 0, FontManager.getVonnesFont(), 18);
        }

        // Second line depends on what was tapped
        if ("rivalbuilding".equals(type)) {
            mShowCount = false;
            mLine2 = new OpenGlText(RPGPlusApplication.getContext().getString(R.string.health_for_this_rivals_buildings), 0, 0, FontManager.getVonnesFont(), 18);
            mLine3 = new OpenGlText("", 0, 0, FontManager.getVonnesFont(), 18);
        } else if ("rivalcharacter".equals(type)) {
            mShowCount = false;
            mLine2 = new OpenGlText(RPGPlusApplication.getContext().getString(R.string.health_for_this_rivals_character), 0, 0, FontManager.getVonnesFont(), 18);
            mLine3 = new OpenGlText("", 0, 0, FontManager.getVonnesFont(), 18);
        } else {
            mLine2 = new OpenGlText(RPGPlusApplication.getContext().getString(R.string.details), 0, 0, FontManager.getVonnesFont(), 18);
        }
        
    }
    

    public void setPosition(float x, float y) {
        mBgQuad.setCenteredPosition(x, y, 0);
        // Layout without a count sits lower: lines at +24, +3 and -20 around y. With a count they
        // move up to +32, +10 and -12.
        if (!mShowCount){
            mLine1.setPosition(x, y+24);
            mLine2.setPosition(x, y+3);
            mLine3.setPosition(x, y-20);
        } else {
            mLine1.setPosition(x, y+32);
            mLine2.setPosition(x, y+10);
            mLine3.setPosition(x, y-12);
        }
            
    }

    public void draw(GL10 gl) {
        // The background is drawn first so the text lands on top of it.
        mBgQuad.drawTexture(gl);
        mLine1.draw(gl, 1, 1, 1);
        mLine2.draw(gl, 1, 1, 1);
        mLine3.draw(gl, 1, 1, 1);
    }
    
}
