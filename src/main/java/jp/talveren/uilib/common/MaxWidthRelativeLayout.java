/*
 * Caps the width a RelativeLayout is measured with at a maxWidth given in XML, keeping the
 * parent's measure mode. A parent offering 1200 px with maxWidth 800 measures the layout as if
 * offered 800 px. A maxWidth of 0, from a missing attribute or no attribute set, applies no cap.
 */
package jp.talveren.uilib.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import net.gree.uilib.R;

public class MaxWidthRelativeLayout extends RelativeLayout {
    public final int maxWidth;

    public MaxWidthRelativeLayout(Context context) {
        this(context, null);
    }

    public MaxWidthRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.MaxWidthRelativeLayout);

            maxWidth = a.getDimensionPixelSize(
                    R.styleable.MaxWidthRelativeLayout_maxWidth, 0);

            a.recycle();
        } else {
            maxWidth = 0;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);

        // Only narrows the offered width; a cap larger than the offered size is ignored.
        if (maxWidth > 0 && maxWidth < widthSize) {
            int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxWidth,
                    widthMode);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
