/*
 * Timeline record with final fields, built from a builder whose public fields are filled directly
 * and then copied by the constructor, along with a list of labelled time spans. The spans list is
 * assigned by reference, so later changes to the builder's list show through in the entry.
 */
package unnamed;

import java.util.List;

public class TimelineEntry {
    public final int id;
    public final String title;
    public final String subtitle;
    public final List<TimeSpan> spans;
    public final int priority;
    public final String category;
    public final int startOffset;
    public final int endOffset;

    public TimelineEntry(TimelineEntryBuilder builder) {
        this.id = builder.id;
        this.title = builder.title;
        this.subtitle = builder.subtitle;
        this.priority = builder.priority;
        this.category = builder.category;
        this.spans = builder.spans;
        this.startOffset = builder.startOffset;
        this.endOffset = builder.endOffset;
    }

    public static class TimelineEntryBuilder {
        public int id;
        public String title;
        public String subtitle;
        public List<TimeSpan> spans;
        public int priority;
        public String category;
        public int startOffset;
        public int endOffset;

    }

    public static class TimeSpan {
        public String label;
        public long startTime;
        public long endTime;

        /**
         * Arguments come in the order start, end, label, unlike the field order.
         */
        public TimeSpan(long startTime, long endTime, String label) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.label = label;
        }

    }
}
