/*
 * Holds one production setting as final fields copied from a ProductionSettingsBuilder. The
 * builder's fields are public and mutable, so callers fill them in and then pass the builder to
 * the constructor.
 */
package unnamed;

public class ProductionSettings {
    public final int id;
    public final String name;
    public final String description;
    public final int level;
    public final long cost;
    public final long time;

    /**
     * Later changes to the builder don't affect an already built instance.
     */
    public ProductionSettings(ProductionSettingsBuilder builder) {
        this.id = builder.id;
        this.name = builder.name;
        this.description = builder.description;
        this.level = builder.level;
        this.cost = builder.cost;
        this.time = builder.time;
    }

    public static class ProductionSettingsBuilder{
        public int id;
        public String name;
        public String description;
        public int level;
        public long cost;
        public long time;
    }

}
