/*
 * Holds a JsonFloatParser; collectPoints returns no list, because throw null raises a
 * NullPointerException on every call.
 */
package unnamed;

import android.graphics.PointF;

import java.util.ArrayList;

public class PointCollector {
    public JsonFloatParser jsonFloatParser;

    public ArrayList<Object> collectPoints(PointF point, Object... optionalParams) {
        throw null;
    }
}
