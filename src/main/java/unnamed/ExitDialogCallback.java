package unnamed;

import jp.talveren.rpgplus.common.Callback;

/**
 * Ends the hero equip screen once the player has answered the "save changes?" dialog, whether the
 * changes were saved or dropped.
 */
public class ExitDialogCallback implements Callback {
    public final HeroEquipUtils.HeroEquipExitListener listener;

    public ExitDialogCallback(HeroEquipUtils.HeroEquipExitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCallback() {
        HeroEquipUtils.HeroEquipExitListener.finishActivity(listener);
    }
}
