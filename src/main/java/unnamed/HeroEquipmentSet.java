/*
 * Holds a hero's six equipment slots, indexed from 0, filled at construction from the server's
 * 1-based ItemSlots by looking each item up among the player's items. equipItem marks the set as
 * changed, and startEquip takes a snapshot before the first change so that endEquip can restore it
 * or drop it. commitChanges turns the slots back into a 1-based map and builds an "equip_items"
 * command whose result goes to the given CommandProtocol.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.heroequip.HeroEquipment;

public class HeroEquipmentSet implements HeroEquipment {

	public CardSubject[] slots;
	/**
	 * Snapshot taken by startEquip; endEquip sets it back to null.
	 */
	public CardSubject[] previousSlots;
	public boolean changed;
	public static final int NUM_SLOTS = 6;

	public HeroEquipmentSet(List<ItemSlot> itemSlots) {
		changed = false;
		slots = new CardSubject[NUM_SLOTS];
		PlayerHealthObserver data = GameDataManager.INSTANCE.playerState;

		// Pull out the items from the slots and convert them
		BuildingList nbh = LeaderboardCache.INSTANCE.getOrCreate(data.player.mPlayerID);

		for (ItemSlot slot : itemSlots) {
			// Server slot ids 1 to 6 map to indexes 0 to 5; ids above 6 are ignored.
			if (slot.slotId > NUM_SLOTS) {
				// Skip slots beyond the client's slot count.
				continue;
			}
			String key = String.valueOf(slot.itemId);
			// Items are keyed by the string form of the id; an id the player does not own leaves
			// the slot null.
			PlayerItemComparable item = nbh.items.get(key);
			if (item != null) {
				slots[slot.slotId - 1] = new CardSubject(item.item);
			}
		}

		changed = false; // This initial setup is not a "change" as in needing to save to the server.

	}

	@Override
	public void equipItem(int slot, CardSubject item) {
		// The set is marked changed even when the slot index is out of range and nothing is
		// stored.
		changed = true;
		if (slot >= 0 && slot < NUM_SLOTS) {
			slots[slot] = item;
		}
	}

	@Override
	public CardSubject getEquippedItemBySlot(int slot) {
		if (slot >= 0 && slot < NUM_SLOTS) {
			return slots[slot];
		}
		return null;
	}

	@Override
	public boolean changesPending() {
		return changed;
	}

	@Override
	public void commitChanges(Activity a, CommandProtocol cp) {
		Map<String, Object> args = new HashMap<String, Object>();
		Map<Integer, Object> map = new HashMap<Integer, Object>();

		// Slots are sent to the server 1-based.
		for (int i = 0; i < NUM_SLOTS; i++) {
			CardSubject item = slots[i];
			// Empty slots and items with non-positive ids are left out; an item with id 42 in
			// slots[0] becomes the entry 1 to 42.
			if (item != null && item.getItem().mId > 0) {
				map.put(i + 1, item.getItem().mId);
			}
		}

		args.put("equipment_map", map);

		new Command(new WeakReference<Activity>(a), "equip_items", "heroes.heroes", Command.makeParams(args), cp);

	}

	@Override
	public synchronized void startEquip() {
		// The snapshot is taken only while no change is pending, so a second startEquip in the
		// middle of an edit keeps the first snapshot. Arrays.copyOf copies the array only, so both
		// arrays share the same CardSubject objects.
		if (!changed) {
			previousSlots = Arrays.copyOf(slots, NUM_SLOTS);
		}
	}

	@Override
	public synchronized void endEquip(boolean revert) {
		if (revert) {
			slots = previousSlots;
		}
		previousSlots = null;
		// After endEquip, changesPending reports false whether or not the slots were reverted.
		changed = false;
	}

	@Override
	public CardSubject getPreviouslyEquippedItemBySlot(int slot) {
		if (previousSlots != null && slot >= 0 && slot < NUM_SLOTS) {
			return previousSlots[slot];
		}
		return null;
	}
}
