/*
 * Orders ScratcherReward objects by descending mId, so ids 3 and 7 sort as 7 then 3; the
 * constructor ignores its argument.
 */
package unnamed;

import java.util.Comparator;

import jp.talveren.rpgplus.data.databaserow.ScratcherReward;

public class ScratcherRewardComparator implements Comparator<Object> {

    public ScratcherRewardComparator(GameDataManager gdm) {

    }

    @Override
    public int compare(Object object1, Object object2) {
        return ((ScratcherReward) object2).mId - ((ScratcherReward) object1).mId;
    }
}
