/*
 * LinearLayout with no added behaviour; only the plain and XML-inflation constructors exist, both
 * passing to LinearLayout.
 */
package jp.talveren.rpgplus.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PositionableLinearLayout extends LinearLayout {

    public PositionableLinearLayout(Context context) {
        super(context);
    }

    public PositionableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
