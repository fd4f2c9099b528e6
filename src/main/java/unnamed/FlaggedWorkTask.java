/*
 * A MapTileLoader whose tag is the inherited background field.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.data.databaserow.AreaFlag;

public class FlaggedWorkTask extends MapTileLoader {
    public FlaggedWorkTask(String tag, AreaFlag work, WorkDoneCallback callback) {
        super(tag, work, callback);
    }

    public String getTag() {
        return background;
    }
}
