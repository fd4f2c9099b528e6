/*
 * Builds and draws a small three-line text popup over a textured background for a tapped map
 * target. The constructor picks the text from popupType, setPosition lays the lines out around a
 * centre point, and draw paints the background and then the text. onSurfaceCreated passes the GL
 * surface event on to the quad and to all three texts.
 */
package com.lorsarix.crimecity.game.model.graphics;

import com.lorsarix.crimecity.CrimeCityApplication;
import com.lorsarix.crimecity.font.FontManager;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.modernwar.R;

public class BuildingPopup {
    public OpenGlText mLine1;
    public OpenGlText mLine2;
    public OpenGlText mLine3;
    public TexturedQuad mBgQuad = new TexturedQuad();
    /**
     * True when the third line carries the popupType text, and setPosition uses it to pick the
     * layout. It starts true for any type except "Step: 0/1" and is forced false for the two rival
     * types.
     */
    public boolean mShowCount;

    public BuildingPopup(String popupType) {
        mBgQuad.setTexture(R.drawable.job_popup_background_2x);
        mBgQuad.setPosition(0, 0, 0);

        mShowCount = !"Step: 0/1".equals(popupType);

        mLine1 = new OpenGlText(CrimeCityApplication.getContext().getString(R.string.building_popup_tap_again), 0, 0, FontManager.getVonnesFont(), 20);
        if(mShowCount) {
            mLine3 = new OpenGlText(popupType, 0, 0, FontManager.getVonnesFont(), 18);
        } else {
            mLine3 = new OpenGlText("", 0, 0, FontManager.getVonnesFont(), 18);
        }
        if("rivalbuilding".equals(popupType)) {
            //rob
            mShowCount=false;
            mLine2 = new OpenGlText(CrimeCityApplication.getContext().getString(R.string.building_popup_rob), 0, 0, FontManager.getVonnesFont(), 18);
            mLine3 = new OpenGlText("", 0, 0, FontManager.getVonnesFont(), 18);
        } else if("rivalcharacter".equals(popupType)) {
            // attack
            mShowCount=false;
            mLine2 = new OpenGlText(CrimeCityApplication.getContext().getString(R.string.building_popup_attack), 0, 0, FontManager.getVonnesFont(), 18);
            mLine3 = new OpenGlText("", 0, 0, FontManager.getVonnesFont(), 18);
        } else {
            //job
            mLine2 = new OpenGlText(CrimeCityApplication.getContext().getString(R.string.building_popup_job), 0, 0, FontManager.getVonnesFont(), 18);
        }
    }

    public void setPosition(float x, float y) {
        mBgQuad.setCenteredPosition(x, y, 0);
        if(!mShowCount) {
            mLine1.setPosition(x, 24+y);
            mLine2.setPosition(x, 3+y);
            mLine3.setPosition(x, y-20);
        } else {
            mLine1.setPosition(x, 32+y);
            mLine2.setPosition(x, 10+y);
            mLine3.setPosition(x, y-12);
        }
    }

    public void draw(GL10 gl) {
        // The background is drawn first so the white text lands on top of it.
        mBgQuad.drawTexture(gl);
        mLine1.draw(gl, 1,1,1);
        mLine2.draw(gl, 1,1,1);
        mLine3.draw(gl, 1,1,1);
    }

    public void onSurfaceCreated(GL10 gl) {
        mBgQuad.onSurfaceCreated(gl);
        mLine1.onSurfaceCreated(gl);
        mLine2.onSurfaceCreated(gl);
        mLine3.onSurfaceCreated(gl);

    }
}
