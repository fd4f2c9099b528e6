/*
 * Reads typed attribute values from a view's AttributeSet by attribute name, and makes sure a
 * child view carries SPGravityLayout layout params. Each getter scans the set linearly and returns
 * the first exact, case-sensitive name match. If no name matches, it returns the default.
 */
package unnamed;

import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.uilib.gravity.SPGravityLayout;

/**
 * This class contains method for manually parsing attributes of a View.
 */
public class GravityLayoutAttrs {
    public static final boolean SPGRAVITYLAYOUT_DBG_LOG = false;

    /**
     * With no match the default is returned without parsing. With a match, the default is passed
     * to the AttributeSet parser as its own fallback.
     */
    public static int getIntAttribute(AttributeSet attributeSet, String attribute, int defaultValue) {
        for (int i = 0; i < attributeSet.getAttributeCount(); i++) {
            if (attributeSet.getAttributeName(i).equals(attribute)) {
                return attributeSet.getAttributeIntValue(i, defaultValue);
            }
        }
        return defaultValue;
    }

    /**
     * Same scan as getIntAttribute, but the value is read as unsigned, as used for values such as
     * hex colors.
     */
    public static int getUnsignedIntAttribute(AttributeSet attributeSet, String attribute, int defaultValue) {
        for (int i = 0; i < attributeSet.getAttributeCount(); i++) {
            if (attributeSet.getAttributeName(i).equals(attribute)) {
                return attributeSet.getAttributeUnsignedIntValue(i, defaultValue);
            }
        }
        return defaultValue;
    }

    /**
     * Same scan, but the value is parsed as a float.
     */
    public static float getFloatAttribute(AttributeSet attributeSet, String attribute, float defaultValue) {
        for (int i = 0; i < attributeSet.getAttributeCount(); i++) {
            if (attributeSet.getAttributeName(i).equals(attribute)) {
                return attributeSet.getAttributeFloatValue(i, defaultValue);
            }
        }
        return defaultValue;
    }

    /**
     * Same scan, but the value is parsed as a boolean.
     */
    public static boolean getBooleanAttribute(AttributeSet attributeSet, String attribute, boolean defaultValue) {
        for (int i = 0; i < attributeSet.getAttributeCount(); i++) {
            if (attributeSet.getAttributeName(i).equals(attribute)) {
                return attributeSet.getAttributeBooleanValue(i, defaultValue);
            }
        }
        return defaultValue;
    }

    /**
     * There are three cases. Existing SPGravityLayout params are reused. Missing params are built
     * from the view's current size. Params of any other type make the method return null and leave
     * the child unchanged.
     */
    public static SPGravityLayout.LayoutParams getOrCreateLayoutParams(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        SPGravityLayout.LayoutParams params;

        if (lp instanceof SPGravityLayout.LayoutParams) {
            params = (SPGravityLayout.LayoutParams) lp;
        } else if (lp == null) {
            // getWidth and getHeight are 0 before the view's first layout, so new params then
            // start at 0 by 0.
            lp = new ViewGroup.LayoutParams(child.getWidth(), child.getHeight());
            params = new SPGravityLayout.LayoutParams(lp);
        } else {
            return null;
        }
        // Params are set again even when reused, which makes the child request a new layout.
        child.setLayoutParams(params);
        return params;
    }
}
