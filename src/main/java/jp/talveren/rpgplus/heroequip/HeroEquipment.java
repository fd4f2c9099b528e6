/*
 * Defines slot-indexed equipment editing: startEquip and endEquip bound a session, items can be
 * read as equipped now or previously, and pending changes are checked and committed.
 */
package jp.talveren.rpgplus.heroequip;

import android.app.Activity;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public interface HeroEquipment {
    CardSubject getPreviouslyEquippedItemBySlot(int slot);
    void equipItem(int slot, CardSubject item);
    CardSubject getEquippedItemBySlot(int slot);
    void startEquip();
    boolean changesPending();
    void endEquip(boolean apply);
    void commitChanges(Activity activity, CommandProtocol commandProtocol);
}
