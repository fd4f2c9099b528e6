/*
 * Shows a player's profile: identity and counters, a faction section, bonus tables, army totals
 * and a rendered avatar, plus a button that asks the server for a secret code. The subclass
 * supplies the player through getPlayer, and a PlayerLoadTask started on every resume loads it
 * behind a wait dialog. The ProfileView renderer is inflated and put into the frame on resume,
 * then removed and dropped on pause, so each resume builds a new one. The activity is also its own
 * CommandProtocol: onClick sends request_player_secret with itself as handler, and both reply
 * callbacks close the wait dialog.
 */
package jp.talveren.rpgplus.game.activities.profile;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.ProfileView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import unnamed.GameServices;
import unnamed.WaitDialog;
import unnamed.ItemUtils;
import unnamed.SecretCodeDialog;
import unnamed.NumberFormatter;
import unnamed.ProfileStatsBonusTask;
import unnamed.AvatarCreatorClickListener;
import unnamed.CommonUtils;
import unnamed.ProfileGuildButtonListener;
import unnamed.PlayerLoadTask;
import unnamed.PlayerBuildingState;
import unnamed.LeaderboardCache;
import unnamed.ResourceIds;
import unnamed.ErrorDialogs;
import unnamed.AllianceArmyModel;
import unnamed.PlayerHealthObserver;
import unnamed.GameDataManager;

public abstract class ProfileStatsActivity extends CCActivity implements SensorEventListener, CommandProtocol, View.OnClickListener {
    /**
     * Saved in onCreate so that onResume can inflate a new renderer every time.
     */
    public LayoutInflater inflater;
    public ViewGroup profileViewFrame;
    public ProfileView profileView;
    /**
     * Display rotation at the previous orientation event; it starts at 0.
     */
    public int lastRotation = 0;


    public abstract PlayerHealthObserver getPlayer(DatabaseAdapter databaseAdapter);


    /**
     * Hides or shows the request code row and its title together; GONE removes them from the
     * layout instead of leaving a gap.
     */
    public void setRequestCodeVisible(boolean isVisible) {
        RelativeLayout requestCodeLayout = (RelativeLayout)findViewById(R.id.request_code_layout);
        TextView requestCodeTitle = (TextView)findViewById(R.id.request_code_cell_title);

        requestCodeLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        requestCodeTitle.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * The customize button turns INVISIBLE and keeps its space, while the nation layout and its
     * section title turn GONE and collapse.
     */
    public void setCustomizeVisible(boolean isVisible) {
        int visible = isVisible ? View.VISIBLE : View.INVISIBLE;
        findViewById(ResourceIds.getId("customize_button")).setVisibility(visible);
        visible = isVisible ? View.VISIBLE : View.GONE;
        findViewById(ResourceIds.getId("nation_layout")).setVisibility(visible);
        findViewById(ResourceIds.getId("nation_section_textview")).setVisibility(visible);
    }

    public void populateStats(PlayerHealthObserver player) {
        // A null player leaves every field as it was.
        if (player != null) {
            ((TextView) findViewById(ResourceIds.getId("name_textview"))).setText(player.player.mUsername);
            ((TextView) findViewById(ResourceIds.getId("code_textview"))).setText(getString(ResourceIds.getString("profile_user_info_tv_code"), ItemUtils.formatNineDigitCode(player.player.mFriendID)));
            ((TextView) findViewById(ResourceIds.getId("level_textview"))).setText(String.valueOf(player.getWdHealthMax()));
            ((ImageView) findViewById(ResourceIds.getId("flag_imageview"))).setImageResource(GameDataManager.getFlagResource(player.player.mCharacterClassId));
            ((TextView) findViewById(ResourceIds.getId("jobs_completed_textview"))).setText(NumberFormatter.format(player.player.mStatJobsCompleted));
            ((TextView) findViewById(ResourceIds.getId("fights_won_textview"))).setText(NumberFormatter.format(player.player.mStatFightsWon));
            ((TextView) findViewById(ResourceIds.getId("fights_lost_textview"))).setText(NumberFormatter.format(player.player.mStatFightsLost));
            ((TextView) findViewById(ResourceIds.getId("robberies_won_textview"))).setText(NumberFormatter.format(player.player.mBuildingRobsWon));
            ((TextView) findViewById(ResourceIds.getId("robberies_lost_textview"))).setText(NumberFormatter.format(player.player.mBuildingRobsLost));
            ((TextView) findViewById(ResourceIds.getId("number_mafia_members_textview"))).setText(NumberFormatter.format(player.getRbHealthMax()));
        }
    }

    @Override
    public synchronized void onClick(View view) {
        // Only the request code button acts; bindFactionSection registers this activity as that
        // button's listener.
        switch (view.getId()) {
            case R.id.request_code_button:
                // The reply comes back to this activity's onCommandSuccess or onCommandError, and
                // each of them closes the wait dialog shown next.
                new Command(new WeakReference<Context>(view.getContext()), "request_player_secret", "playersecret.playersecret",
                        null, 1, null, this, true);
                WaitDialog.show(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        ObjectMapper mapper = RPGPlusApplication.getObjectMapper();
        String secret = null;
        // Only request_player_secret replies open a dialog; the return value is read as a map and
        // its secret entry is converted to a String.
        if (response.mMethod.equals("request_player_secret")) {
            secret = mapper.convertValue(((HashMap<?, ?>)response.mReturnValue).get("secret"), String.class);
            new SecretCodeDialog(this, secret).show();
        }
        // Closed for every method, including replies that show nothing.
        WaitDialog.close();
    }

    @Override
    public void onCommandError(CommandResponse response, String errorCode, String errorMessage) {
        // The wait dialog is closed before the error is shown so the two do not overlap.
        WaitDialog.close();
        ErrorDialogs.showError(errorMessage, errorCode, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.getLayout("profile_stats"));

        inflater = getLayoutInflater();
        // The frame that onResume adds the renderer to and onPause removes it from.
        profileViewFrame = (ViewGroup)(findViewById(ResourceIds.getId("profile_view_frame")));

        SensorManager sensorManager = GameServices.getDataStore().soundLibrary.sensorManager;
        // Registered here and removed only in onDestroy, so readings keep arriving while the
        // activity is paused.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onDestroy() {
        SensorManager sensorManager = GameServices.getDataStore().soundLibrary.sensorManager;
        sensorManager.unregisterListener(this);

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The renderer is paused before it is detached, and the reference is then dropped so that
        // onResume builds a new one.
        if (profileView != null) {
            profileView.onPause();
            profileViewFrame.removeView(profileView);
            profileView = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        profileView = (ProfileView) inflater.inflate(ResourceIds.getLayout("profile_view_renderer"), null);
        // Index 0 places the renderer under the frame's other children.
        profileViewFrame.addView(profileView, 0);

        // Faction text and button listeners are set again on every resume, so joining or leaving a
        // faction shows up on return.
        bindFactionSection();

        WaitDialog.show(this);
        // requireNonNull throws at once if there is no database agent, instead of passing null to
        // the task.
        PlayerLoadTask playerLoadTask = new PlayerLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()));
        playerLoadTask.execute(this);

        if (profileView != null) {
            profileView.onResume();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int rotation = getWindowManager().getDefaultDisplay().getRotation();

        // Only a change resets the view, but lastRotation is updated on every event.
        if (lastRotation != rotation) {
            ProfileView profileView = (ProfileView) findViewById(R.id.profile_imageview);
            if (profileView != null) {
                profileView.resetRotation();
            }
        }
        lastRotation = rotation;
    }

    public void bindFactionSection() {
        final View customize = findViewById(ResourceIds.getId("customize_button"));
        customize.setOnClickListener(new AvatarCreatorClickListener(this));

        final TextView button = (TextView) findViewById(ResourceIds.getId("view_faction_button"));
        final TextView memberStatus = (TextView) findViewById(ResourceIds.getId("faction_name_label"));
        final TextView memberText = (TextView) findViewById(ResourceIds.getId("faction_name_textview"));
        // With guild members present, the button offers to view the faction and shows its name;
        // otherwise it invites the user to join, and the same listener is set in both cases.
        if (GameDataManager.INSTANCE.hasGuildMembers()) {
            button.setText(ResourceIds.getString("view_faction"));
            memberStatus.setText(ResourceIds.getString("profile_stats_tv_faction_name"));
            memberText.setText(GameDataManager.INSTANCE.getGuildDetails().mSummary.mName);
        } else {
            button.setText(ResourceIds.getString("join_faction"));
            memberStatus.setText(ResourceIds.getString("profile_not_in_faction"));
            memberText.setText(ResourceIds.getString("profile_join_faction_today"));
        }
        button.setOnClickListener(new ProfileGuildButtonListener(this));
        ((TextView) findViewById(ResourceIds.getId("request_code_button"))).setOnClickListener(this);
    }

    public void loadBonusTable(AllianceArmyModel army, boolean tempOnly) {
        // tempOnly picks the temporary bonuses table and its button, and false picks the permanent
        // ones.
        TableLayout table = tempOnly
                ? (TableLayout) findViewById(ResourceIds.getId("temp_bonuses_tablelayout"))
                : (TableLayout) findViewById(ResourceIds.getId("bonuses_tablelayout"));
        View button = tempOnly
                ? findViewById(ResourceIds.getId("view_temp_bonuses_button"))
                : findViewById(ResourceIds.getId("view_bonuses_button"));

        // Old rows are removed at once; ProfileStatsBonusTask receives the empty table and its
        // button.
        table.removeAllViews();

        ProfileStatsBonusTask profileStatsBonusTask = new ProfileStatsBonusTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), tempOnly, army, table, button);
        profileStatsBonusTask.execute(this);
    }

    public void showArmyStats(AllianceArmyModel army) {
        String playerId = army.player.mPlayerID;
        // Buildings come from LeaderboardCache under this player's ID, with an entry created if
        // none exists.
        List<PlayerBuildingState> buildings = LeaderboardCache.INSTANCE.getOrCreate(playerId).getBuildings();
        // recalculate runs before allianceSize and the attack and defense bonuses are read below.
        army.recalculate();

        // Only buildings for which isMoney is true add their hourly income to the sum.
        double income = 0;
        for (PlayerBuildingState building : buildings) {
            if (building.isMoney()) {
                income += building.playerBuilding.mGeneratedPlayerBuildingValues.mHourlyIncome;
            }
        }

        // Math.round rounds to the nearest whole number with halves going up, so 1249.5 becomes
        // 1250 and 1249.4 becomes 1249.
        long incomeFloored = Math.round(income);

        ((TextView) findViewById(ResourceIds.getId("number_units_textview"))).setText(NumberFormatter.format(army.allianceSize));
        ((TextView) findViewById(ResourceIds.getId("total_mafia_attack_textview"))).setText(NumberFormatter.formatBonus(army.attackBonus, true));
        ((TextView) findViewById(ResourceIds.getId("total_mafia_defense_textview"))).setText(NumberFormatter.formatBonus(army.defenseBonus, true));
        ((TextView) findViewById(ResourceIds.getId("income_per_hour_textview"))).setText(CommonUtils.newStringBuilder("$").append(NumberFormatter.format(incomeFloored)).toString());
        ((TextView) findViewById(ResourceIds.getId("money_textview"))).setText(CommonUtils.newStringBuilder("$").append(NumberFormatter.format(army.getMoney())).toString());
    }
}
