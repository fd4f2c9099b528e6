/*
 * Database task that loads the mystery gifts for the listener's level in doInBackground and sorts
 * them into rare, common and uncommon sets by tag. onPostExecute then hands the three sets to the
 * crate loot popup and shows it. The sets are filled only during loading and read only afterwards,
 * so the popup gets the full result.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.MysteryGift;

public class MysteryGiftLoadTask extends DatabaseAgent.DatabaseTask {
	public final ExpandHoodClickListener listener;
	public final CrateLootPopup dialog;
	public Set<MysteryGift> rareGifts = new HashSet<MysteryGift>();
	public Set<MysteryGift> uncommonGifts = new HashSet<MysteryGift>();
	public Set<MysteryGift> commonGifts = new HashSet<MysteryGift>();

    public MysteryGiftLoadTask(final ExpandHoodClickListener listener, final DatabaseAgent databaseAgent, final CrateLootPopup dialog) {
        // DatabaseTask is an inner class of DatabaseAgent, so this qualified super call ties the
        // task to the given agent.
        databaseAgent.super();
    	this.listener = listener;
        this.dialog = dialog;
    }

	@Override
	public void doInBackground(final DatabaseAdapter databaseAdapter) {
        for (final MysteryGift mysteryGift : RPGPlusApplication.database.getMysteryGifts(databaseAdapter, ExpandHoodClickListener.getLevel(listener))) {
        	// We have three different sets of rewards for different rarities.
        	if (mysteryGift.mTag.equalsIgnoreCase(Rarity.RARE.displayName)) {
                rareGifts.add(mysteryGift);
            } else if (mysteryGift.mTag.equalsIgnoreCase(Rarity.COMMON.displayName)) {
                commonGifts.add(mysteryGift);
            } else if (mysteryGift.mTag.equalsIgnoreCase(Rarity.UNCOMMON.displayName)) {
                uncommonGifts.add(mysteryGift);
            }
        }
	}
	
	@Override
	public void onPostExecute() {
		// The popup gets these set objects themselves, not copies.
		dialog.rareRewards = rareGifts;
		dialog.commonRewards = commonGifts;
		dialog.uncommonRewards = uncommonGifts;
	    dialog.show();
	}
}
