package unnamed;

import android.graphics.PointF;

import com.lorsarix.pure2D.BaseDisplayObject;
import com.lorsarix.pure2D.DisplayObject;
import com.lorsarix.pure2D.containers.DisplayGroup;

/**
 * A layer of the raid boss scene: a group of sprites that can size itself to wrap its children
 * (a layout dimension of "wrap").
 */
public class BossSprite extends DisplayGroup {
    public boolean wrapWidth;
    public boolean wrapHeight;

    public void setWrapWidth(boolean wrap) {
        wrapWidth = wrap;
        invalidate();
    }

    public void setWrapHeight(boolean wrap) {
        wrapHeight = wrap;
        invalidate();
    }

    @Override
    public boolean update(int deltaTime) {
        if (wrapWidth || wrapHeight) {
            wrapChildren();
        }
        return super.update(deltaTime);
    }

    /** Grows or shrinks the wrapped dimensions to the far edge of the farthest child. */
    public void wrapChildren() {
        float w = 0, h = 0;
        for (int i = 0; i < mNumChildren; i++) {
            DisplayObject child = mChildren.get(i);
            float x = 0, y = 0;
            if (child instanceof BaseDisplayObject) {
                PointF position = ((BaseDisplayObject) child).getPosition();
                x = position.x;
                y = position.y;
            }
            w = Math.max(w, x + child.getWidth());
            h = Math.max(h, y + child.getHeight());
        }
        PointF size = getSize();
        float newW = wrapWidth ? w : size.x;
        float newH = wrapHeight ? h : size.y;
        if (newW != size.x || newH != size.y) {
            setSize(newW, newH);
        }
    }
}
