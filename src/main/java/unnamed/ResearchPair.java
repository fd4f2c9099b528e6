package unnamed;

import jp.talveren.rpgplus.data.databaserow.AcResearch;

/**
 * Convenience class for storing a pair of {@link AcResearch} items with a flag.
 */
public class ResearchPair {
    public final AcResearch first, second;
    public final boolean flagged;

    /**
     * Values are stored exactly as given, with no null checks.
     */
    public ResearchPair(AcResearch left, AcResearch right, boolean isFlagged) {
        first = left;
        second = right;
        flagged = isFlagged;
    }
}
