/*
 * Stats tab of the profile popup for the local player, built on ProfileStatsActivity with the
 * shared player state. populateStats sets the class button's label and destination from the class
 * id, where 0 means no class yet. When a class exists, it starts UpgradeClassNameTask, then shows
 * army stats and loads both bonus tables. bindFactionSection adds the map avatar's animation to
 * the profile image and shows a change-name button gated by the player's gold.
 */
package jp.talveren.rpgplus.game.activities.profile;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.ProfileView;
import jp.talveren.rpgplus.game.model.animation.AnimationBody;
import jp.talveren.uilib.button.ThrottleOnClickListener;

import unnamed.AllianceArmyModel;
import unnamed.AreaScene;
import unnamed.GameDataManager;
import unnamed.GameHolder;
import unnamed.NeedMoreGoldDialog;
import unnamed.PlayerHealthObserver;
import unnamed.ProfileNameChangeDialog;
import unnamed.ResourceIds;
import unnamed.UpgradeClassNameTask;

/**
 * Activity used to show the current player's stats in the profile popup.
 * 
 */
public class PlayerProfileStatsActivity extends ProfileStatsActivity {

    @Override
    public void populateStats(PlayerHealthObserver playerState) {
        super.populateStats(playerState);
        AllianceArmyModel player = (AllianceArmyModel) playerState;

        int currentClassId = player.player.mCharacterClassId;
        TextView chooseClassButton = (TextView) this.findViewById(ResourceIds.getId("choose_class_button"));
        // The listener captures the class id at populate time and holds the activity only weakly;
        // it does nothing once the context is gone.
        chooseClassButton.setOnClickListener(new ChooseClassClickListener(new WeakReference<Context>(this), currentClassId));
        // A nonzero id means a class is set: the label turns to upgrade, and the task gets the
        // database agent, which requireNonNull insists is present.
        if (0 != currentClassId) {
            chooseClassButton.setText(ResourceIds.getString("profile_stats_b_upgrade"));
            UpgradeClassNameTask upgradeClassNameTask = new UpgradeClassNameTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), player);
            upgradeClassNameTask.execute(this);
        } else {
            chooseClassButton.setText(ResourceIds.getString("profile_stats_b_choose_class"));
        }

        showArmyStats(player);

        loadBonusTable(player, true);
        loadBonusTable(player, false);
    }

    @Override
    public void bindFactionSection() {
        super.bindFactionSection();
        AreaScene areaScene = GameHolder.instance.map;
        ProfileView profile = (ProfileView) findViewById(ResourceIds.getId("profile_imageview"));
        // The avatar animation is applied only when the profile view, the avatar and its animation
        // all exist.
        if (profile != null && areaScene.mAvatar != null && areaScene.mAvatar.animation != null) {
            AnimationBody avatarBody = areaScene.mAvatar.animation;
            profile.setAnimationBody(avatarBody);
        }
        View changeNameButton = findViewById(ResourceIds.getId("changename_button"));
        changeNameButton.setOnClickListener(new ChangeNameClickListener(new WeakReference<Context>(this)));
        changeNameButton.setVisibility(View.VISIBLE);
    }

    /**
     * Name changes cost sharedGameProperty.mNameChangeCost. For example, with a cost of 100 and 80
     * gold the NeedMoreGoldDialog shows 100 against 80. With 100 gold the rename dialog opens,
     * since the check is strict.
     */
    private class ChangeNameClickListener extends ThrottleOnClickListener {

        public final WeakReference<Context> contextRef;

        public ChangeNameClickListener(WeakReference<Context> context) {
            this.contextRef = context;
        }

        @Override
        public void doOnClick(View c) {
            GameDataManager GDM = GameDataManager.INSTANCE;
            AllianceArmyModel player = GDM.playerState;
            int nameChangeCost = GDM.sharedGameProperty.mNameChangeCost;
            if (player.getGold() < nameChangeCost) {
                Context context = contextRef.get();
                if (context != null) {
                    NeedMoreGoldDialog nmgd = new NeedMoreGoldDialog(context, nameChangeCost, player.getGold());
                    nmgd.show();
                }
            } else {
                ProfileNameChangeDialog dialog = new ProfileNameChangeDialog(PlayerProfileStatsActivity.this, nameChangeCost);
                dialog.show();
            }
        }
    }

    /**
     * A class id of 0 opens PlayerClassSelectionActivity; any other id opens the paid
     * PlayerClassUpgradeActivity.
     */
    private static class ChooseClassClickListener extends ThrottleOnClickListener {

        public int classId;
        public final WeakReference<Context> contextRef;

        public ChooseClassClickListener(WeakReference<Context> context, int classIdForClick) {
            this.contextRef = context;
            this.classId = classIdForClick;
        }

        @Override
        public void doOnClick(View c) {
            Context context = contextRef.get();
            if (context != null) {
                if (0 == classId) {
                    context.startActivity(new Intent(context, PlayerClassSelectionActivity.class));
                } else {
                    context.startActivity(new Intent(context, PlayerClassUpgradeActivity.class));
                }
            }
        }
    }

    /**
     * The database argument is ignored; the local player's state already lives in GameDataManager.
     */
    @Override public PlayerHealthObserver getPlayer(DatabaseAdapter database) {
        return GameDataManager.INSTANCE.playerState;
    }
}
