/*
 * Formats chart x-axis labels by returning each original value unchanged, ignoring the index and
 * viewport.
 */
package unnamed;

import com.github.mikephil.charting.formatter.XAxisValueFormatter;

public class IdentityXAxisFormatter implements XAxisValueFormatter {
    @Override
    public String getXValue(String original, int index, ViewPortHandler viewPortHandler) {
        return original;
    }
}
