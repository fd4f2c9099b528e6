/*
 * Drives tap handling on the area map and its job info bar. Each touch gets a JobMapManipulator
 * for the object under the finger. Its onTap picks up loot, queues a job on a double tap, or shows
 * the tapped object's job details; otherwise it walks the avatar to the tapped tile. Jobs go
 * through a job queue bound to the activity, which reset cancels. onEnter binds the views and
 * registers for shake events, and onExit undoes this; showJobInfo writes into the views bound
 * there.
 */
package unnamed;

import android.app.Activity;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.callbacks.ShakeListener;
import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.controller.manipulator.Manipulator;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.JobReq;
import jp.talveren.rpgplus.game.activities.map.MapView;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.controller.MapViewController;
import jp.talveren.rpgplus.game.model.area.AreaModel;

/**
 * Handles taps on the area map and shows the job info of the tapped object
 *
 */
public class JobInfoController extends MapViewController implements ShakeListener {

    /**
     * Job queue for this activity, shared by tap handling, onEnter and reset; its busy state and
     * pending commands decide what a tap may do.
     */
    public final ActivityJobQueue infoBarState;

    public TextView jobNameText;

    public TextView jobXpText;

    public TextView targetNameText;

    public ImageView lootBagImage;

    public TextView jobPayoutText;

    public TextView consumeQuantityText;

    public RPGPlusAsyncImageView[] requiredItemViews;

    public View jobInfoBar;

    public View areaInfoBar;

    public JobInfoController(MapViewActivity activity, MapView parent, Map<ControllerId, MapViewController> controllers) {
        super(ControllerId.Area, activity, parent, controllers);
        infoBarState = new ActivityJobQueue(new WeakReference<Activity>(activity));
    }

    /**
     * Called from onEnter, so these view fields stay null until the controller has been entered.
     */
    public void bindViews() {
        targetNameText = (TextView) findView(R.id.target_name_textview);
        targetNameText.setTypeface(FontLibrary.vonnesFont);
        jobNameText = (TextView) findView(R.id.job_name_textview);
        jobNameText.setTypeface(FontLibrary.vonnesFont);
        jobPayoutText = (TextView) findView(R.id.job_payout_textview);
        jobPayoutText.setTypeface(FontLibrary.vonnesFont);
        jobXpText = (TextView) findView(R.id.job_xp_textview);
        jobXpText.setTypeface(FontLibrary.vonnesFont);
        lootBagImage = (ImageView) findView(R.id.job_loot_bag_imageview);
        consumeQuantityText = (TextView) findView(R.id.job_consume_quantity_textview);
        consumeQuantityText.setTypeface(FontLibrary.vonnesFont);
        requiredItemViews = new RPGPlusAsyncImageView[]{
                (RPGPlusAsyncImageView) findView(R.id.first_required_item_asyncimageview),
                (RPGPlusAsyncImageView) findView(R.id.second_required_item_asyncimageview)};

        jobInfoBar = findView(R.id.include_job_info_bar);
        areaInfoBar = findView(R.id.include_area_info_bar);

        ((TextView) findView(R.id.requires_title_textview)).setTypeface(FontLibrary.vonnesFont);
        ((TextView) findView(R.id.reward_title_textview)).setTypeface(FontLibrary.vonnesFont);
    }

    @Override
    public void onEnter(Object... args) {
        bindViews();
        // Clears leftover counts and resets the current job, if any, so a re-entered map starts
        // from a clean queue state.
        infoBarState.counts.clear();
        if (infoBarState.currentJob != null) {
            infoBarState.currentJob.job.reset();
        }
        GameServices.getDataStore().soundLibrary.addListener(this);
    }

    @Override
    public void onExit() {
        reset();
        clearManipulators();
        GameServices.getDataStore().soundLibrary.removeListener(this);
    }

    @Override
    public void onShake() {
        // Runs the ShakeCommand on the UI thread rather than on the calling thread.
        GameServices.getNetworkManager().runOnUiThread(new ShakeCommand(activity, null));
    }

    @Override
    public void reset() {
        infoBarState.cancel();
    }

    /**
     * Handles one gesture: target is the object found under the touch point, or null, and the
     * start coordinates are where the touch began.
     */
    protected class JobMapManipulator extends MapGestureHandler {
        public JobMapManipulator(MapView container, MapObject target, float screenX, float screenY) {
            super(container, target, screenX, screenY);
        }

        @Override
        public void onTap(int taps) {
            // while the tutorial runs, a tap only shows the job when no job is running or queued
            if (target != null && (!TutorialManager.INSTANCE.started
                    || (!infoBarState.isBusy() && infoBarState.pendingCommands.isEmpty()))) {
                // Loot is picked up on any tap count, ahead of the double-tap check.
                if (target instanceof MapLootItem) {
                    ((MapLootItem) target).pickUp(activity);
                    activity.refreshButtons();
                } else if (taps == 2) {
                    if (target.isTappable()) {
                        TutorialManager tips = TutorialManager.INSTANCE;
                        if (!tips.started || !tips.waitingForAdvance) {
                            queueJob();
                            target.show();
                        }
                    }
                    activity.refreshButtons();
                } else {
                    // A single tap queues the job only when the oneClickJobs preference is on
                    // (default off); otherwise the target is hidden until onReset shows it again.
                    // The info bar is filled in both cases.
                    if (GameServices.getUpdateManager().preferences.getBoolean("oneClickJobs", false)) {
                        queueJob();
                    } else {
                        target.hide();
                    }
                    showJobInfo(target);
                }
            } else {
                // With no qualifying target, or a tap blocked by the tutorial, the avatar walks to
                // the tapped tile only if no job is running.
                if (!infoBarState.isBusy()) {
                    walkAvatarToTarget();
                }
                activity.refreshButtons();
            }
        }

        @Override
        public void onReset() {
            if (target != null) {
                target.show();
            }
        }

        public void queueJob() {
            // Queues the target's boss encounter as the job; target is non-null here because onTap
            // checked it.
            infoBarState.execute(target.bossEncounter);
        }

        public void walkAvatarToTarget() {
            // The start point is converted to tile coordinates through the camera, and the
            // location is built from y first, then x, each truncated: grid (3.7, 5.2) gives (5,
            // 3). Unwalkable tiles are ignored.
            PointF grid = TileMath.screenToTile(startX, startY, camera);
            CCMapLocation location = new CCMapLocation((int) grid.y, (int) grid.x);
            AreaScene model = GameHolder.instance.map;
            if (model.mGrid.isWalkable(location)) {
                model.mAvatar.walkTo(location);
            }
        }
    }

    @Override
    public Manipulator createManipulator(MotionEvent event) {
        return new JobMapManipulator(mapView, findObjectAt(event), event.getX(), event.getY());
    }

    /**
     * Fills the job info bar for a building or character target and swaps it in for the area bar;
     * any other object type leaves the bars unchanged and only refreshes the buttons.
     */
    public final void showJobInfo(MapObject target) {
        AllianceArmyModel playerState = GameDataManager.INSTANCE.playerState;

        String targetName;
        if (target instanceof PlayerBuilding2) {
            targetName = ((PlayerBuilding2) target).building.mName;
        } else if (target instanceof MapCharacter) {
            targetName = target.name;
        } else {
            String.format("Job info for unknown type of map object - %s", target.getClass().getSimpleName());
            activity.refreshButtons();
            return;
        }

        showViews(new int[]{R.id.job_xp_icon_imageview, R.id.job_xp_textview});

        String bossName = target.bossEncounter.displayName;

        // Falls back to the encounter's name when the display name is null or only whitespace.
        if (bossName == null || bossName.trim().length() <= 0)
            bossName = target.bossEncounter.name;

        GameServices.identity(targetName);
        targetNameText.setText(String.format("%s - ", targetName));

        GameServices.identity(bossName);
        jobNameText.setText(bossName);
        int moneyMin = target.bossEncounter.getMoneyPayoutMinWithMastery();
        int moneyMax = target.bossEncounter.getMoneyPayoutMaxWithMastery();
        // Amounts above 100000 are shown in thousands, truncated: 250999 shows as 250k, while
        // 100000 stays 100000.
        String moneyMinText = moneyMin > 100000 ? (moneyMin / 1000) + "k" : Integer.toString(moneyMin);
        String moneyMaxText = moneyMax > 100000 ? (moneyMax / 1000) + "k" : Integer.toString(moneyMax);
        // Equal min and max collapse to one amount, such as $500; otherwise a range such as $500 -
        // $120k is shown.
        String payout_txt = moneyMin == moneyMax ? String.format("$%s", moneyMaxText)
                : String.format("$%s - $%s", moneyMinText, moneyMaxText);
        jobPayoutText.setText(payout_txt);
        jobXpText.setText(Integer.toString(target.bossEncounter.getExpPayout()));

        if (target.bossEncounter.lootDropChance > 0) {
            lootBagImage.setVisibility(View.VISIBLE);
        } else {
            lootBagImage.setVisibility(View.GONE);
        }

        consumeQuantityText.setText(Integer.toString(target.bossEncounter.energyRequired));
        setImageRes(R.id.job_consume_icon_imageview, R.drawable.profile_energy_icon);

        Drawable error_background = RPGPlusApplication.appContext.getResources().getDrawable(
                R.drawable.info_bar_missing_req_background);

        List<JobReq> required = target.bossEncounter.requirements;
        int reqIndex = 0;
        if (required != null && required.size() > 0) {
            for (JobReq requirement : required) {
                Item item = target.bossEncounter.getItemForRequirement(requirement);
                requiredItemViews[reqIndex].loadImage(ImagePaths.rowImagePath(item));

                // A slot gets the error background when the player holds fewer of that item than
                // required, and none otherwise, so a reused view loses a stale highlight.
                if (playerState.getItemQuantity(item.mId) < requirement.mQuantity) {
                    requiredItemViews[reqIndex].setBackgroundDrawable(error_background);
                } else {
                    requiredItemViews[reqIndex].setBackgroundDrawable(null);
                }
                requiredItemViews[reqIndex++].setVisibility(View.VISIBLE);
                // Only two slots exist, so requirements past the second are not shown.
                if (reqIndex == 2) {
                    break;
                }
            }
            // The requires layout gets 2dp of right padding when requirements are shown and 9dp
            // when there are none.
            jobInfoBar.findViewById(R.id.requires_layout).setPadding(0, 0, (int) RPGPlusApplication.appContext.getResources().getDimension(R.dimen.pixel_2dp), 0);
        } else {
            jobInfoBar.findViewById(R.id.requires_layout).setPadding(0, 0, (int) RPGPlusApplication.appContext.getResources().getDimension(R.dimen.pixel_9dp), 0);
        }
        for (int i = reqIndex; i < 2; i++) {
            requiredItemViews[i].setVisibility(View.GONE);
        }
        jobInfoBar.setVisibility(View.VISIBLE);
        areaInfoBar.setVisibility(View.GONE);
    }
}
