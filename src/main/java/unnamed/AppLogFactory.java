package unnamed;

import com.microsoft.appcenter.ingestion.models.Log;
import com.microsoft.appcenter.ingestion.models.json.AbstractLogFactory;

/**
 * Each call to create returns a new, empty StartServiceLog.
 */
public class AppLogFactory extends AbstractLogFactory {
	/**
	 * Creates a new log.
	 *
	 * @return The newly created log.
	 */
	@Override
	public Log create() {
		return new StartServiceLog();
	}
}
