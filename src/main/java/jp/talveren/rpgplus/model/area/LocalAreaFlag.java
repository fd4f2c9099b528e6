package jp.talveren.rpgplus.model.area;

import jp.talveren.rpgplus.data.databaserow.AreaFlag;

/**
 * Walkability grid parsed from a comma-separated flag list. A cell is walkable only when its entry
 * is exactly "1".
 */
public class LocalAreaFlag {
    private final boolean[] flags;
    private final AreaFlag areaFlag;

    public LocalAreaFlag(AreaFlag af) {
        areaFlag = af;
        String[] flagLines = areaFlag.mFlags.split(",");
        flags = new boolean[flagLines.length];
        for (int i = flags.length - 1; i >= 0; --i) {
            flags[i] = flagLines[i].equals("1");
        }
    }

    public boolean isWalkable(int x, int y) {
        // Cells are laid out x-major: with mIsoHeight 10, cell (2, 3) is index 23. Only indices 0
        // through flags.length - 1 are read; any other index gives false.
        int index = (areaFlag.mIsoHeight * x) + y;
        if (index >= 0 && index < flags.length) {
            return flags[index];
        }
        return false;
    }
}
