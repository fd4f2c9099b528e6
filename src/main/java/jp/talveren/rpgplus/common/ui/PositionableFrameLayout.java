/*
 * FrameLayout with no behaviour of its own. Its three constructors pass straight to FrameLayout,
 * including the one that takes a default style attribute.
 */
package jp.talveren.rpgplus.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PositionableFrameLayout extends FrameLayout {

    public PositionableFrameLayout(Context context) {
        super(context);
    }

    public PositionableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PositionableFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
