/*
 * Runs the map screen while the player visits a rival's neighborhood. onEnter takes the RivalInfo
 * passed as its first argument, builds the rival player with stats, marks robbable buildings and a
 * fightable character, and shows the default container. Each touch becomes a CameraManipulator
 * whose onSelect either runs the tapped object's map job through the shared JobExecutor, shows a
 * cannot-attack dialog, or walks the avatar to the tapped cell. robPending records whether the
 * last job started was against a building, and onClick passes that on to the attack screen. onExit
 * stops the executor, drops rivalInfo and removes the listeners and views that onEnter added.
 */
package jp.talveren.rpgplus.game.controller;

import android.content.Intent;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.controller.manipulator.CameraManipulator;
import jp.talveren.rpgplus.controller.manipulator.Manipulator;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.RivalInfo;
import jp.talveren.rpgplus.data.databaserow.CharacterClassBuff;
import jp.talveren.rpgplus.game.CCGameController;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.map.CCMapView;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity.LootCollector;
import jp.talveren.rpgplus.game.activities.profile.person.PersonProfileActivity;
import jp.talveren.rpgplus.game.activities.rivals.AttackAnimationActivity;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.datamodel.CCPlayer;
import jp.talveren.rpgplus.game.dialog.CCCantAttackRobDialog;
import jp.talveren.rpgplus.game.font.FontManager;
import jp.talveren.rpgplus.game.model.CCCharacter;
import jp.talveren.rpgplus.game.model.CCMapPlayerBuilding;
import jp.talveren.rpgplus.game.model.CCMapPlayerProp;
import jp.talveren.rpgplus.game.model.area.AreaModel;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.game.model.graphics.MapItem;
import jp.talveren.rpgplus.game.util.IsoMath;
import jp.talveren.rpgplus.job.JobExecutor;
import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.model.PlayerData;
import jp.talveren.rpgplus.model.PlayerListData;
import jp.talveren.rpgplus.common.callbacks.ShakeListener;

public class RivalHoodController extends MapViewController implements View.OnClickListener, ShakeListener {

    private final int defaultTapMode = 1;
    private final int alternateTapMode = 0;

    /**
     * Set by executeTargetJob (true only for building targets) and by robAgain; onClick reads it
     * to decide whether the attack screen gets the "robResult" extra.
     */
    boolean robPending = false;

    private RivalInfo rivalInfo;
    private CCPlayer rivalPlayer;

    /**
     * Holds the activity through a weak reference. It is started in onEnter and stopped in reset,
     * which onExit calls. While it is executing, new touches get no target.
     */
    final JobExecutor jobExecutor;

    /**
     * The two containers are shown one at a time: showTargetDetails and showDefaultLayout each
     * hide one and show the other.
     */
    private static final int SHOW_TARGET_DETAILS = R.id.incotree_top_info_container;
    private static final int SHOW_DEFAULT_LAYOUT = R.id.incotree_rob_container;

    public RivalHoodController(MapViewActivity mMapViewActivity, CCMapView mMapView, Map<State, MapViewController> interfaceControllers) {
        super(State.RivalHood, mMapViewActivity, mMapView, interfaceControllers);
        this.jobExecutor = new JobExecutor(new WeakReference<>(mMapViewActivity));
    }

    @Override
    protected Manipulator getManipulatorFor(MotionEvent event) {
        // With a null target during a running job, onSelect falls into its last branch, which then
        // skips the avatar move and only restores the default layout.
        CCMapObject target = jobExecutor.isExecuting() ? null : findTargetFor(event);
        return new CameraManipulator(mView, target, event.getX(), event.getY()) {

            private static final int workdog = 1;
            private static final int GUARD = 0;

            // Each touch builds a new manipulator, so this starts at workdog (1) for every touch.
            // It becomes GUARD (0) only when a non-robbable CCCharacter is tapped, and it is
            // passed to CCCantAttackRobDialog.
            private int dialogType = workdog;

            protected void executeTargetJob() {
                // Starting a fight job on a character clears a pending rob flag left by an earlier
                // building job.
                robPending = mTarget instanceof CCMapPlayerBuilding;
                jobExecutor.execute(mTarget.getMapJob());
            }

            protected void moveAvatarToGrab() {

                PointF grid = IsoMath.projectFromPixelToGrid(mGrabX, mGrabY, mCamera);
                // CCMapLocation takes the row (grid.y) first. The int casts truncate toward zero,
                // so a projected point of (4.8, 2.3) becomes row 2, column 4.
                CCMapLocation location = new CCMapLocation((int) grid.y, (int) grid.x);

                AreaModel areaModel = CCMapCity.getInstance().mAreaModel;
                // Cells that are not walkable are ignored, and the avatar stays where it is.
                if (areaModel.mGrid.isWalkable(location)) {
                    areaModel.mAvatar.moveToSpecifiedLocation(location);
                }
            }

            @Override
            public void onSelect(int tapCount) {

                // Robbable means a non-null target with a map job that also passes
                // isRobbableOrFightable. A target without a map job goes to the cannot-attack
                // branch even if the flags allow robbing.
                boolean isRobbable = (mTarget != null && mTarget.mMapJob != null && isRobbableOrFightable(mTarget)) ? true : false;

                if (isRobbable) {
                    // A MapItem is activated on any tap count, before the double-tap check.
                    if (mTarget instanceof MapItem) {
                        ((MapItem) mTarget).activate(mMapViewActivity);
                        showDefaultLayout();
                    } else if (tapCount == 2) {
                        if (mTarget.canBeActivated()) {
                            executeTargetJob();
                        }
                        showDefaultLayout();
                    } else {
                        if (Game.preferences().getBoolean("oneClickJobs", false)) {
                            executeTargetJob();
                        } else {
                            mTarget.select();
                        }
                        showTargetDetails(mTarget);
                    }

                } else if (!isRobbable && mTarget != null) {
                    // Props are ignored entirely
                    if (!(mTarget instanceof CCMapPlayerProp)) {
                        // Characters that cannot be fought get the GUARD dialog type; any other
                        // non-prop target keeps workdog.
                        if (mTarget instanceof CCCharacter) {
                            dialogType = GUARD;

                        }

                        if (mTarget instanceof MapItem) {
                            ((MapItem) mTarget).activate(mMapViewActivity);
                            showDefaultLayout();
                        } else if (tapCount == 2) {
                            // A double tap, or a single tap with oneClickJobs on, shows the
                            // cannot-attack dialog where a robbable target would have run its job.
                            new CCCantAttackRobDialog(mMapViewActivity, mTarget, dialogType).show();
                            showDefaultLayout();
                        } else {

                            if (Game.preferences().getBoolean("oneClickJobs", false)) {
                                new CCCantAttackRobDialog(mMapViewActivity, mTarget, dialogType).show();
                            } else {
                                mTarget.select();
                            }
                            showTargetDetails(mTarget);
                        }
                    }

                } else {

                    // Reached only when there is no target.
                    if (!jobExecutor.isExecuting()) {
                        moveAvatarToGrab();
                    }
                    showDefaultLayout();
                }
            }

            @Override
            public void onUnSelect() {
                // The target is null when the touch hit empty ground or a job was running.
                if (mTarget != null) {
                    mTarget.unselect();
                }
            }
        };
    }

    /**
     * A building qualifies only when its player building, its robbable values and the mIsRobbable
     * flag are all present and true. Any CCCharacter qualifies when rivalInfo is set and marked
     * fightable. Every other object, and null, gives false.
     */
    final boolean isRobbableOrFightable(CCMapObject mapObject) {
        boolean canBeRobbedOrFought = false;

        if (mapObject instanceof CCMapPlayerBuilding &&
                ((CCMapPlayerBuilding) mapObject).mLocalPlayerBuilding.getPlayerBuilding() != null &&
                ((CCMapPlayerBuilding) mapObject).mLocalPlayerBuilding.getPlayerBuilding().mRobbablePlayerBuildingValues != null &&
                ((CCMapPlayerBuilding) mapObject).mLocalPlayerBuilding.getPlayerBuilding().mRobbablePlayerBuildingValues.mIsRobbable) {
            canBeRobbedOrFought = true;

        } else if (mapObject instanceof CCCharacter && rivalInfo != null && rivalInfo.mIsFightable) {
            canBeRobbedOrFought = true;

        }

        return canBeRobbedOrFought;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.incotree_rob_containerButton:
                Intent startAttackAnimation = new Intent();
                startAttackAnimation.setClass(mMapViewActivity, AttackAnimationActivity.class);
                // All rival details come from rivalPlayer, which onEnter builds, so this button
                // works only between onEnter and onExit. showAnimation is always false here.
                startAttackAnimation.putExtra("rivalId", rivalPlayer.getPlayerID());
                startAttackAnimation.putExtra("rivalImageUrl", rivalPlayer.getImageBaseCacheKey());
                startAttackAnimation.putExtra("rivalOutfit", rivalPlayer.getOutfitBaseCacheKey());
                startAttackAnimation.putExtra("rivalName", rivalPlayer.getUsername());
                startAttackAnimation.putExtra("rivalLevel", rivalPlayer.getLevel());
                startAttackAnimation.putExtra("showAnimation", false);

                if (robPending) {
                    startAttackAnimation.putExtra("robResult", true);
                }

                // The activity gets the result back under request code 1337 in its
                // onActivityResult.
                mMapViewActivity.startActivityForResult(startAttackAnimation, 1337);
                break;
            case R.id.incotree_player_profile_buttonButton:

                // The profile screen is given the rival through the shared controller's
                // mPersonInfo rather than through an intent extra, so this must be set before it
                // starts.
                CCGameController.getInstance().mPersonInfo = rivalInfo;
                Intent intent = new Intent(mMapViewActivity, PersonProfileActivity.class);
                intent.putExtra("jp.talveren.rpgplus.extras.title", mMapViewActivity.getString(R.string.rivals_head_title));

                intent.putExtra("jp.talveren.rpgplus.extras.type", "rival");
                mMapViewActivity.startActivity(intent);
                break;
        }
    }

    @Override
    public void onEnter(Object... args) {
        jobExecutor.onEnter();

        // args must hold a RivalInfo at index 0. A wrong type throws ClassCastException, and empty
        // args throw ArrayIndexOutOfBoundsException.
        rivalInfo = ((RivalInfo) args[0]);
        // INVISIBLE keeps the rob button's layout space while hiding it.
        mMapViewActivity.findViewById(R.id.incotree_rob_containerButton).setVisibility(View.INVISIBLE);
        showViews(SHOW_DEFAULT_LAYOUT, R.id.incotree_player_profile_buttonButton, R.id.incotree_donate_infoView);

        TextView amountText = (TextView) findViewById(R.id.incotree_donate_infoText);
        amountText.setText(R.string.rivals_fight_for_money);

        ((ImageView) findViewById(R.id.incotree_goldIcon)).setImageResource(R.drawable.gold_icon);

        // This controller handles clicks for both buttons in onClick.
        registerAsClickListener(new int[]{R.id.incotree_player_profile_buttonButton, R.id.incotree_rob_containerButton});

        ((ImageView) findViewById(R.id.incotree_health_iconIcon)).setImageResource(R.drawable.stamina_icon);
        setViewText(R.id.incotree_health_descriptionView, R.string.turns);

        // Reads the class id from CCGameController's mPersonInfo, not from rivalInfo, so
        // mPersonInfo and its mRival must already be set when this runs.
        List<CharacterClassBuff> localClassBuffList = Game.getCharacterClassBuffsByClassId(CCGameController.getInstance().mPersonInfo.mRival.mCharacterClassId);

        // The rival must be in PlayerListData. A null result would throw on
        // getLocalPlayerBuildings.
        PlayerData globalPlayer = PlayerListData.getInstance().getPlayerById(rivalInfo.mRival.mPlayerID);
        rivalPlayer = rivalInfo.getPlayerWithStats(
                localClassBuffList, globalPlayer.getLocalPlayerBuildings());

        rivalPlayer.mIsFightable = rivalInfo.mIsFightable;

        markRobbableBuildings();

        if (rivalInfo.mIsFightable) {
            AreaModel areaModel = CCMapCity.getInstance().mAreaModel;
            // Only the first entry of mCharacters gets the attackable icon; the list must not be
            // empty.
            areaModel.mCharacters.get(0).showAttackableIcon();
        }

        showDefaultLayout();

        // Listen for shake events so the player can collect loot
        Game.device().addListenerAccelerometer(this);
    }

    /**
     * Uses the same three building checks as isRobbableOrFightable. Robbable buildings get the
     * robbable icon, and every other player building has its health bar hidden.
     */
    private void markRobbableBuildings() {

        for (CCMapObject mapObject : CCMapCity.getInstance().mAreaModel.mAllObjects) {
            if (mapObject instanceof CCMapPlayerBuilding) {
                CCMapPlayerBuilding player = (CCMapPlayerBuilding) mapObject;
                PlayerBuilding playerBuilding = player.mLocalPlayerBuilding.getPlayerBuilding();

                if (playerBuilding == null || playerBuilding.mRobbablePlayerBuildingValues == null
                        || !playerBuilding.mRobbablePlayerBuildingValues.mIsRobbable) {
                    player.hideHealthBar();
                } else {
                    player.showRobbableIcon();
                }
            }
        }
    }

    @Override
    public void onExit() {
        reset();

        // Once this is null, characters stop counting as fightable, and showTargetDetails shows
        // "?" for the fight cost.
        rivalInfo = null;

        // Pairs with the addListenerAccelerometer call in onEnter, so shakes stop collecting loot
        // after leaving.
        Game.device().removeListenerAccelerometer(this);
        hideViews(SHOW_DEFAULT_LAYOUT, SHOW_TARGET_DETAILS, R.id.incotree_player_profile_buttonButton, R.id.incotree_rob_containerButton,
                R.id.incotree_donate_infoView);
    }

    @Override
    public void reset() {
        jobExecutor.onExit();
    }

    /**
     * Runs a building's job again when it is still robbable and can be activated. If it is still
     * robbable but cannot be activated, nothing happens. If it is no longer robbable, the
     * cannot-attack dialog opens with type 1.
     */
    public void robAgain(CCMapPlayerBuilding mapPlayerBuilding) {
        if (isRobbableOrFightable(mapPlayerBuilding)) {

            if (mapPlayerBuilding.canBeActivated()) {
                robPending = true;
                jobExecutor.execute(mapPlayerBuilding.getMapJob());
            }

        } else {
            new CCCantAttackRobDialog(mMapViewActivity, mapPlayerBuilding, 1).show();
        }
    }

    final void showTargetDetails(CCMapObject mTarget) {
        ((TextView) findViewById(R.id.incotree_name)).setTypeface(FontManager.getVonnesFont());
        ((TextView) findViewById(R.id.incotree_action)).setTypeface(FontManager.getVonnesFont());
        ((TextView) findViewById(R.id.incotree_reward)).setTypeface(FontManager.getVonnesFont());
        ((TextView) findViewById(R.id.incotree_reward_end)).setTypeface(FontManager.getVonnesFont());
        ((TextView) findViewById(R.id.incotree_button_health)).setTypeface(FontManager.getVonnesFont());
        ((TextView) findViewById(R.id.incotree_button_gold_text)).setTypeface(FontManager.getVonnesFont());

        ((TextView) findViewById(R.id.incotree_button_name)).setTypeface(FontManager.getVonnesFont());

        // The username is null when rivalInfo or its rival is missing. Building titles then read
        // "Raid <building>", and character titles read "Fight".
        String rivalUsername = (rivalInfo != null && rivalInfo.mRival != null) ? rivalInfo.mRival.mUsername : null;
        if (mTarget instanceof CCMapPlayerBuilding) {
            String buildingName = ((CCMapPlayerBuilding) mTarget).mLocalPlayerBuilding.getBuilding().mName;

            setViewText(R.id.incotree_name, buildingName + " - ");

            StringBuilder sb = new StringBuilder("Raid ");
            if (rivalUsername != null) {
                // endsWith is case-sensitive: "Moss" gives "Raid Moss' Mill", while "MOSS" gives
                // "Raid MOSS's Mill".
                sb.append(rivalUsername).append((rivalUsername.endsWith("s")) ? "' " : "'s ");
            }
            sb.append(buildingName);

            setViewText(R.id.incotree_action, sb.toString());

            if (mTarget.mMapJob != null) {
                // Without a map job, the stamina text keeps whatever the last target wrote.
                setViewText(R.id.incotree_button_health, "" + mTarget.mMapJob.mStaminaRequired);
            }

        } else if (mTarget instanceof CCCharacter) {

            if (rivalUsername != null) {
                setViewText(R.id.incotree_name, rivalUsername + " - ");
                setViewText(R.id.incotree_action, "Fight " + rivalUsername);

            } else {
                setViewText(R.id.incotree_name, "");
                setViewText(R.id.incotree_action, "Fight");
            }

            // The character's stamina cost comes from rivalInfo rather than from a map job.
            setViewText(R.id.incotree_button_health, (rivalInfo == null) ? "?" : "" + rivalInfo.mStaminaCostToFight);
        }

        // The reward is always shown as unknown, and the reward end view and all four health
        // containers are hidden.
        setViewText(R.id.incotree_reward, "$?");

        hideViews(R.id.incotree_health_stamina_container, R.id.incotree_health_gold_container,
                R.id.incotree_health_exp_container, R.id.incotree_health_item_container, R.id.incotree_reward_end);

        setViewImageResource(R.id.incotree_button_health_icon_view, R.drawable.button_stamina_icon);

        // Swaps to the details container last, after every text and image is filled in.
        hideViews(SHOW_DEFAULT_LAYOUT);
        showViews(SHOW_TARGET_DETAILS);
    }

    final void showDefaultLayout() {
        hideViews(SHOW_TARGET_DETAILS);
        showViews(SHOW_DEFAULT_LAYOUT);
    }

    @Override
    public void onShake() {
        // Loot collection is run through the scheduler on the UI thread, with null as the second
        // argument.
        Game.scheduler().runInUI(new LootCollector(mMapViewActivity, null));
    }
}
