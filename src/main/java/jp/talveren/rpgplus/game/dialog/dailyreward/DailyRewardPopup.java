/*
 * Shows a modal pop-up that pages through the daily rewards starting at today's entry, with
 * buttons to open the offer screen, claim the reward and close. Claiming shows the shared wait
 * spinner and sends a claim command to the server. On success it closes the pop-up, marks today's
 * reward collected, loads that reward's item from the database in the background and then opens a
 * scratcher dialog with it. On failure it shows an error message and closes, and pressing back
 * asks for confirmation through an exit dialog before dismissing.
 */
package jp.talveren.rpgplus.game.dialog.dailyreward;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.DailyRewardItem;
import jp.talveren.rpgplus.data.DailyRewards;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.activities.offers.OfferActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.dialog.DialogView;
import jp.talveren.rpgplus.game.dialog.DialogView.Flag;
import jp.talveren.rpgplus.game.dialog.ExitDialog;
import jp.talveren.rpgplus.game.dialog.ExitDialog.ExitCallback;
import unnamed.WaitDialog;
import jp.talveren.rpgplus.game.dialog.scratcher.CCScratcherRewardDialog;
import jp.talveren.rpgplus.game.ui.ErrorAlert;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.AssetUtils;

/** Pop-up with information on the daily reward.
 */
public class DailyRewardPopup extends DialogView {
    private final boolean rewardClaimed = false;

    public DailyRewardPopup(final Context context) {
        super(R.layout.daily_reward_popup, R.style.TranslucentDialog, context, Flag.MODAL);

        // Today's index from this shared game state both opens the pager on that page and picks
        // the reward that gets marked collected, so it must lie within mRewards.
        final DailyRewards dailyRewards = CCGameInformation.getInstance().mDailyRewards;
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);

        viewPager.setPageMargin((int) context.getResources().getDimension(R.dimen.daily_reward_view_padding));
        // Keep at most 30 pages in memory.
        viewPager.setOffscreenPageLimit(Math.min(30, dailyRewards.mRewards.size()));
        viewPager.setAdapter(new DailyRewardAdapter(context, dailyRewards));
        viewPager.setCurrentItem(dailyRewards.mToday);

        // The close button starts hidden
        final View exitButton = findViewById(R.id.exit_button);
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        exitButton.setVisibility(View.INVISIBLE);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DailyRewardPopup.this.dismiss();
            }
        });

        // Start the OfferActivity if the player wants to earn cash.
        findViewById(R.id.earn_cash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, OfferActivity.class);
                context.startActivity(intent);
            }
        });

        // Claim the reward and show the scratcher dialog
        findViewById(R.id.claim_reward_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner stays up until one of the command callbacks below closes it.
                WaitDialog.show(context);

                new Command("claim", "dailylogin.dailylogin", null, true, null, new CommandProtocol() {
                    @Override
                    public void onCommandError(CommandResponse response, String errorMessage, String title) {
                        WaitDialog.close();
                        ErrorAlert.displayError(title,
                                "There was an issue rewarding your Daily Login bonus.  The next time you restart the game, you will automatically receive it.",
                                context);
                        DailyRewardPopup.this.dismiss();
                    }

                    @Override
                    public void onCommandSuccess(CommandResponse response) {
                        WaitDialog.close();
                        DailyRewardPopup.this.dismiss();
                        final DailyRewardItem dailyReward = dailyRewards.mRewards.get(dailyRewards.mToday);
                        // The flag is set on the reward object held by the shared game
                        // information, so later readers of these DailyRewards see this day as
                        // collected.
                        dailyReward.mCollected = true;

                        // The item lookup runs in doInBackground and the dialog is built in
                        // onPostExecute, so rewardItem is assigned before it is read.
                        RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {
                            Item rewardItem;

                            @Override
                            public void doInBackground(DatabaseAdapter db) {
                                rewardItem = RPGPlusApplication.database().getItem(db, dailyReward.mItemId);
                            }

                            @Override
                            public void onPostExecute() {
                                new CCScratcherRewardDialog(context, "", rewardItem).show();
                            }
                        }.execute();
                    }
                });
            }
        });

        ((AsyncImageView) findViewById(R.id.profile_pic)).setUrl(AssetUtils.getGoalCharacterIconImagePath("general_${character_class}"));
    }

    @Override
    public void onBackPressed() {
       // Back does not close the pop-up directly; the pop-up is dismissed only when the exit
       // dialog calls onExit.
       new ExitDialog(getContext(), new ExitCallback() {
            @Override
            public void onExit() {
                DailyRewardPopup.this.dismiss();
            }
        }).show();
    }

}
