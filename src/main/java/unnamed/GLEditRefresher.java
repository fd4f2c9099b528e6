package unnamed;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.common.ui.area.GLEdit;

/**
 * Sends the player request to the session manager, then lets the renderer apply the edit.
 */
public class GLEditRefresher implements GLEdit {
    /*
     * (non-Javadoc)
     *
     * @see jp.talveren.rpgplus.common.ui.area.GLEdit#apply(ParticleMapRenderer, GL10)
     */
    @Override
    public void apply(final ParticleMapRenderer renderer, final GL10 gl) {
        // The player request is sent first, and then the frame is drawn with the given GL context.
        GameServices.sessionManager.send(GameDataManager.INSTANCE.createPlayerRequest());
        renderer.render(gl);
    }

}
