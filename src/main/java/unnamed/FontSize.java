/*
 * Paint font metrics extended with width and height fields for a measured size.
 */
package unnamed;

import android.graphics.Paint;

public class FontSize extends Paint.FontMetrics {
    public float width, height;
}
