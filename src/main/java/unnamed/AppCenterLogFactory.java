/*
 * Factory whose create method returns a new PageLog instance on every call.
 */
package unnamed;

import com.microsoft.appcenter.ingestion.models.Log;
import com.microsoft.appcenter.ingestion.models.json.AbstractLogFactory;

public class AppCenterLogFactory extends AbstractLogFactory {
    @Override
    public Log create() {
        return new PageLog();
    }
}
