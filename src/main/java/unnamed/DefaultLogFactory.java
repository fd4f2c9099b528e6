/*
 * Returns a new, empty DefaultLog on each create() call; it keeps no state between calls.
 */
package unnamed;

import com.microsoft.appcenter.ingestion.models.Log;
import com.microsoft.appcenter.ingestion.models.json.AbstractLogFactory;

public class DefaultLogFactory extends AbstractLogFactory {

    @Override
    public Log create() {
        return new DefaultLog();
    }
}
