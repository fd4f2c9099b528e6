package unnamed;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.talveren.rpgplus.common.Callback;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.factory.CardPopulatorFactory;
import jp.talveren.rpgplus.heroequip.HeroEquipment;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public final class HeroEquipUtils {

    /** A map from slot number to slot for easy retrieval by slot id */
    public  static final Map<Integer, Slot> HERO_EQUIP_SLOTS = new KeyedValueMap<Integer, Slot>();

    public static final Set<String>        heroEquipKeys    = new HashSet<String>();

    /**
     * Register all slots so other classes can query easily
     * 
     * @param slots
     */
    public static void registerSlots(List<Slot> slots) {
        // Entries add to the map and are never cleared here, and a repeated slot id replaces the
        // earlier slot.
        for (Slot slot : slots) {
            // Decrement slot so indexing starts at 0
            HERO_EQUIP_SLOTS.put(slot.id - 1, slot);
        }
    }

    /**
     * @return the GameDataManager's HeroEquipment
     */
    public static HeroEquipment getHeroEquipment() {
        return GameDataManager.INSTANCE.playerState.heroEquipment;
    }

    /**
     * @return true if the tutorial banner should be shown on hero equip
     */
    public static boolean shouldShowTutorial() {
        // The tutorial shows only if its seen flag is unset and the main tutorial is finished.
        if (!GameServices.getUpdateManager().preferences.getBoolean("heroEquipTutorialSeen", false)) {
            if (TutorialManager.INSTANCE.isFinished()) {
                // Only show tutorial if a hero is not equipped and an owned
                // hero fits somewhere
                HeroEquipment heroEquipment = getHeroEquipment();
                boolean isHeroCardAvailable = false;
                // With no registered slots the loop is skipped and the method returns false.
                for (Integer slot : HERO_EQUIP_SLOTS.keySet()) {
                    if (heroEquipment.getEquippedItemBySlot(slot) != null) {
                        // Hero is equipped, don't show tutorial
                        return false;
                    } else {
                        // Scanning continues so an equipped item in a later slot still suppresses
                        // the tutorial.
                        isHeroCardAvailable |= !getHeroCardsByKey(
                                HERO_EQUIP_SLOTS.get(slot).allowedItemType).isEmpty();
                    }
                }
                return isHeroCardAvailable;
            }
        }

        return false;
    }

    /**
     * Helper method to create a CardPopulatorFactory for Hero equip stuff
     */
    public static CardPopulatorFactory<CardSubject> createCardPopulator() {
        return new CardPopulatorFactoryImpl2();
    }

    /**
     * Helper method to create a CardPopulatorFactory for Hero equip stuff
     */
    public static CardPopulatorFactory<CardSubject> createClickablePopulator(View.OnClickListener listener) {
        return new CompositeCardPopulatorFactory2(
                listener);
    }

    /**
     * Shows a dialog asking the user to confirm the pending hero equip changes.
     * 
     * @param reference
     * @param callback
     */
    public static void showConfirmDialog(WeakReference<Activity> reference,
            Callback callback) {
        Activity activity = reference.get();
        // Nothing is shown when the activity is gone or finishing.
        if (activity != null && !activity.isFinishing()) {
            String title = activity.getString(ResourceIds.getString("hero_equip_confirm_title"));
            String text = activity.getString(ResourceIds.getString("hero_equip_confirm_message"));
            String confirm = activity.getString(ResourceIds.getString("hero_equip_confirm_confirm_btn"));
            String cancel = activity.getString(ResourceIds.getString("hero_equip_confirm_cancel_btn"));
            HeroEquipConfirmClickListener onClick = new HeroEquipConfirmClickListener(activity,
                    callback);
            EquipClickListener onCancel = new EquipClickListener(callback);
            GenericYesNoDialog dialog = new GenericYesNoDialog(activity, title, text, confirm,
                    cancel, 0.0f, 0.0f, onClick, onCancel, true, null);
            dialog.show();
        }
    }

    /**
     * Get the list of Hero Cards
     * 
     * @param key
     *            the slot key
     */
    public static List<CardSubject> getHeroCardsByKey(String key) {
        // Wraps the single key in a list for the shared lookup.
        return GameDataManager.INSTANCE.playerState.getAttackCards(Arrays.asList(key));
    }

    /**
     * Get the list of Hero Cards
     * 
     * @param keys
     *            the slot keys
     */
    public static List<CardSubject> getHeroCardsByKeys(Set<String> keys) {
        // The set is copied into a list in its iteration order.
        return GameDataManager.INSTANCE.playerState.getAttackCards(new ArrayList<String>(keys));
    }

    /**
     * Listens for whether changes need to be saved
     */
    public static class HeroEquipExitListener extends ThrottleOnClickListener {
        public WeakReference<Activity> activityRef;

        public HeroEquipExitListener(WeakReference<Activity> activity) {
            this.activityRef = activity;
        }

        /**
         * Static so callbacks holding the listener can finish the activity, skipped if it is gone
         * or finishing.
         */
        public static void finishActivity(HeroEquipExitListener instance) {
            Activity activity = instance.activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }

        @Override
        public void doOnClick(View v) {
            // With pending changes, the confirm callback decides whether to finish.
            if (getHeroEquipment().changesPending()) {
                Activity activity = activityRef.get();
                if (activity != null && !activity.isFinishing()) {
                    HeroEquipUtils.showConfirmDialog(activityRef,
                            new ExitDialogCallback(this));
                }
            } else {
                Activity activity = activityRef.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }
}
