/*
 * Empty draw hook that takes a GL10 context; calling it draws nothing.
 */
package unnamed;

import javax.microedition.khronos.opengles.GL10;

public class GlDrawable {

    public void draw(GL10 gl) {

    }
}
