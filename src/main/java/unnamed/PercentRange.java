package unnamed;

/**
 * This Singleton has range-determining logic and builds percentage range strings
 */
public final class PercentRange {

    /**
     * Singleton instance.
     */
    public static final PercentRange INSTANCE = new PercentRange();

    /**
     * Whether a range has been set.
     */
    public boolean hasRange = false;

    /**
     * Flag that is cleared whenever the range changes.
     */
    public boolean dirty = false;

    /**
     * The min percent, if a range exists.
     */
    public int minPercent = 0;

    /**
     * the max percent, if a range exists.
     */
    public int maxPercent = 0;


    /**
     * Sets the percent range based on the passed in defense reduction range.
     * Clears the dirty flag if the new range does not match the old range.
     *
     * @param range to set.
     */
    public void setRange(final DefenseReductionRange range) {

        // A null range resets every field, including dirty, to its default.
        if (null == range) {
            hasRange = false;
            dirty = false;
            minPercent = 0;
            maxPercent = 0;
        } else {
            hasRange = true;
            // dirty is reset only when a bound changes. Setting the same range again leaves it as
            // it was.
            if (minPercent != range.minDefenseReduction || maxPercent != range.maxDefenseReduction) {
                dirty = false;
            }
            minPercent = range.minDefenseReduction;
            maxPercent = range.maxDefenseReduction;
        }
    }

    /**
     * Builds an appropriate percent display. If there is a min & max difference, this method will
     * return "minPercent% - maxPercent%"
     *
     * If there is not a min & max difference, this will just return "minPercent%"
     *
     * @return a formatted percent range string.
     */
    public String formatRange() {
        // Equal bounds collapse to one value: 5 and 5 give "5%", while 5 and 10 give "5% - 10%".
        // "%%" prints a literal percent sign.
        if (minPercent == maxPercent) {
            return String.format("%d%%", minPercent);
        } else {
            return String.format("%d%% - %d%%", minPercent, maxPercent);
        }
    }

}
