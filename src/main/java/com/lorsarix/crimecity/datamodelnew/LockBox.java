/*
 * Holds a lockbox row (energy threshold, availability, drop rate, event id) and decides by chance
 * whether spending energy drops a lockbox. doDropLockboxForEnergy returns false while the tutorial
 * is progressing, when no event is active, or once the event end time is reached. Otherwise it
 * loads that event's lockboxes once, sorted by ascending minimum energy, and caches them on
 * CCGameInformation. It then rolls against the drop rate of the highest tier the energy reaches.
 */
package com.lorsarix.crimecity.datamodelnew;

import com.lorsarix.crimecity.activities.tutorial.Tutorial;
import com.lorsarix.crimecity.datamodel.LockBoxEvent.CCLockboxEvent;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.provider.ModernWarContent.DbLockBox;
import com.lorsarix.framework.services.data.Data;
import com.lorsarix.framework.services.data.provider.Criteria;
import com.lorsarix.framework.services.data.source.DataOutputSource;
import com.lorsarix.framework.services.data.source.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LockBox extends Data {

    public final int mId;
    public final int mMinEnergyRequired;
    public final boolean mIsAvailable;
    public final float mDropRate;
    public final int mEventId;

    public LockBox(DataSource ds) {
        super(ds);

        mId = ds.getInt(DbLockBox.COLUMNS.ID);
        mMinEnergyRequired = ds.getInt(DbLockBox.COLUMNS.MIN_ENERGY_REQUIRED);
        mIsAvailable = ds.getBoolean(DbLockBox.COLUMNS.IS_AVAILABLE);
        mDropRate = ds.getFloat(DbLockBox.COLUMNS.DROP_RATE);
        mEventId = ds.getInt(DbLockBox.COLUMNS.EVENT_ID);
    }

    @Override
    public void writeTo(DataOutputSource dos, String version) {
        dos.put(DbLockBox.COLUMNS.ID, mId);
        dos.put(DbLockBox.COLUMNS.MIN_ENERGY_REQUIRED, mMinEnergyRequired);
        dos.put(DbLockBox.COLUMNS.IS_AVAILABLE, mIsAvailable);
        dos.put(DbLockBox.COLUMNS.DROP_RATE, mDropRate);
        dos.put(DbLockBox.COLUMNS.EVENT_ID, mEventId);
        dos.put(DbLockBox.COLUMNS.VERSION, version);
    }

    public static boolean doDropLockboxForEnergy(int energyAmount) {

        if (Tutorial.getInstance().isProgressing()) {
            return false;
        }

        CCLockboxEvent activeLockboxEvent = CCGameInformation.getInstance().mActiveLockboxEvent;

        // check if there's active lockbox event
        if (activeLockboxEvent == null
                || activeLockboxEvent.mEndDate.getTime() - Game.time().inMillis() <= 0) {
            return false;
        }

        // get the list of lockboxes that can drop in the current event
        ArrayList<LockBox> lLockboxDropList = CCGameInformation.getInstance().mActiveLockboxDrops;
        // The query runs only while the cached list is null. An empty result is stored as an empty
        // list, so later calls skip the query and return false at the isEmpty check.
        if (lLockboxDropList == null) {
            // lockboxDropList hasn't been set so we query db
            lLockboxDropList = new ArrayList<LockBox>();
            Criteria lLockboxCriteria = new Criteria(DbLockBox.COLUMNS.EVENT_ID,
                    activeLockboxEvent.mObjectId);
            // The ascending sort is what lets the selection loop below stop at the first lockbox
            // whose threshold exceeds energyAmount.
            lLockboxCriteria.addSortOrder(DbLockBox.COLUMNS.MIN_ENERGY_REQUIRED, true);

            List<LockBox> lQueriedLocklist = Game.data().getList(LockBox.class,
                    lLockboxCriteria);

            for (LockBox queriedLockbox : lQueriedLocklist) {
                lLockboxDropList.add(queriedLockbox);
            }
            // store lockboxDropList to Game Information
            CCGameInformation.getInstance().mActiveLockboxDrops = lLockboxDropList;
        }

        if (lLockboxDropList.isEmpty()) {
            return false;
        }

        // Starts from the lowest tier, so energy below every threshold still rolls against the
        // first lockbox's rate. Example: with thresholds 5, 10 and 20 and energyAmount 12, the
        // loop picks the 10 entry and breaks at 20.
        LockBox customisedLockbox = lLockboxDropList.get(0);
        for (LockBox lockbox : lLockboxDropList) {
            if (lockbox.mMinEnergyRequired <= energyAmount) {
                customisedLockbox = lockbox;
                continue;
            } else {
                break;
            }
        }

        // nextFloat returns a value in [0, 1), and the test is <=. A rate of 1 or more therefore
        // always drops, while a rate of 0 passes only on a roll of exactly 0.
        float randVal = new Random().nextFloat();
        boolean bonus = randVal <= customisedLockbox.mDropRate;

        return bonus;
    }

}
