/*
 * Builds the modal daily reward dialog. It hides the reward pager, close button and free gold
 * button, and starts a DailyRewardsLoadTask with the shared daily rewards data and the pager. It
 * then wires the claim and close buttons and loads the general icon. Pressing back opens an
 * ExitDialog and never calls the default handler, so back alone does not close this popup.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.DailyRewards;
import jp.talveren.rpgplus.game.dialog.ExitDialog;

public class DailyRewardPopup extends CenteredDialog {
	public DailyRewardPopup(Context context) {
		super(R.layout.daily_reward_popup, R.style.Theme_Translucent, context, DialogFlag.MODAL);

		DailyRewards dailyRewards = GameDataManager.INSTANCE.dailyRewards;

		// Nothing in this constructor makes the pager visible again; the pager and this popup are
		// both handed to the load task.
		ViewPager vp = findViewById(R.id.daily_reward_viewpager);
		vp.setVisibility(View.INVISIBLE);
		// requireNonNull throws NullPointerException if the database agent is null, so the
		// dialog cannot be built without it.
		DailyRewardsLoadTask loadingTask = new DailyRewardsLoadTask(this,Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), dailyRewards, vp, context);
		loadingTask.execute(context);

		View closeButton = findViewById(R.id.close_button);
		closeButton.setVisibility(View.INVISIBLE);
		closeButton.setOnClickListener(new DailyRewardCloseClickListener(this));

		TextView freeGoldButton = findViewById(R.id.free_gold_button);
		freeGoldButton.setVisibility(View.INVISIBLE);

		// claim active reward
		View rewardButton = findViewById(R.id.daily_reward_button);
		rewardButton.setOnClickListener(new DailyRewardClickListener(this, context, dailyRewards));

		RPGPlusAsyncImageView image = findViewById(R.id.general_icon_imageview);

		// The ${character_class} placeholder is passed to goalCharacterIconPath exactly as
		// written; nothing here expands it.
		image.loadImage(ImagePaths.goalCharacterIconPath("general_${character_class}"));
	}

	@Override
    public void onBackPressed() {
		new ExitDismisser(this);
		new ExitDialog(getContext(), false).show();
	}

}
