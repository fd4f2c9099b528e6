/*
 * Wraps a text sprite drawn in the vonnes font at size 20, with an outline and no shadow. The GL
 * argument is not kept.
 */
package unnamed;

import javax.microedition.khronos.opengles.GL10;

public class OverlayLabel {

    public final TextSprite label;

    public OverlayLabel(GL10 gl, String text) {
        label = new TextSprite(text, 0, 100, FontLibrary.vonnesFont, 20);
        label.hasShadow = false;
        label.shadowOffset = 2;
        label.hasOutline = true;
    }


}
