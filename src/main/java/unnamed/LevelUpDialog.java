/*
 * Shows a level-up popup without rewards and may open the profile screen when it closes. The
 * constructor fills the popup's icon and texts from GameDataManager's player state, and both
 * buttons route to dismiss. dismiss then checks the activity, held through a weak reference,
 * before starting ProfileTabActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.profile.ProfileTabActivity;
import jp.talveren.rpgplus.game.ui.widget.SyncImageView;

public class LevelUpDialog extends ImmersiveDialog implements View.OnClickListener {
    public final WeakReference<Activity> activityRef;

    public LevelUpDialog(Activity activity) {
        super(activity, R.style.Theme_Translucent_Dim);
        final Resources resources = activity.getResources();
        // The activity is held weakly so the open dialog does not keep a finished activity
        // reachable; dismiss checks it again before using it.
        activityRef = new WeakReference<Activity>( activity );

        setContentView(R.layout.congrats_levelup_popup_noreward);

        findViewById(R.id.close_button).setOnClickListener(this);
        findViewById(R.id.congrats_levelup_okay_button).setOnClickListener(this);

        SyncImageView background = (SyncImageView)findViewById(R.id.congrats_levelup_icon_imageview);
        background.loadImage(resources, ImagePaths.goalCharacterIconPath("general_${character_class}"));

        // The number shown as the reached level comes from getWdHealthMax(). It fills both the
        // sentence and the standalone number view.
        int level = GameDataManager.INSTANCE.playerState.getWdHealthMax();

        TextView levelText = (TextView)findViewById(R.id.congrats_levelup_you_reached_textview);
        levelText.setText(resources.getString(R.string.congrats_levelup_you_reached_level) + " " + level);

        TextView noRewardLevelText = (TextView)findViewById(R.id.level_number_textview_noreward);
        noRewardLevelText.setText(String.valueOf(level));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        Activity activity = this.activityRef.get();
        // Navigation only happens from a live activity that is not finishing.
        if( activity != null && !activity.isFinishing() ){
            long rewardCash=GameDataManager.INSTANCE.playerState.getSkillPoints();
            // The profile screen opens only when getSkillPoints() is above zero; at zero or below,
            // the popup just closes.
            if(rewardCash>0){
                Intent intent=new Intent();
                intent.setClass(activity, ProfileTabActivity.class);
                // Asks ProfileTabActivity to start on tab index 1 through this extras key.
                intent.putExtra("jp.talveren.rpgplus.extras.startingTab", 1);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
