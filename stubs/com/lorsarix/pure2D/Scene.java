// Stand-in for the outside 2D engine (com.lorsarix.pure2D), written from the project's callers.
package com.lorsarix.pure2D;

import android.opengl.GLSurfaceView;

import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.GLState;
import com.lorsarix.pure2D.gl.gl10.textures.TextureManager;

/** The root of a display tree: a GL renderer that updates and draws its children once per frame. */
public interface Scene extends Container, GLSurfaceView.Renderer {
    /** Axis systems: y grows upwards from the bottom-left corner, or downwards from the top-left. */
    int AXIS_BOTTOM_LEFT = 0;
    int AXIS_TOP_LEFT = 1;

    Stage getStage();

    void setStage(Stage stage);

    GLState getGLState();

    TextureManager getTextureManager();

    void setListener(Listener listener);

    void setRenderContinueously(boolean continuous);

    int getAxisSystem();

    /** Told when the GL surface was created; firstTime is false when the context was recreated. */
    interface Listener {
        void onSurfaceCreated(GLState glState, boolean firstTime);
    }
}
