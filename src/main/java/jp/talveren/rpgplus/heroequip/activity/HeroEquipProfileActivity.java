/*
 * Shows the hero's six equipment slots with the items equipped in the current session and the
 * total attack and defense they give. When the session has pending changes, it also shows the
 * totals before and after, with up or down arrows and an enabled confirm button. Tapping a slot
 * opens HeroEquipEquipmentActivity on that slot's tab. updateStats runs on every resume, so
 * returning from that screen redraws the slots and totals. Pressing back with pending changes asks
 * for confirmation first. While HeroEquipUtils.shouldShowTutorial holds, resuming also launches
 * the picture help and shakes an arrow toward a slot.
 */
package jp.talveren.rpgplus.heroequip.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import jp.talveren.rpgplus.common.activity.VisualHelpActivity;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.factory.CardPopulatorFactory;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

import unnamed.ArrowRightPopup;
import unnamed.GameServices;
import unnamed.HeroEquipCommitClickListener;
import unnamed.HeroEquipProfileCallback;
import unnamed.HeroEquipShakeRunnable;
import unnamed.HeroEquipUtils;
import unnamed.ImageTipPopup;
import unnamed.LeftArrowPopup;
import unnamed.QuestionButtonListener;
import unnamed.ResourceIds;
import unnamed.Slot;

public class HeroEquipProfileActivity extends CCActivity {

    /**
     * Slot views in slot order, so list index i is slot i in updateStats, in the slot click
     * listeners and for the tutorial anchor.
     */
    public final ArrayList<View> equipSlotViews = new ArrayList<View>();
    public View confirmButton;
    public View changedPowerLayout;
    /**
     * Tutorial arrow popup created in onResume. onPause dismisses it.
     */
    public ImageTipPopup tutorialPopup = null;
    /**
     * Sums of attack and defense over the currently equipped items. Each updateStats call
     * recomputes them from zero.
     */
    public int totalAttack;
    public int totalDefense;
    public CardPopulatorFactory<CardSubject> cardPopulatorFactory;

    /**
     * With pending changes, back shows a confirm dialog instead of leaving. callSuperOnBackPressed
     * lets code outside this class perform the plain back action without re-entering this check.
     */
    @Override
    public void onBackPressed() {
        if (HeroEquipUtils.getHeroEquipment().changesPending()) {
            WeakReference<Activity> reference= new WeakReference<Activity>(HeroEquipProfileActivity.this);
            HeroEquipProfileCallback cb = new HeroEquipProfileCallback(HeroEquipProfileActivity.this);
            HeroEquipUtils.showConfirmDialog(reference, cb);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.getLayout("hero_equip_profile_compare"));

        cardPopulatorFactory = HeroEquipUtils.createCardPopulator();
        confirmButton = findViewById(ResourceIds.getId("confirm_button"));
        changedPowerLayout = findViewById(ResourceIds.getId("changed_power_layout"));
        equipSlotViews.add(findViewById(ResourceIds.getId("equip_slot_0")));
        equipSlotViews.add(findViewById(ResourceIds.getId("equip_slot_1")));
        equipSlotViews.add(findViewById(ResourceIds.getId("equip_slot_2")));
        equipSlotViews.add(findViewById(ResourceIds.getId("equip_slot_3")));
        equipSlotViews.add(findViewById(ResourceIds.getId("equip_slot_4")));
        equipSlotViews.add(findViewById(ResourceIds.getId("equip_slot_5")));

        View questionButton = findViewById(ResourceIds.getId("question_button"));
        questionButton.setOnClickListener(new QuestionButtonListener(HeroEquipProfileActivity.this));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the tutorial popup, if one was created, so it is not left on screen when the
        // activity leaves the foreground.
        if (tutorialPopup != null) {
            tutorialPopup.dismiss();
        }
    }
    
    /**
     * Opens the picture help with five images. onResume builds the same intent for the tutorial.
     */
    public void onQuesionButtonClick(View v) {
        String title = getString(ResourceIds.getString("hero_equip_tutorial")).toUpperCase(Locale.US);
        WeakReference<HeroEquipProfileActivity> ref = new WeakReference<HeroEquipProfileActivity>(this);
        ArrayList<String> images = new ArrayList<String>();
        images.add("images/profile_ui/hero_equip_help_1.png");
        images.add("images/profile_ui/hero_equip_help_2.png");
        images.add("images/profile_ui/hero_equip_help_3.png");
        images.add("images/profile_ui/hero_equip_help_4.png");
        images.add("images/profile_ui/hero_equip_help_5.png");

        HeroEquipProfileActivity g = ref.get();
        if (g != null) {
            Intent intent = VisualHelpActivity.createIntent(title, "heroEquip", images, "");
            intent.setClass(g, VisualHelpActivity.class);
            g.startActivity(intent);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();

        // Tutorial path: launches the picture help, then points an arrow at the slot that fits the
        // first owned equippable item.
        if (HeroEquipUtils.shouldShowTutorial()) {
            String title = getString(ResourceIds.getString("hero_equip_tutorial")).toUpperCase(Locale.US);
            WeakReference<HeroEquipProfileActivity> ref = new WeakReference<HeroEquipProfileActivity>(this);
            ArrayList<String> images = new ArrayList<String>();
            images.add("images/profile_ui/hero_equip_help_1.png");
            images.add("images/profile_ui/hero_equip_help_2.png");
            images.add("images/profile_ui/hero_equip_help_3.png");
            images.add("images/profile_ui/hero_equip_help_4.png");
            images.add("images/profile_ui/hero_equip_help_5.png");

            HeroEquipProfileActivity g = ref.get();
            if (g != null) {
                Intent intent = VisualHelpActivity.createIntent(title, "heroEquip", images, "");
                intent.setClass(g, VisualHelpActivity.class);
                g.startActivity(intent);
            }

            // Collects every item type that any slot accepts, so the inventory lookup returns only
            // items that fit some slot. Duplicate types collapse in the set.
            Set<String> types = new HashSet<String>();
            for (Slot slot : HeroEquipUtils.HERO_EQUIP_SLOTS.values()) {
                types.add(slot.allowedItemType);
            }
            List<CardSubject> heroInventory = HeroEquipUtils.getHeroCardsByKeys(types);
            if (!heroInventory.isEmpty()) {
                CardSubject firstItem = heroInventory.get(0);
                // Stays at slot 0 when the item has no item data or no slot accepts its type. A
                // negative slot key is also clamped to 0.
                int slot = 0;
               
                if (firstItem.getItem() != null) {
                    String type = firstItem.getItem().mType;
                    for (Integer entry : HeroEquipUtils.HERO_EQUIP_SLOTS.keySet()) {
                        if (HeroEquipUtils.HERO_EQUIP_SLOTS.get(entry).allowedItemType.equals(type)) {
                            slot = entry >= 0 ? entry : 0;
                            break;
                        }
                    }
                }
                // Even slots get a left-pointing arrow and odd slots a right-pointing one. For
                // example, slot 3 gives 3 % 2 = 1, so ArrowRightPopup is used.
                boolean shakeLeft = slot % 2 == 0;
                tutorialPopup = shakeLeft ? new LeftArrowPopup(this) : new ArrowRightPopup(this);
                
                // only draw the arrow if the hero has nothing equipped in this slot
                if (HeroEquipUtils.getHeroEquipment().getEquippedItemBySlot(slot) == null) {
                    // post queues the shake on the view's message queue, so it runs on the UI
                    // thread after the current layout pass.
                    View anchor = equipSlotViews.get(slot);
                    anchor.post(new HeroEquipShakeRunnable(this, anchor, shakeLeft));
                }

                // The seen flag is written only when the hero owns at least one equippable item.
                // With an empty inventory this flag is not written.
                GameServices.getUpdateManager().edit().putBoolean("heroEquipTutorialSeen", true).commit();
            }
        }
        // Runs on every resume, including after returning from the equipment screen, so slot views
        // and totals reflect the session's latest state.
        updateStats();
    }

    /**
     * Redraws each slot and the power totals from the current session. A slot counts as equipped
     * only if its item exists, has item data and has a non-zero mId. Each attack and defense value
     * is cast to int before summing, so 10.7 and 5.6 add up to 15.
     */
    public void updateStats() {
        totalAttack = 0;
        totalDefense = 0;
        int numInventoryItems;
        SlotClickListener clickListener;

        for (int i = 0; i < equipSlotViews.size(); ++i) {
            if (equipSlotViews.size() > i) {
                Slot slot = HeroEquipUtils.HERO_EQUIP_SLOTS.get(i);
                // An index with no entry in HERO_EQUIP_SLOTS counts as having no inventory.
                numInventoryItems = (slot != null) ? HeroEquipUtils.getHeroCardsByKey(slot.allowedItemType).size() : 0;

                View slotView = equipSlotViews.get(i);
                View equippedItemLayout = slotView.findViewById(ResourceIds.getId("equip_item_layout"));
                View tapToEquipView = slotView.findViewById(ResourceIds.getId("he_tap_to_equip"));
                View noItemView = slotView.findViewById(ResourceIds.getId("he_no_item"));

                CardSubject equippedItem = HeroEquipUtils.getHeroEquipment().getEquippedItemBySlot(i);

                if (equippedItem != null && equippedItem.getItem() != null && equippedItem.getItem().mId != 0) {
                    equippedItemLayout.setVisibility(View.VISIBLE);
                    tapToEquipView.setVisibility(View.INVISIBLE);
                    noItemView.setVisibility(View.INVISIBLE);
                    totalAttack += (int) equippedItem.getAttack();
                    totalDefense += (int) equippedItem.getDefense();
                    // Equipped slots stay clickable, so the item can be swapped.
                    clickListener = new HeroEquipProfileActivity.SlotClickListener(i);
                    slotView.setOnClickListener(clickListener);

                    AbstractCardPopulator<CardSubject> populator = cardPopulatorFactory.createCardPopulator(equippedItemLayout);
                    populator.populate(equippedItem);
                } else {
                    equippedItemLayout.setVisibility(View.INVISIBLE);
                    // An empty slot is clickable only if the hero owns items of its type.
                    // Otherwise the listener is removed and the no-item view is shown.
                    if (numInventoryItems > 0) {
                        tapToEquipView.setVisibility(View.VISIBLE);
                        noItemView.setVisibility(View.INVISIBLE);
                        clickListener = new HeroEquipProfileActivity.SlotClickListener(i);
                        slotView.setOnClickListener(clickListener);
                    } else {
                        tapToEquipView.setVisibility(View.INVISIBLE);
                        noItemView.setVisibility(View.VISIBLE);
                        slotView.setOnClickListener(null);
                    }
                }
            }
        }

        // The previous totals add up every non-null item from getPreviouslyEquippedItemBySlot,
        // with no mId check.
        int prevTotalAttack = 0;
        int prevTotalDefense = 0;
        for (int i = 0; i < equipSlotViews.size(); ++i) {
            CardSubject equippedItem = HeroEquipUtils.getHeroEquipment().getPreviouslyEquippedItemBySlot(i);
            if (equippedItem != null) {
                prevTotalAttack += (int) equippedItem.getAttack();
                prevTotalDefense += (int) equippedItem.getDefense();
            }
        }

        TextView totalAttackTextView = (TextView) findViewById(ResourceIds.getId("total_attack_value_textview"));
        TextView totalDefenseTextView = (TextView) findViewById(ResourceIds.getId("total_defense_value_textview"));

        // Without pending changes, only the current totals are shown and confirm is disabled. With
        // pending changes, the main fields show the previous totals and the changed fields show
        // the new ones.
        if (!HeroEquipUtils.getHeroEquipment().changesPending()) {
            changedPowerLayout.setVisibility(View.INVISIBLE);
            confirmButton.setEnabled(false);
            totalAttackTextView.setText(String.valueOf(totalAttack));
            totalDefenseTextView.setText(String.valueOf(totalDefense));
        } else {
            changedPowerLayout.setVisibility(View.VISIBLE);
            confirmButton.setEnabled(true);
            totalAttackTextView.setText(String.valueOf((prevTotalAttack)));
            totalDefenseTextView.setText(String.valueOf((prevTotalDefense)));

            TextView changedAttackTextView = (TextView) findViewById(ResourceIds.getId("changed_attack_value_textview"));
            TextView changedDefenseTextView = (TextView) findViewById(ResourceIds.getId("changed_defense_value_textview"));
            changedAttackTextView.setText(String.valueOf(totalAttack));
            changedDefenseTextView.setText(String.valueOf(totalDefense));
            ImageView attackArrow = (ImageView) findViewById(ResourceIds.getId("attack_arrow"));
            ImageView defenseArrow = (ImageView) findViewById(ResourceIds.getId("defense_arrow"));
            
            // The arrow direction compares the new total with the previous one. For example,
            // previous attack 120 and new attack 150 show the up arrow, while equal totals hide
            // the arrow with GONE.
            if (totalAttack > prevTotalAttack) {
                if (attackArrow != null) {
                    attackArrow.setVisibility(View.VISIBLE);
                }
                attackArrow.setImageDrawable(getResources().getDrawable(ResourceIds.getDrawable("stats_arrow_up")));
            } else if (totalAttack < prevTotalAttack) {
                if (attackArrow != null) {
                    attackArrow.setVisibility(View.VISIBLE);
                }
                attackArrow.setImageDrawable(getResources().getDrawable(ResourceIds.getDrawable("stats_arrow_down")));
            } else {
                if (attackArrow != null) {
                    attackArrow.setVisibility(View.GONE);
                }
            }
            if (totalDefense > prevTotalDefense) {
                if (defenseArrow != null) {
                    defenseArrow.setVisibility(View.VISIBLE);
                }
                defenseArrow.setImageDrawable(getResources().getDrawable(ResourceIds.getDrawable("stats_arrow_up")));
            } else if (totalDefense < prevTotalDefense) {
                if (defenseArrow != null) {
                    defenseArrow.setVisibility(View.VISIBLE);
                }
                defenseArrow.setImageDrawable(getResources().getDrawable(ResourceIds.getDrawable("stats_arrow_down")));
            } else {
                if (defenseArrow != null) {
                    defenseArrow.setVisibility(View.GONE);
                }
            }

            // The commit listener is attached only while changes are pending, since in the other
            // branch the button is disabled.
            confirmButton.setOnClickListener(new HeroEquipCommitClickListener(HeroEquipProfileActivity.this));
        }
    }

    /**
     * Runs the inherited back action, bypassing the pending-changes check in onBackPressed. Code
     * outside the class reaches it through callSuperOnBackPressed.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * Opens the equipment screen on the tapped slot's tab. The slot index is fixed when
     * updateStats builds the listener.
     */
    private class SlotClickListener extends ThrottleOnClickListener {

        private final int slotIndex;

        public SlotClickListener(int slotIndex) {
            this.slotIndex = slotIndex;
        }

        @Override
        public void doOnClick(View v) {
            Intent intent = new Intent(HeroEquipProfileActivity.this, HeroEquipEquipmentActivity.class);
            intent.putExtra(HeroEquipEquipmentActivity.INTENT_EXTRA_STARTING_TAB, slotIndex);
            HeroEquipProfileActivity.this.startActivity(intent);
        }
        
    }
    
    public static void callSuperOnBackPressed(HeroEquipProfileActivity heroEquipProfileActivity) {
        heroEquipProfileActivity.superOnBackPressed();
    }

    /**
     * Lets code outside this class reach the tutorial popup.
     */
    public static ImageTipPopup getTutorialPopup(HeroEquipProfileActivity heroEquipProfileActivity) {
        return heroEquipProfileActivity.tutorialPopup;
    }
}
