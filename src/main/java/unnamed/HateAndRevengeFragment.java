/*
 * Fragment that shows a player's hate-and-revenge event status. onCreateView inflates the layout
 * into rootView, and onActivityCreated shows a wait dialog and asks a status use case to load the
 * event details, which arrive through assign. assign closes the wait dialog, keeps the details and
 * the set of occupied slot ids, then fills in the stats, the weapon and six item slots. Tapping a
 * slot opens the store for a result; when the store returns RESULT_BOUGHT_ITEM, the details
 * carried in the result intent go back through the use case with a weak reference to this
 * fragment.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.talveren.rpgplus.common.hateandrevenge.HateAndRevengeActivity;
import jp.talveren.rpgplus.common.hateandrevenge.status.HateAndRevengeStatusUseCase;
import jp.talveren.rpgplus.common.hateandrevenge.store.HateAndRevengeStoreActivity;
import jp.talveren.rpgplus.common.model.HrEventDetailsControllerResponse;
import jp.talveren.rpgplus.common.model.HrEventResponse;
import jp.talveren.rpgplus.common.model.HrPlayerItem;
import jp.talveren.rpgplus.common.model.HrPlayerLeaderboard;
import jp.talveren.rpgplus.common.model.HrPlayerStats;
import jp.talveren.rpgplus.common.model.HrPlayerWeapon;
import jp.talveren.rpgplus.common.ui.FormattingTimerTextView;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.databaserow.HrItemModel;
import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.uilib.text.CustomTextView;

public class HateAndRevengeFragment extends Fragment implements HateAndRevengeStatusUseCase.Assignee,
                                                                View.OnClickListener {

    /**
     * Result code that onActivityResult acts on; any other result code is ignored.
     */
    public static final int RESULT_BOUGHT_ITEM = 200;

    /**
     * Created in onActivityCreated and used again by onActivityResult to pass on the details
     * bought in the store.
     */
    public HateAndRevengeStatusUseCase statusUseCase;
    /**
     * Latest event details handed to assign.
     */
    public HrEventDetailsControllerResponse details;
    /**
     * Slot ids that already hold an item, rebuilt on each assign; onClick uses it to tell the
     * store whether the tap replaces an existing item.
     */
    public Set<Integer> slotIds;
    /**
     * Set in onCreateView; assign finds every view through it, so assign depends on the view
     * having been created.
     */
    public View rootView;

    @Override
    public void assign(final HrEventDetailsControllerResponse details) {
        // The wait dialog opened in onActivityCreated is closed as soon as the details arrive.
        WaitDialog.close();
        this.details = details;

        List<HrPlayerItem> hrItems = details.hrItems;
        // Duplicate slot ids collapse in the set; for example items in slots 1, 1 and 4 give {1,
        // 4}.
        Set<Integer> slotIds = new HashSet<Integer>();
        for (HrPlayerItem item : hrItems) {
            slotIds.add(item.slotId);
        }
        this.slotIds = slotIds;

        HrEventResponse event = this.details.event;

        // The timer is shown only when the host is a HateAndRevengeActivity; any other host, or a
        // null activity, skips it.
        FragmentActivity attachedActivity = getActivity();
        if (attachedActivity instanceof HateAndRevengeActivity) {
            ((HateAndRevengeActivity) attachedActivity).showTimer(event);
        }

        // Update the stats
        HrPlayerStats playerStats = this.details.playerStats;
        HrPlayerLeaderboard leaderboard = this.details.leaderboard;
        // A missing leaderboard shows "-" for both ranks instead of a number.
        String rankPoint = leaderboard == null ? "-" : NumberFormatter.format(leaderboard.hatePoint.rank);
        String rankKill = leaderboard == null ? "-" : NumberFormatter.format(leaderboard.killCount.rank);
        ((CustomTextView) rootView.findViewById(ResourceIds.getId("hate_points_rank"))).setText(rankPoint);
        ((CustomTextView) rootView.findViewById(ResourceIds.getId("kill_count_rank"))).setText(rankKill);
        ((CustomTextView) rootView.findViewById(ResourceIds.getId("kill"))).setText(NumberFormatter.format(playerStats.countKill));
        ((CustomTextView) rootView.findViewById(ResourceIds.getId("killed"))).setText(NumberFormatter.format(playerStats.countKilled));
        ((CustomTextView) rootView.findViewById(ResourceIds.getId("revenge"))).setText(NumberFormatter.format(playerStats.countRevenge));
        ((CustomTextView) rootView.findViewById(ResourceIds.getId("alternative_revenge")))
                .setText(NumberFormatter.format(playerStats.countAlternative));
        ((CustomTextView) rootView.findViewById(ResourceIds.getId("max_revenge_chain"))).setText(NumberFormatter.format(playerStats.maxChain));

        // Process the Player's Weapon
        HrPlayerWeapon playerWeapon = this.details.playerWeapon;
        // Weapon name, icon, attack and defense go into the rewards window, while the hate points
        // view is looked up from rootView and gets the formatted number followed by "pt".
        View rewardsWindow = rootView.findViewById(ResourceIds.getId("rewards_window"));
        ((CustomTextView) rewardsWindow.findViewById(ResourceIds.getId("reward_title"))).setText(playerWeapon.name);
        ((RPGPlusAsyncImageView) rewardsWindow.findViewById(ResourceIds.getId("reward_icon"))).loadImage(
                ImagePaths.storeItemRetinaPath(playerWeapon.baseCacheKey));
        ((CustomTextView) rootView.findViewById(ResourceIds.getId("hate_points"))).setText(NumberFormatter.format(playerWeapon.hatePoint) + "pt");
        ((CustomTextView) rewardsWindow.findViewById(ResourceIds.getId("attack"))).setText(NumberFormatter.format(playerWeapon.attack));
        ((CustomTextView) rewardsWindow.findViewById(ResourceIds.getId("defense"))).setText(NumberFormatter.format(playerWeapon.defense));
        rewardsWindow.findViewById(ResourceIds.getId("hr_banner")).setVisibility(View.VISIBLE);

        // Process Player Items
        List<HrPlayerItem> hrItems1 = this.details.hrItems;
        // Items are split into three lists by category; an item of any other category is dropped
        // and never shown.
        List<HrPlayerItem> attackItems = new ArrayList<HrPlayerItem>();
        List<HrPlayerItem> defenseItems = new ArrayList<HrPlayerItem>();
        List<HrPlayerItem> specialItems = new ArrayList<HrPlayerItem>();
        for (HrPlayerItem item : hrItems1) {
            if (item.getCategory() == HrItemModel.Category.ATTACK) {
                attackItems.add(item);
            } else if (item.getCategory() == HrItemModel.Category.DEFENSE) {
                defenseItems.add(item);
            } else if (item.getCategory() == HrItemModel.Category.SPECIAL) {
                specialItems.add(item);
            }
        }
        // Sort each category's items before matching them to slots.
        SlotIdComparator comparator = new SlotIdComparator(this);
        // The slot loop below only looks at the head of each list, so it relies on this sort to
        // bring the next item to the front.
        Collections.sort(attackItems, comparator);
        Collections.sort(defenseItems, comparator);
        Collections.sort(specialItems, comparator);

        // Slot ids run 1 to 6 across the categories in order: attack gets 1 and 2, defense 3 and
        // 4, special 5 and 6.
        int slotId = 0;
        for (HrItemModel.Category category : Arrays.asList(HrItemModel.Category.ATTACK, HrItemModel.Category.DEFENSE,
                HrItemModel.Category.SPECIAL)) {
            for (int col = 0; col < 2; col++) {
                slotId++;
                // Layout ids are built from the category's name field and the column; a category
                // named "attack" would give attack_item0_layout and attack_item1_layout.
                String layoutName = category.name + "_item" + col + "_layout";
                View iconLayout = rootView.findViewById(ResourceIds.getId(layoutName));
                // The tag carries the slot id that onClick reads back, and every slot gets the
                // click listener, whether empty or filled.
                iconLayout.setTag(slotId);
                iconLayout.setOnClickListener(this);
                List<HrPlayerItem> items = null;
                if (category == HrItemModel.Category.ATTACK) {
                    items = attackItems;
                } else if (category == HrItemModel.Category.DEFENSE) {
                    items = defenseItems;
                } else if (category == HrItemModel.Category.SPECIAL) {
                    items = specialItems;
                }
                // Once a category's list is empty, each remaining slot of that category gets the
                // empty background and label.
                if (items == null || items.isEmpty()) {
                    ((ImageView) iconLayout.findViewById(ResourceIds.getId("background"))).setImageResource(ResourceIds.getDrawable("hr_item_empty"));
                    iconLayout.findViewById(ResourceIds.getId("empty_label")).setVisibility(View.VISIBLE);
                } else {
                    HrPlayerItem item = items.get(0);
                    // The head item fills this slot only when its slot id matches; otherwise the
                    // slot is left as the layout has it and the item waits for the next slot.
                    // Example: a defense list with one item for slot 4 leaves slot 3 untouched and
                    // fills slot 4.
                    if (item.slotId == slotId) {
                        // Removing the head moves the next item up for the category's second slot.
                        items.remove(0);
                        iconLayout.findViewById(ResourceIds.getId("tap_button")).setVisibility(View.INVISIBLE);
                        iconLayout.findViewById(ResourceIds.getId("empty_label")).setVisibility(View.INVISIBLE);
                        ((ImageView) iconLayout.findViewById(ResourceIds.getId("background"))).setImageResource(ResourceIds.getDrawable("hr_item"));
                        if (item.getBaseCacheKey() != null) {
                            ((RPGPlusAsyncImageView) iconLayout.findViewById(ResourceIds.getId("item_icon"))).loadImage(ImagePaths.storeItemRetinaPath(item
                                    .getBaseCacheKey()));
                        }
                        // If this is a special item, put the name, otherwise put the percentage
                        if (item.getCategory() == HrItemModel.Category.SPECIAL) {
                            ((AutoResizeTextView) iconLayout.findViewById(ResourceIds.getId("description"))).setText(item.getName());
                        } else {
                            ((CustomTextView) iconLayout.findViewById(ResourceIds.getId("percentage"))).setText(NumberFormatter.format(item.getAmount()) + "%");
                        }
                        FormattingTimerTextView timer = (FormattingTimerTextView) iconLayout.findViewById(ResourceIds.getId("item_time_left"));
                        // A nonzero remainingSeconds wins: the timer counts down to now plus that
                        // many seconds, so 90 seconds gives an end time 90000 ms ahead, updated
                        // every 1000 ms. Only with no time left and a nonzero count is the count
                        // shown instead; with both zero the view is not touched.
                        if (item.remainingSeconds != 0) {
                            // The format uses arguments 2 to 4 as two-digit hours, minutes and
                            // seconds.
                            timer.setTimeFormat("%2$02dh:%3$02dm:%4$02ds");
                            long endTime = GameServices.messageCenter.nowMillis() + (1000L * item.remainingSeconds);
                            timer.setEndTime(endTime);
                            timer.startTimer(1000);
                        } else if (item.countAvailable != 0) {
                            timer.setText(NumberFormatter.format(item.countAvailable));
                        }
                        ImageView study = (ImageView) iconLayout.findViewById(ResourceIds.getId("inner_icon"));
                        // A category with an empty iconId hides the inner icon; otherwise the
                        // drawable named by iconId is shown.
                        if (category.iconId.isEmpty()) {
                            study.setVisibility(View.INVISIBLE);
                        } else {
                            study.setImageResource(ResourceIds.getDrawable(category.iconId));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both the context and the assignee are handed over as weak references, so the use case
        // keeps no strong reference to the activity or this fragment.
        statusUseCase = new HateAndRevengeStatusUseCase(new WeakReference<Context>(getActivity()));
        // The dialog stays up until assign closes it.
        WaitDialog.show(getActivity());
        statusUseCase.loadEventDetails(new WeakReference<HateAndRevengeStatusUseCase.Assignee>(this));
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only the bought-item code refreshes the screen, and the details come from the result
        // intent's "details" extra rather than a new load.
        if (resultCode == RESULT_BOUGHT_ITEM) {
            WeakReference<Context> weakReference = new WeakReference<Context>(getActivity());
            WeakReference<HateAndRevengeStatusUseCase.Assignee> weakThis = new WeakReference<HateAndRevengeStatusUseCase.Assignee>(this);
            HrEventDetailsControllerResponse details = (HrEventDetailsControllerResponse) data.getSerializableExtra("details");
            statusUseCase.assignDetails(weakReference, weakThis, details);
        }
    }

    @Override
    public void onClick(final View v) {
        // The tag was set to the slot id in assign, and only those slot layouts are registered
        // with this listener.
        int slotId = (Integer) v.getTag();
        Intent intent = new Intent();
        intent.setClass(getActivity(), HateAndRevengeStoreActivity.class);
        intent.putExtra("slot_id", slotId);
        // is_replace is true when the slot already holds an item in the last details assigned.
        intent.putExtra("is_replace", slotIds.contains(slotId));
        // onActivityResult checks only the result code, not this request code.
        startActivityForResult(intent, 1005);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated without attaching to the container; the view is returned and also kept for
        // assign.
        rootView = inflater.inflate(ResourceIds.getLayout("hate_and_revenge_status"), container, false);
        return rootView;
    }
}
