/*
 * Wraps a list of logs with value equality. Two holders are equal when both lists are null or the
 * lists are equal, and the hash code follows the list's, with 0 for null.
 */
package unnamed;

import com.microsoft.appcenter.ingestion.models.Log;

import java.util.List;

public class LogHolder {
    
    public List<Log> logs;
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || LogHolder.class != o.getClass()) return false;
        
        LogHolder c = (LogHolder) o;
        if (this.logs != null)
            return this.logs.equals(c.logs);
        else
            return c.logs == null;
    }
    
    @Override
    public int hashCode() {
        return this.logs != null ? this.logs.hashCode() : 0;
    }
}
