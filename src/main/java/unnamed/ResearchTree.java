/*
 * Lays out research entries on a grid of six rows by three columns, stored row by row in slots. A
 * cell holds a research id, ID_EMPTY for an entry named "Empty", 0 when unused, or one of the
 * negative curve markers. buildPath links two placed researches by their grid indices. For a step
 * of one column across rows, it also writes a curve marker into the corner cell the path passes
 * through, so calling it changes slots. getSlot, indexOf and isCurve read the grid for whatever
 * draws it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.talveren.rpgplus.data.databaserow.AcResearch;

public class ResearchTree {
    /**
     * A cell's index is (row - 1) * 3 + (column - 1) with 1-based positions; 18 cells =
     * MAX_ROW_NUM * MAX_COLUMN_NUM.
     */
    public int[] slots = new int[18];
    public static final int ID_EMPTY = -10;
    public static final int ID_LEFT_UPPER_CURVE = -1;
    public static final int ID_RIGHT_UPPER_CURVE = -2;
    public static final int ID_LEFT_UNDER_CURVE = -3;
    public static final int ID_RIGHT_UNDER_CURVE = -4;
    public static final int ID_LEFT_UPPER_CURVE_UNLOCKED = -5;
    public static final int ID_RIGHT_UPPER_CURVE_UNLOCKED = -6;
    public static final int ID_LEFT_UNDER_CURVE_UNLOCKED = -7;
    public static final int ID_RIGHT_UNDER_CURVE_UNLOCKED = -8;

    public static final int MAX_COLUMN_NUM = 3;
    public static final int MAX_ROW_NUM = 6;

    public ResearchTree(List<AcResearch> items) {
        for (AcResearch research : items) {
            // For example, row 2, column 3 gives (2 - 1) * 3 + 3 - 1 = 5.
            int index = (research.position_on_tree_row - 1) * MAX_COLUMN_NUM
                    + research.position_on_tree_column - 1;
            slots[index] = "Empty".equals(research.name) ? ID_EMPTY : research.id;
        }
    }

    public int getSlot(int index) {

        // Out-of-range indexes read as 0, the same as an unused cell, so callers probing
        // neighbours at the grid edge need no bounds test.
        if (index < 0 || index >= slots.length)
            return 0;

        return slots[index];

    }

    /**
     * Returns the first matching cell, or -1 when the id is not on the grid.
     */
    public int indexOf(int id) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == id)
                return i;
        }
        return -1;
    }

    public boolean isCurve(int i) {
        // Curve markers are exactly the negative values other than ID_EMPTY.
        return getSlot(i) < 0 && getSlot(i) != ID_EMPTY;
    }

    public List<PathSegment> buildPath(AcResearch source, AcResearch target,
                                       boolean unlocked) {
        int sourceIndex = indexOf(source.id);
        int targetIndex = indexOf(target.id);

        int sourceColumn = source.position_on_tree_column;
        int sourceRow = source.position_on_tree_row;

        int targetColumn = target.position_on_tree_column;
        int targetRow = target.position_on_tree_row;
        int middleIndex = -1;
        List<PathSegment> result = null;
        // When source and target share a row or a column, the path is one straight segment.
        // Otherwise only a one-column offset is routed through a corner, and any wider offset
        // gives an empty list.
        if (sourceColumn != targetColumn && sourceRow != targetRow) {
            if (targetColumn - 1 == sourceColumn) {
                // An occupied cell just left of the target makes the path bend in the source's
                // row. For example, with the source at index 0 (row 1, column 1) and the target at
                // 4 (row 2, column 2), a non-zero slots[3] puts the curve at 1; otherwise it goes
                // at 0 + 3 = 3, the cell below the source.
                if (slots[targetIndex - 1] != 0) {
                    middleIndex = sourceIndex + 1;
                    slots[middleIndex] = unlocked ? ID_RIGHT_UPPER_CURVE_UNLOCKED
                            : ID_RIGHT_UPPER_CURVE;
                } else {
                    middleIndex = sourceIndex + 3;
                    slots[middleIndex] = unlocked ? ID_LEFT_UNDER_CURVE_UNLOCKED
                            : ID_LEFT_UNDER_CURVE;
                }
                result = Arrays.asList(
                        new PathSegment(sourceIndex, middleIndex, unlocked),
                        new PathSegment(middleIndex, targetIndex, unlocked));
            } else if (targetColumn + 1 == sourceColumn) {
                // Mirror case for a target one column to the left: an occupied cell right of the
                // target puts the curve beside the source, otherwise it goes below the source.
                if (slots[targetIndex + 1] != 0) {
                    middleIndex = sourceIndex - 1;
                    slots[middleIndex] = unlocked ? ID_LEFT_UPPER_CURVE_UNLOCKED
                            : ID_LEFT_UPPER_CURVE;
                } else {
                    middleIndex = sourceIndex + 3;
                    slots[middleIndex] = unlocked ? ID_RIGHT_UNDER_CURVE_UNLOCKED
                            : ID_RIGHT_UNDER_CURVE;
                }
                result = Arrays.asList(
                        new PathSegment(sourceIndex, middleIndex, unlocked),
                        new PathSegment(middleIndex, targetIndex, unlocked));
            } else {
                result = new ArrayList<PathSegment>();
            }
        } else {
            result = Arrays.asList(new PathSegment(sourceIndex, targetIndex,
                    unlocked));
        }

        return result;
    }
}
