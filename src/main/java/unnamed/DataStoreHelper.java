package unnamed;

/**
 * Helper bound to one king-of-the-hill event state.
 */
public class DataStoreHelper {
    public final KothEventState dataStore;

    public DataStoreHelper(KothEventState dataStore) {
        this.dataStore = dataStore;
    }
}
