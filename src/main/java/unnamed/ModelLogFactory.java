package unnamed;

import com.microsoft.appcenter.ingestion.models.Log;
import com.microsoft.appcenter.ingestion.models.json.AbstractLogFactory;

/**
 * Log factory creating {@link ModelLog} instances.
 */
public class ModelLogFactory extends AbstractLogFactory {

    /**
     * Log factory singleton instance.
     */
    public static final ModelLogFactory INSTANCE = new ModelLogFactory();

    /**
     * Create default log.
     */
    @Override
    public Log create() {
        // Each call returns a new ModelLog, and the shared INSTANCE keeps no state between calls.
        return new ModelLog();
    }
}
