/*
 * Shows the popup for a completed VIP goal, filled from a MultipleJobResult passed in the
 * launching Intent. onCreate sets the goal texts and icon, lists the rewards, plays the
 * goal-complete sound and applies fonts. It then queues two runnables on views: one on the parent
 * layout and one that displays floating reward text. Both buttons leave through the overridden
 * finish, which sets result code 1005 with a type extra of 36 before closing.
 */
package jp.talveren.rpgplus.common.jobs;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.common.callbacks.FontUser;
import jp.talveren.rpgplus.common.model.MultipleJobResult;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.uilib.text.FloatingTextsView;

import unnamed.FontLibrary;
import unnamed.GameServices;
import unnamed.ImagePaths;
import unnamed.PlayerSyncProtocol;
import unnamed.ResourceIds;
import unnamed.SoundEffectKey;
import unnamed.VipGoalLayoutRunnable;
import unnamed.VipGoalPopupRunnable;

/**
 * An Activity to show the VIP goal complete popup.
 */
public class VipGoalCompletePopupActivity extends CCActivity implements FontUser {

    /**
     * This is the Intent extra key under which the launcher puts the serializable
     * MultipleJobResult.
     */
    public static final String INTENT_MULTIPLE_JOB_RESULT = "jp.talveren.rpgplus.common.multiple.job.result";

    public Resources resources;

    public MultipleJobResult jobResult;
    public FloatingTextsView floatingTexts;

    @Override
    public void applyFontToLayout() {
        // Needs the popup layout already set, since each lookup must find its TextView; onCreate
        // calls this only after setContentView.
        TextView tv = (TextView) findViewById(ResourceIds.getId("goal_complete_popup_title_textview"));
        tv.setTypeface(FontLibrary.rubberFont);
        tv = (TextView) findViewById(ResourceIds.getId("goal_complete_popup_goal_text_textview"));
        tv.setTypeface(FontLibrary.vonnesFont);
        tv = (TextView) findViewById(ResourceIds.getId("goal_complete_popup_completion_text_textview"));
        tv.setTypeface(FontLibrary.vonnesFont);
        tv = (TextView) findViewById(ResourceIds.getId("goal_complete_popup_receive_textview"));
        tv.setTypeface(FontLibrary.rubberFont);
        tv = (TextView) findViewById(ResourceIds.getId("goal_complete_popup_okay_button"));
        tv.setTypeface(FontLibrary.aardvarkFont);
    }

    public void closeButtonOnClick(View v) {
        finish();
    }

    @Override
    public void finish() {
    	// Setting the result here rather than in each handler means the close button, the OK
    	// button and any other finish call return the same result.
    	Intent result = new Intent();
    	result.putExtra("jp.talveren.rpgplus.extras.type", 36);
    	setResult(1005, result);
        super.finish();
    }

    public void okButtonOnClick(View v) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.getLayout("goal_complete_popup"));

        Intent intent = getIntent();
        // getSerializableExtra returns null when the extra is missing, so jobResult is then null
        // and is passed on as such to the reward list and the floating text runnable.
        jobResult = (MultipleJobResult) intent.getSerializableExtra(INTENT_MULTIPLE_JOB_RESULT);

        floatingTexts = (FloatingTextsView) findViewById(ResourceIds.getId("floating"));
        resources = getResources();

        // text
        String text = null;

        // This local shadows the resources field; both hold the value of getResources().
        Resources resources = getResources();

        // Set texts of the goals
        TextView goalText = (TextView) findViewById(ResourceIds.getId("goal_complete_popup_goal_text_textview"));
        text = resources.getString(ResourceIds.getString("goal_vip_complete_title_text"));
        goalText.setText(text);

        TextView receiveText = (TextView) findViewById(ResourceIds.getId("goal_complete_popup_completion_text_textview"));
        text = resources.getString(ResourceIds.getString("goal_vip_complete_completion_text"));
        receiveText.setText(text);

        // image
        RPGPlusAsyncImageView imageView = (RPGPlusAsyncImageView) findViewById(ResourceIds.getId("goal_complete_popup_icon_imageview"));
        // Always loads the same character icon, whatever the goal.
        imageView.loadImage(ImagePaths.goalCharacterIconPath("RHman"));
        
        // add rewards to linear layout (from jobResult)
        LinearLayout layout = (LinearLayout) findViewById(ResourceIds.getId("scrollable_rewards_linearlayout"));
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        PlaybackStateCompatApi21.listRewards(jobResult, layout, inflater, true);

        // sound
        GameServices.getDataStore().soundManager.play(SoundEffectKey.GOAL_COMPLETE);

        // Runs after all texts are set and the layout is in place, so every view it looks up
        // exists.
        applyFontToLayout();

        // work that runs once the parent layout has been laid out
        View parentLayout = findViewById(ResourceIds.getId("parent_layout"));
        // post queues the runnable on the UI thread, so it runs after onCreate returns rather than
        // inside it.
        parentLayout.post(new VipGoalLayoutRunnable(this, parentLayout));

        // display the floating rewards text
        floatingTexts.post(new VipGoalPopupRunnable(this, jobResult));

        // The protocol gets only a weak reference to this activity and is not stored here.
        new PlayerSyncProtocol(new WeakReference<>((CCActivity)this));
    }
}
