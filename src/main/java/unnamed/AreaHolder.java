/*
 * Wraps one Area in a mutable field, storing the given reference as is.
 */
package unnamed;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.databaserow.Area;

/**
 * Holder for an area.
 */
public class AreaHolder {
    public Area area;

    public AreaHolder(final Area area) {
        this.area = area;
    }

}
