/*
 * App Center analytics log carrying a name and properties, with "page" as its type string.
 */
package unnamed;

import com.microsoft.appcenter.analytics.ingestion.models.LogWithNameAndProperties;

public class PageLog extends LogWithNameAndProperties {
    public static final String TYPE = "page";

    @Override
    public String getType() {
        return TYPE;
    }
}
