/*
 * Holds a priority and a label, made through a Builder from builder(). build copies the builder's
 * current values into a new ItemSpec.
 */
package unnamed;

public final class ItemSpec {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public int priority;
        public String label = "";

        /**
         * Private, so builders come only from builder().
         */
        private Builder() {
        }

        public ItemSpec build() {
            ItemSpec result = new ItemSpec();
            result.priority = this.priority;
            result.label = this.label;
            return result;
        }


    }

    public int priority;
    public String label;
}
