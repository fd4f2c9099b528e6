/*
 * Drives the map while it is in the Area state: it shows details for a tapped job target, runs
 * jobs and walks the avatar. onEnter binds the info-panel views, starts the shared JobExecutor and
 * subscribes to accelerometer shakes. onExit stops the executor through reset, clears selections
 * and unsubscribes. Each touch gets a fresh AreaCameraManipulator. Its onSelect either walks the
 * avatar, activates a map item, runs the target's job, or selects the target and fills the info
 * panel through showObjectDetails.
 */
package jp.talveren.rpgplus.game.controller;

import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.controller.manipulator.CameraManipulator;
import jp.talveren.rpgplus.controller.manipulator.Manipulator;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.JobReq;
import jp.talveren.rpgplus.game.CCActivePlayer;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.map.CCMapView;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity$LootCollector;
import jp.talveren.rpgplus.game.activities.tutorial.Tutorial;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.font.FontManager;
import jp.talveren.rpgplus.game.model.CCCharacter;
import jp.talveren.rpgplus.game.model.CCMapAreaBuilding;
import jp.talveren.rpgplus.game.model.area.AreaModel;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.game.model.graphics.MapItem;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.AssetUtils;
import jp.talveren.rpgplus.game.util.IsoMath;
import jp.talveren.rpgplus.job.JobExecutor;
import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.common.callbacks.ShakeListener;

public class AreaController extends MapViewController implements ShakeListener {
    private ImageView lootIcon;

    /**
     * There are only two slots. showObjectDetails fills at most these two and hides any it leaves
     * unused.
     */
    private AsyncImageView[] requirementIcons;
    private View infoPanel;
    private View jobPanel;
    private TextView nameText;
    private TextView jobNameText;
    private TextView payoutText;
    private TextView expText;
    private TextView energyText;

    /**
     * Package-visible so that the nested manipulator can start jobs and check whether the executor
     * is busy or executing.
     */
    final JobExecutor jobExecutor;

    public AreaController(MapViewActivity mapViewActivity, CCMapView view, Map<MapViewController$State, MapViewController> states) {
        this(MapViewController$State.Area, mapViewActivity, view, states);
    }

    /**
     * Lets a subclass run this behaviour under another state key. The public constructor always
     * passes State.Area.
     */
    protected AreaController(MapViewController$State controllerType, MapViewActivity mapViewActivity, CCMapView view, Map<MapViewController$State, MapViewController> states) {
        super(controllerType, mapViewActivity, view, states);
        // The executor holds the activity only through a weak reference, so the executor alone
        // does not keep the activity reachable.
        jobExecutor = new JobExecutor(new WeakReference<MapViewActivity>(mapViewActivity));
    }

    protected void bindViews() {
        nameText = (TextView) findViewById(R.id.area_info_name);
        nameText.setTypeface(FontManager.getVonnesFont());
        jobNameText = (TextView) findViewById(R.id.area_info_job_name);
        jobNameText.setTypeface(FontManager.getVonnesFont());
        payoutText = (TextView) findViewById(R.id.area_info_payout);
        payoutText.setTypeface(FontManager.getVonnesFont());
        expText = (TextView) findViewById(R.id.area_info_exp);
        expText.setTypeface(FontManager.getVonnesFont());
        lootIcon = (ImageView) findViewById(R.id.area_info_loot_icon);
        energyText = (TextView) findViewById(R.id.area_info_energy_cost);
        energyText.setTypeface(FontManager.getVonnesFont());
        requirementIcons = new AsyncImageView[]{
                (AsyncImageView) findViewById(R.id.area_info_requirement_1),
                (AsyncImageView) findViewById(R.id.area_info_requirement_2),
        };
        this.infoPanel = findViewById(R.id.area_info_activity_status);
        jobPanel = findViewById(R.id.process_timer);

        TextView desc = (TextView) findViewById(R.id.area_info_payout_text);
        desc.setTypeface(FontManager.getVonnesFont());
        desc = (TextView) findViewById(R.id.area_info_exp_text);
        desc.setTypeface(FontManager.getVonnesFont());
    }

    @Override
    protected Manipulator getManipulatorFor(MotionEvent event) {
        // The target is passed on exactly as found. onSelect treats a null target as a tap on
        // empty ground.
        CCMapObject target = findTargetFor(event);
        return new AreaCameraManipulator(this, mView, target, event.getX(), event.getY());
    }

    @Override
    public void onEnter(Object... parameters) {
        // Call bind views on each entry to the state
        bindViews();
        jobExecutor.onEnter();

        // Registered here and removed in onExit, so shakes reach this controller only while the
        // Area state is active.
        Game.device().addListenerAccelerometer(this);
    }

    /**
     * Clean up MapView is about to go away
     */
    @Override
    public void onExit() {
        reset();
        unselectAll();

        // Stop listening for shakes
        Game.device().removeListenerAccelerometer(this);
    }

    /**
     * Restore the MapView to a default state
     */
    @Override
    public void reset() {
        jobExecutor.onExit();
    }


    /**
     * Only buildings and characters get details. For any other object the area info view is shown
     * instead, and the panel keeps its previous contents.
     */
    final void showObjectDetails(CCMapObject object) {
        CCActivePlayer activePlayer = CCGameInformation.getInstance().mActivePlayer;

        String jobName = "";
        if (object instanceof CCMapAreaBuilding) {
            jobName = ((CCMapAreaBuilding) object).mBuilding.mName;
        } else if (object instanceof CCCharacter) {
            jobName = object.mObjectName;
        } else {
            mMapViewActivity.showAreaInfo();
            return;
        }

        showViews(
                R.id.area_controller_id_0335,
                R.id.area_info_exp);
        nameText.setText(String.format("%s - ", Game.localize(jobName)));
        jobNameText.setText(Game.localize(object.mMapJob.mName));

        int moneyPayoutMin = object.mMapJob.getMoneyPayoutMin();
        int moneyPayoutMax = object.mMapJob.getMoneyPayoutMax();

        // Values above 100000 are shown in thousands using integer division. For example, 250000
        // gives "250k" and 100999 gives "100k", while exactly 100000 stays "100000".
        String minStrDisplay = (moneyPayoutMin > 100000) ? (moneyPayoutMin / 1000) + "k" : Integer.toString(moneyPayoutMin);
        String maxStrDisplay = (moneyPayoutMax > 100000) ? (moneyPayoutMax / 1000) + "k" : Integer.toString(moneyPayoutMax);

        String payoutText;
        // Equal bounds collapse to one figure. For example, 500 and 1500 give "$500 - $1500",
        // while 800 and 800 give "$800".
        if (moneyPayoutMin != moneyPayoutMax) {
            payoutText = String.format("$%s - $%s", minStrDisplay, maxStrDisplay);
        } else {
            payoutText = String.format("$%s", maxStrDisplay);
        }
        this.payoutText.setText(payoutText);
        expText.setText(Integer.toString(object.mMapJob.getExpPayout()));
        // The loot icon appears for any positive drop chance, however small. Otherwise it is
        // removed from the layout.
        if (object.mMapJob.mLootDropChance > 0f) {
            lootIcon.setVisibility(View.VISIBLE);
        } else {
            lootIcon.setVisibility(View.GONE);
        }
        energyText.setText(Integer.toString(object.mMapJob.mEnergyRequired));
        setViewImageResource(R.id.area_info_energy_icon, R.drawable.icon_energy_full);

        final Resources resources = RPGPlusApplication.getContext().getResources();
        // The red box background marks a requirement the player does not hold in enough quantity.
        // A cleared background means the requirement is met.
        Drawable noIcon = resources.getDrawable(R.drawable.red_box_notif_feed);
        View lootHolder = infoPanel.findViewById(R.id.loot_holder);

        List<JobReq> requirements = object.mMapJob.mJobRequirements;
        int offset = 0;
        // Each requirement fills the next slot, and the loop stops after the second. With three
        // requirements, the third is never shown.
        if (requirements != null && requirements.size() > 0) {
            for (JobReq requirement : requirements) {
                Item item = object.mMapJob.getRequiredItem(requirement);
                requirementIcons[offset].setUrl(AssetUtils.getItemImagePath(item));
                if (activePlayer.getItemQuantity(item.mId) < requirement.mQuantity) {
                    requirementIcons[offset].setBackgroundDrawable(noIcon);
                } else {
                    requirementIcons[offset].setBackgroundDrawable(null);
                }
                requirementIcons[offset++].setVisibility(View.VISIBLE);
                if (offset == 2) break;
            }
            lootHolder.setPadding(0, 0, (int) resources.getDimension(R.dimen.area_info_loot_padding_with_reqs), 0);

        } else {
            lootHolder.setPadding(0, 0, (int) resources.getDimension(R.dimen.area_info_loot_padding_no_reqs), 0);
        }
        // Hides the slots left unused. With one requirement, offset is 1 here and only slot 1 is
        // hidden. With none, both slots are hidden.
        for (; offset < 2; offset++) {
            requirementIcons[offset].setVisibility(View.GONE);
        }
        infoPanel.setVisibility(View.VISIBLE);
        jobPanel.setVisibility(View.GONE);
    }

    @Override
    public void onShake() {
        // Loot collection is handed to the scheduler to run on the UI thread, instead of running
        // inside the shake callback itself.
        Game.scheduler().runInUI(new MapViewActivity$LootCollector(mMapViewActivity, null));
    }

    public static class AreaCameraManipulator extends CameraManipulator {
        final AreaController areaController;

        public AreaCameraManipulator(AreaController areaController, CCMapView view, CCMapObject target, float grabX, float grabY) {
            super(view, target, grabX, grabY);
            this.areaController = areaController;
        }

        @Override
    	public void onSelect(int numberOfTapsMade) {
            // This branch handles a tap on empty ground, or any tap while the tutorial is
            // progressing and a job is busy. The avatar walks only when no job is executing, and
            // the area info view is shown in every case.
            if (mTarget == null || (Tutorial.getInstance().isProgressing() && areaController.jobExecutor.isBusy())) {
                if (!areaController.jobExecutor.isExecuting()) {
                    moveAvatar();
                }
                areaController.mMapViewActivity.showAreaInfo();
                return;
            }

            // Map items react to the tap on their own
            if (mTarget instanceof MapItem) {
                MapItem mapItem = (MapItem) mTarget;
                mapItem.activate(areaController.mMapViewActivity);
                areaController.mMapViewActivity.showAreaInfo();
            } else {
                // A double tap runs the job when the target can be activated, except while the
                // tutorial is both progressing and transitioning. After a run the target is
                // unselected, and area info is shown even when nothing ran.
                if (numberOfTapsMade == 2) {
                    if (mTarget.canBeActivated()) {
                        if (!Tutorial.getInstance().isProgressing() || !Tutorial.getInstance().isTransitioning()) {
                            activateObject();
                            mTarget.unselect();
                        }
                    }
                    areaController.mMapViewActivity.showAreaInfo();
                } else if (Game.preferences().getBoolean("oneClickJobs", false)) {
                    activateObject();
                    areaController.showObjectDetails(mTarget);
                } else {
                    mTarget.select();
                    areaController.showObjectDetails(mTarget);
                }
            }
        }

        @Override
    	public void onUnSelect() {
            if (mTarget != null) {
                mTarget.unselect();
            }
        }

        protected void activateObject() {
        	areaController.jobExecutor.execute(mTarget.getMapJob());
        }

        protected void moveAvatar() {
            final PointF grid = IsoMath.projectFromPixelToGrid(mGrabX, mGrabY, mCamera);
            // CCMapLocation takes the grid y first and x second. The casts truncate the float grid
            // coordinates toward zero.
            final CCMapLocation targetLocation = new CCMapLocation((int) grid.y, (int) grid.x);
            final AreaModel model = CCMapCity.getInstance().mAreaModel;
            // Taps on cells that are not walkable are ignored, and the avatar stays where it is.
            if (model.mGrid.isWalkable(targetLocation)) {
                model.mAvatar.moveToSpecifiedLocation(targetLocation);
            }
        }
    }
}
