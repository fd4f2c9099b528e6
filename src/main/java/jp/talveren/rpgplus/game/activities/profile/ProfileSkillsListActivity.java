/*
 * Skills list for the signed-in player's profile: it uses its own layout and, each time skill
 * points are refreshed, also fills the header with the player's name, code, level text, flag and
 * avatar and wires the customize button. The activity listens to the orientation sensor from
 * onCreate until onDestroy. On each reading it compares the display rotation with the last one
 * seen, and when they differ it resets the profile view's rotation.
 */
package jp.talveren.rpgplus.game.activities.profile;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.ProfileView;
import jp.talveren.rpgplus.game.activities.avatarcreator.AvatarCreatorActivity;

import unnamed.GameServices;
import unnamed.ItemUtils;
import unnamed.GameHolder;
import unnamed.CustomizeSkillsClickListener;
import unnamed.ResourceIds;
import unnamed.AllianceArmyModel;
import unnamed.GameDataManager;

public class ProfileSkillsListActivity extends SkillsListActivity implements SensorEventListener {
    /**
     * Display rotation at the previous sensor event; it starts at 0, the natural rotation, so a
     * first event in any other rotation triggers a reset.
     */
    public int lastRotation = 0;

    @Override
    public int getLayout() {
        return ResourceIds.getLayout("profile_skills_list");
    }

    @Override
    public void refreshSkillPoints() {
        // skillPoints is both stored and shown, and it picks the plural form and fills the format:
        // in English, 1 uses the singular string and 3 the plural one.
        skillPoints = GameDataManager.INSTANCE.playerState.getSkillPoints();
        skillPointsText = (TextView) findViewById(ResourceIds.getId("nb_skill_points_textview"));
        skillPointsText.setText(Html.fromHtml(getResources().getQuantityString(ResourceIds.getPlurals("profile_skills_tv_nb_skill_points_html_format"), skillPoints, skillPoints)));
        AllianceArmyModel army = GameDataManager.INSTANCE.playerState;
        ((TextView) findViewById(ResourceIds.getId("name_textview"))).setText(army.player.mUsername);
        ((TextView) findViewById(ResourceIds.getId("code_textview"))).setText(getString(ResourceIds.getString("profile_user_info_tv_code"), ItemUtils.formatNineDigitCode(army.player.mFriendID)));
        ((TextView) findViewById(ResourceIds.getId("level_textview"))).setText(String.valueOf(army.getWdHealthMax()));
        ((ImageView) findViewById(ResourceIds.getId("flag_imageview"))).setImageResource(GameDataManager.getFlagResource(army.player.mCharacterClassId));
        ProfileView profileView = (ProfileView) findViewById(ResourceIds.getId("profile_imageview"));
        // The avatar animation comes from the game map's avatar rather than from any player passed
        // in.
        profileView.setAnimationBody(GameHolder.instance.map.mAvatar.animationSource);
        findViewById(ResourceIds.getId("customize_button")).setOnClickListener(new CustomizeSkillsClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SensorManager sensorManager = GameServices.getDataStore().soundLibrary.sensorManager;
        // Registered here and removed only in onDestroy, so events keep arriving while the
        // activity is paused.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onDestroy() {
        SensorManager sensorManager = GameServices.getDataStore().soundLibrary.sensorManager;
        sensorManager.unregisterListener(this);
        super.onDestroy();
    }

    public void onClickCustomize(View v) {
        startActivity(new Intent(this, AvatarCreatorActivity.class));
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
}
