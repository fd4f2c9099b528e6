/*
 * App Center log factory that returns a new SecondaryLog on each create call.
 */
package unnamed;

import com.microsoft.appcenter.ingestion.models.Log;
import com.microsoft.appcenter.ingestion.models.json.AbstractLogFactory;

public class SecondaryLogFactory extends AbstractLogFactory {

	@Override
	public Log create() {
		return new SecondaryLog();
	}
}
