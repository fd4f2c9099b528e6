/*
 * Map controller for visiting a rival's neighbourhood. onEnter resets the job queue, takes the
 * RivalInfo passed as its first argument, switches the HUD to rival mode, builds the rival's
 * combat stats, marks robbable buildings with a fight icon and sets the first character fighting
 * when the rival is fightable; onExit cancels jobs, clears the rival, stops listening and hides
 * the views. Taps go through createManipulator and canTarget, updateTargetInfo fills the job bar
 * for a chosen target, and updateInfoBars swaps back to the area bar.
 */
package unnamed;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.callbacks.ShakeListener;
import jp.talveren.rpgplus.controller.manipulator.Manipulator;
import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.RivalInfo;
import jp.talveren.rpgplus.data.RobbablePlayerBuilding;
import jp.talveren.rpgplus.data.databaserow.CharacterClassBuff;
import jp.talveren.rpgplus.game.activities.map.MapView;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.profile.person.PersonProfileActivity;
import jp.talveren.rpgplus.game.controller.MapViewController;

public class RivalHoodController extends MapViewController implements View.OnClickListener, ShakeListener
{
    /**
     * Set in onEnter and cleared in onExit; canTarget and updateTargetInfo treat null as no rival
     * loaded.
     */
    public RivalInfo rivalInfo;
    /**
     * Built in onEnter from the rival's class buffs and building list.
     */
    public HardCoreBossModel rivalPlayer;
    public final ActivityJobQueue rivalState;

	public RivalHoodController( MapViewActivity activity, MapView view, Map<MapViewController.ControllerId, MapViewController> controllers )
	{
		super( MapViewController.ControllerId.RivalHood, activity, view, controllers );

        // The queue holds the activity only through a weak reference.
        this.rivalState = new ActivityJobQueue(new WeakReference<>(activity));
	}

    public static ActivityJobQueue getRivalState(RivalHoodController controller) {
        return controller.rivalState;
    }

    /**
     * Static wrapper around updateInfoBars for callers holding the controller.
     */
    public static void updateInfoBars(RivalHoodController controller) {
        controller.updateInfoBars();
    }

    /**
     * Profile button handler: publishes the current rival on AreaSessionManager before opening
     * PersonProfileActivity in rival mode with the rival profile title.
     */
    @Override
    public void onClick(View v) {
        AreaSessionManager.instance.rival = this.rivalInfo;
        Intent intent = new Intent(this.activity, PersonProfileActivity.class);
        String title = this.activity.getString(R.string.rivals_rival_profile);
        intent.putExtra("jp.talveren.rpgplus.extras.title", title);
        intent.putExtra("jp.talveren.rpgplus.extras.type", "rival");
        this.activity.startActivity(intent);
    }

    @Override
    public void onEnter(Object... args)
	{
        // Clearing counts and resetting the current job drops state left over from an earlier
        // visit before the new rival is loaded.
        this.rivalState.counts.clear();
        if(this.rivalState.currentJob != null) {
            this.rivalState.currentJob.job.reset();
        }

        // args[0] must be a RivalInfo: no arguments throws ArrayIndexOutOfBoundsException, another
        // type ClassCastException.
        this.rivalInfo = (RivalInfo)args[0];
        View fightResultButton = this.activity.findViewById(R.id.fight_result_button);
        // The fight result button is INVISIBLE, so it keeps its layout space.
        fightResultButton.setVisibility(View.INVISIBLE);

        showViews(R.id.include_area_info_bar, R.id.player_profile_button, R.id.move_area_button);

        TextView profileText = (TextView) this.findView(R.id.player_profile_textview);
        profileText.setText(R.string.rivals_rivals_profile);

        ImageView profileImage = (ImageView) this.findView(R.id.player_profile_imageview);
        profileImage.setImageResource(R.drawable.hud_friend);

        RivalHoodController controller = this;
        int[] profileButtonIds = new int[]{R.id.player_profile_button};
        // The controller is its own listener for the profile button, so taps reach onClick.
        controller.setClickListeners(controller, profileButtonIds);

        ImageView moveAreaImage = (ImageView) this.findView(R.id.move_area_imageview);
        moveAreaImage.setImageResource(R.drawable.map_to_my_base2x);

        setTextRes(R.id.move_area_textview, R.string.mapview_tv_hood);

        // AreaSessionManager.instance.rival must already hold a rival with a non-null mRival.
        // onEnter does not set it; only onClick does.
        List<CharacterClassBuff> buffs = GameDataManager.INSTANCE.getBuffsForClass(AreaSessionManager.instance.rival.mRival.mCharacterClassId);
        // The rival's stats combine class buffs with that player's building list.
        BuildingList buildingList = LeaderboardCache.INSTANCE.getOrCreate(this.rivalInfo.mRival.mPlayerID);
        List<PlayerBuildingState> buildings = buildingList.getBuildings();
        this.rivalPlayer = this.rivalInfo.getPlayerWithStats(buffs, buildings);
        // The rival's health timer is active only when the rival can be fought.
        this.rivalPlayer.healthTimerActive = this.rivalInfo.mIsFightable;

        // Mark robbable buildings with the fight icon
        Iterator iterator = GameHolder.instance.map.mAllObjects.iterator();
        // Walks every map object until the iterator is empty and then breaks out. A robbable
        // building gets the fight icon slot only if it lacks it, so re-entering adds no duplicate,
        // and it skips markNeedsUpdate; every other building, including one without a
        // playerBuilding or robbable values, is marked for update; objects that are not buildings
        // are skipped.
        while(true) {
            if(!iterator.hasNext()) {
            } else {
                Object mapObject = iterator.next();
                if ((mapObject instanceof BuildingSprite)) {
                    PlayerBuilding playerBuilding = ((BuildingSprite) mapObject).buildingInstance.playerBuilding;
                    if (playerBuilding != null) {
                        RobbablePlayerBuilding robbable = playerBuilding.mRobbablePlayerBuildingValues;
                        if (robbable != null && robbable.mIsRobbable) {
                            if (!((BuildingSprite) mapObject).hasSlot(R.drawable.icon_pickup_fight)) {
                                BuildingSprite buildingSprite = (BuildingSprite) mapObject;
                                int[] iconIds = new int[]{R.drawable.icon_pickup_fight};
                                buildingSprite.addSlots(iconIds);
                            }
                            continue;
                        }
                    }

                    ((BuildingSprite) mapObject).markNeedsUpdate();
                    continue;
                } else {
                    continue;
                }
            }
            break;
        }

        // The first entry of the map's character list is the one set fighting, so that list must
        // not be empty for a fightable rival.
        if(this.rivalInfo.mIsFightable) {
            GameHolder.instance.map.mCharacters.get(0).startFighting();
        }

        // Leaves the area bar shown and the job bar hidden until a target is chosen.
        this.updateInfoBars();

        // Paired with removeListener in onExit, so the controller is a sound library listener only
        // during a visit.
        GameServices.getDataStore().soundLibrary.addListener(this);
    }

    @Override
    public void onExit()
	{
        // Jobs are cancelled before rivalInfo is cleared; afterwards canTarget refuses characters.
        this.reset();
        this.rivalInfo = null;
        GameServices.getDataStore().soundLibrary.removeListener(this);
        this.hideViews(new int[]{R.id.include_area_info_bar, R.id.player_profile_button, R.id.fight_result_button, R.id.include_job_info_bar});
    }

    @Override
    public void onShake() {
        // The ShakeCommand is posted through the network manager's runOnUiThread, so it runs on
        // the UI thread.
        GameServices.getNetworkManager().runOnUiThread(new ShakeCommand(this.activity, null));
    }

    @Override
    public void reset()
	{
		this.rivalState.cancel();
	}

    public static boolean canTarget(RivalHoodController controller, MapObject target) {
        return controller.canTarget(target);
    }

    @Override
    public Manipulator createManipulator( MotionEvent event )
	{
        // While the job queue is busy no object is hit-tested, so the tap action gets a null
        // target.
        MapObject target = this.rivalState.isBusy() ? null : this.findObjectAt(event);
        return new MapTileClickAction(this, this.mapView, target, event.getX(), event.getY());
	}

    /**
     * A building that can't be targeted shows RivalCantAttackDialog; a targetable one with a
     * bossEncounter is queued on rivalState; a targetable one without an encounter does nothing.
     */
    public void onBuildingTap(BuildingSprite buildingSprite) {
		if(!this.canTarget(buildingSprite)) {
			new RivalCantAttackDialog(this.activity, buildingSprite, 1).show();
		} else if(buildingSprite.bossEncounter != null) {
			this.rivalState.execute(buildingSprite.bossEncounter);
		}
	}

    /**
     * A building is targetable exactly when its robbable values say mIsRobbable; a character only
     * while a fightable rival is loaded; any other object, or a building lacking playerBuilding or
     * robbable values, gives false.
     */
    public final boolean canTarget( MapObject target )
	{
        boolean result = false;
        if((target instanceof BuildingSprite)) {
            PlayerBuilding playerBuilding = ((BuildingSprite) target).buildingInstance.playerBuilding;
            if(playerBuilding != null) {
                RobbablePlayerBuilding robbable = playerBuilding.mRobbablePlayerBuildingValues;
                if(robbable != null) {
                    result = robbable.mIsRobbable;
                }
            }
        } else {
            if((target instanceof MapCharacter) && this.rivalInfo != null && this.rivalInfo.mIsFightable) {
                result = true;
            }
        }

        return result;
	}

    /**
     * Fills the job info bar for the chosen target and swaps it in for the area bar. Fonts are set
     * on seven text views each time, and both branches fall back to generic text when no rival is
     * loaded.
     */
    public static void updateTargetInfo(RivalHoodController raidController, MapObject obj) {
		TextView target_name_text = (TextView) raidController.findView(R.id.target_name_textview);
		target_name_text.setTypeface(FontLibrary.vonnesFont);
		target_name_text = (TextView) raidController.findView(R.id.job_name_textview);
		target_name_text.setTypeface(FontLibrary.vonnesFont);
		target_name_text = (TextView) raidController.findView(R.id.job_payout_textview);
		target_name_text.setTypeface(FontLibrary.vonnesFont);
		target_name_text = (TextView) raidController.findView(R.id.job_xp_textview);
		target_name_text.setTypeface(FontLibrary.vonnesFont);
		target_name_text = (TextView) raidController.findView(R.id.job_consume_quantity_textview);
		target_name_text.setTypeface(FontLibrary.vonnesFont);
		target_name_text = (TextView) raidController.findView(R.id.requires_title_textview);
		target_name_text.setTypeface(FontLibrary.vonnesFont);
		target_name_text = (TextView) raidController.findView(R.id.reward_title_textview);
		target_name_text.setTypeface(FontLibrary.vonnesFont);

		// rival and username stay null without rivalInfo, for example after onExit.
		Player rival = null;
		if(raidController.rivalInfo != null) {
			rival = raidController.rivalInfo.mRival;
		}

		String username = null;
		if(rival != null) {
			username = rival.mUsername;
		}

		// A building shows "Name - " as target and "Raid <user>'s Name" as job, with the stamina
		// cost taken from its encounter's energyRequired.
		if((obj instanceof BuildingSprite)) {
			String buildingName = ((BuildingSprite)obj).buildingInstance.building.mName;
			raidController.setText(R.id.target_name_textview, buildingName + " - ");
			StringBuilder jobName = new StringBuilder("Raid ");
			if(username != null) {
                jobName.append(username);
				// Possessive form: a name ending in "s" gets only an apostrophe, while "Ace"
				// gives "Raid Ace's Barracks".
				if(username.endsWith("s")) {
                    jobName.append("' ");
                } else {
                    jobName.append("'s ");
                }
			}

			jobName.append(buildingName);
			raidController.setText(R.id.job_name_textview, jobName.toString());
			JobData encounter = obj.bossEncounter;
			if(encounter != null) {
				StringBuilder staminaText = CommonUtils.newStringBuilder("");
				staminaText.append(encounter.energyRequired);
				raidController.setText(R.id.job_consume_quantity_textview, staminaText.toString());
			}
		} else if((obj instanceof MapCharacter)) {
			StringBuilder fightText = null;
			if(username != null) {
				raidController.setText(R.id.target_name_textview, username + " - ");
				fightText = new StringBuilder("Fight ");
				fightText.append(username);
				raidController.setText(R.id.job_name_textview, fightText.toString());
			} else {
				raidController.setText(R.id.target_name_textview, "");
				raidController.setText(R.id.job_name_textview, "Fight");
			}

			RivalInfo currentRival = raidController.rivalInfo;
			if(currentRival == null) {
				raidController.setText(R.id.job_consume_quantity_textview, "?");
			} else {
				StringBuilder staminaText = CommonUtils.newStringBuilder("");
				int staminaCost = raidController.rivalInfo.mStaminaCostToFight;
				staminaText.append(staminaCost);
				raidController.setText(R.id.job_consume_quantity_textview, staminaText.toString());
			}
		}

		// Payout is always shown as "$?", and loot, required item and XP views are hidden for
		// rival targets.
		raidController.setText(R.id.job_payout_textview, "$?");
		int[] hiddenJobViews = new int[]{R.id.job_loot_bag_imageview, R.id.first_required_item_asyncimageview,
				R.id.second_required_item_asyncimageview, R.id.job_xp_icon_imageview, R.id.job_xp_textview};
		raidController.hideViews(hiddenJobViews);
		raidController.setImageRes(R.id.job_consume_icon_imageview, R.drawable.profile_stamina_icon); // Stamina icon
		int[] areaBarIds = new int[]{R.id.include_area_info_bar};
		raidController.hideViews(areaBarIds);
		int[] jobBarIds = new int[]{R.id.include_job_info_bar};
		raidController.showViews(jobBarIds);
	}

    /**
     * Reverse of the last step of updateTargetInfo: job bar hidden, area bar shown.
     */
    public final void updateInfoBars()
	{
		int[] jobBarIds = new int[]{R.id.include_job_info_bar};
		this.hideViews(jobBarIds);

		int[] areaBarIds = new int[]{R.id.include_area_info_bar};
		this.showViews(areaBarIds);
	}

    /**
     * Returns value unchanged; the controller argument is not used.
     */
    public static boolean passThrough(RivalHoodController controller, boolean value) {
        return value;
    }
}
