/*
 * Builds a popup that shows, for the area held by the game controller, either mastery progress or
 * a completed-level message, plus the reward for that level. The constructor picks a layout by
 * mode and fills its static text. It then launches a database task that later calls updateReward
 * with the reward row and, for item rewards in complete mode, the item. Button listeners, the
 * touch-area expander and fonts are wired to views looked up after the layout is set, so
 * setContentView must run first.
 */
package jp.talveren.rpgplus.game.activities.more;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Objects;

import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.data.databaserow.AreaMasteryReward;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.common.callbacks.FontUser;
import jp.talveren.rpgplus.game.CCGameController;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.font.FontManager;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.AssetUtils;

/**
 * Shows the mastery progress of the current area, or the message for a completed
 * mastery level, together with its reward.
 */
public class AreaMasteryDialog extends Dialog implements FontUser {
    /**
     * Tag for the server log entry written when a reward lookup returns nothing.
     */
    private static final String logTag = AreaMasteryDialog.class.getSimpleName();

    /**
     * Read once, when the dialog is built, from the controller's current area. The reward tasks
     * later read its mId through this field, so a later change to the controller does not affect
     * an open dialog.
     */
    final Area area = CCGameController.getInstance().mArea;
    /**
     * Chooses the layout, the font mapping in applyFontToLayout, and whether item details are
     * loaded in updateReward.
     */
    final Mode mode;

    /**
     * Sets up the AreaMasteryDialog to show progress for the Area, or the complete message,
     * and populates the views 
     * 
     * @param context Activity Context
     * @param mode which mode to show (Progress or Complete)
     */
    public AreaMasteryDialog(Activity context, Mode mode) {
        super(context, R.style.popup);

        this.mode = mode;

        // Without an area there is nothing to show, so the dialog dismisses itself and returns
        // before any content view is set.
        if (area == null) {
            this.dismiss();
            return;
        }

        // Any mode other than PROGRESS, including null, takes the complete branch.
        if (mode == Mode.PROGRESS) {
            showProgressView();
        } else {
            showCompleteView();
        }

        // Looked up after either layout is set, so both layouts are expected to contain
        // popUpButton and popup_container.
        Button popUpButton = (Button) this.findViewById(R.id.popUpButton);
        popUpButton.setOnClickListener(new DismissClickListener(this));

        // Expand touch area on the popup button
        View touchable = this.findViewById(R.id.popup_container);
        // Posted so the expander runs after the container has been laid out, when the button's hit
        // rectangle has real bounds.
        touchable.post(new TouchAreaExpander(this, popUpButton, context));

        // Must follow setContentView, since it looks up the text views of the layout chosen above.
        applyFontToLayout();
    }

    /**
     * Fills the progress layout and starts a ProgressRewardTask whose result arrives later through
     * updateReward, so reward views keep their layout defaults until then.
     */
    private void showProgressView() {
        this.setContentView(R.layout.areamastery_progress);

        TextView titleView = (TextView) findViewById(R.id.areaMasteryTitle);
        TextView areaNameView = (TextView) findViewById(R.id.areaMasteryAreaName);
        TextView masteryLevelView = (TextView) findViewById(R.id.masteryLevel);
        TextView progressInfoView = (TextView) findViewById(R.id.masteryProgressInfo);

        ImageView toggleArrowsView = (ImageView) findViewById(R.id.masteryToggleArrows);
        TextView masteryToggleLabel = (TextView) findViewById(R.id.masteryToggleArrowText);
        LinearLayout arrowLayout = (LinearLayout) findViewById(R.id.masteryToggleArrowTextLayout);
        // A saved flag shared with ArrowToggleListener. It decides which icon the lock toggle
        // shows.
        boolean shouldLockMasteryArrows = Game.preferences().getBoolean("showMasteryArrows", false);

        areaNameView.setText(Game.localize(area.mName));
        // The displayed level is capped at 5, so a stored level of 7 shows "5".
        masteryLevelView.setText(Integer.toString(Math.min(
                CCGameInformation.getInstance().getMasteryLevel(area.mId), 5)));

        // Levels up to 5 show the complete/total count and the toggle controls. Above 5 the master
        // text replaces them, and the arrows are made INVISIBLE so they still take up space.
        if (CCGameInformation.getInstance().getMasteryLevel(area.mId) <= 5) {
            titleView.setText(R.string.mastery_levelup_title);
            progressInfoView.setText(getContext().getString(R.string.mastery_progress_info, 
                    CCGameInformation.getInstance().getMasteryCompleteCount(area.mId),
                    CCGameInformation.getInstance().getMasteryTotalCount(area.mId)));

            masteryToggleLabel.setText(R.string.mastery_lock_toggle);
            toggleArrowsView.setVisibility(View.VISIBLE);
            arrowLayout.setVisibility(View.VISIBLE);
        } else {
            titleView.setText(R.string.mastery_master_title);
            progressInfoView.setText(R.string.mastery_progress_info_master);

            masteryToggleLabel.setText(R.string.mastery_lock_toggle_master);
            toggleArrowsView.setVisibility(View.INVISIBLE);
            arrowLayout.setVisibility(View.INVISIBLE);
        }

        // Retrieve the reward for this area mastery, update the view
        new ProgressRewardTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent())).execute();

        // Update area mastery arrow checkbox to reflect saved preference
        if (shouldLockMasteryArrows) {
            // True shows the unlock icon and false the lock icon, the same mapping
            // ArrowToggleListener uses after it flips the flag.
            toggleArrowsView.setImageDrawable(getContext().getResources().getDrawable(
                    R.drawable.areamastery_icon_unlock));
        } else {
            toggleArrowsView.setImageDrawable(
                    getContext().getResources().getDrawable(R.drawable.areamastery_icon_lock));
        }

        // Add area mastery arrow checkbox listener
        toggleArrowsView.setOnClickListener(new ArrowToggleListener(this, toggleArrowsView));

        // Fade the button to mimic clicking
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.6F, 0.6F);
        // Start and end alpha are both 0.6 with zero duration, and fill-after holds it, so the
        // view stays dimmed while pressed rather than fading.
        alphaAnimation.setDuration(0L);
        alphaAnimation.setFillAfter(true);

        MasteryTouchListener masteryTouchListener = new MasteryTouchListener(this, alphaAnimation);
        // The touch listener returns false, so the click listener set above still receives the
        // tap.
        findViewById(R.id.masteryToggleArrows).setOnTouchListener(masteryTouchListener);
    }

    /**
     * Fills the complete layout and starts a CompleteRewardTask, which looks up the reward for the
     * level just below the stored mastery level.
     */
    private void showCompleteView() {
        this.setContentView(R.layout.areamastery_complete);

        // Show custom text based on the area mastery title
        TextView completeText = (TextView) this.findViewById(R.id.areaMasteryCompleteText);
        completeText.setText(getContext().getString(R.string.mastery_area_complete_chav_text, 
                Game.localize(area.mName)));

        AsyncImageView image = (AsyncImageView) this.findViewById(R.id.masteryPopupIcon);
        image.setUrl(AssetUtils.getGoalCharacterIconImagePath("general_${character_class}"));

        // Retrieve the reward for this area mastery, update the view
        new CompleteRewardTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent())).execute();

        // The complete layout's OK button closes the dialog, alongside the popUpButton wired in
        // the constructor.
        Button popUpButton = (Button) this.findViewById(R.id.okButton);
        popUpButton.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * Update dialog based on data retrieved from {@link CompleteRewardTask} or
     * {@link ProgressRewardTask}.
     * 
     * @param reward The area mastery reward, or null if none was found.
     * @param item The item, if any, that's part of the area mastery reward.
     */
    final void updateReward(AreaMasteryReward reward, Item item) {

        // Called from a task's onPostExecute. These ids are looked up in whichever layout is
        // current.
        TextView experience = (TextView) findViewById(R.id.experienceValue);
        TextView cash = (TextView) findViewById(R.id.cashValue);
        TextView respect = (TextView) findViewById(R.id.respectValue);
        TextView skillpoints = (TextView) findViewById(R.id.skillPointValue);
        TextView mafiacoins = (TextView) findViewById(R.id.mafiacoinValue);
        ImageView imageView = (ImageView) findViewById(R.id.itemImage);
        TextView itemName = (TextView) findViewById(R.id.itemName);

        // Each numeric reward is shown only when positive. Zero or negative hides both value and
        // icon with GONE, collapsing their space.
        if (reward != null) {
            if (reward.mAreaMasteryExpReward > 0) {
                experience.setVisibility(View.VISIBLE);
                experience.setText(Integer.toString(reward.mAreaMasteryExpReward));
                ((ImageView) findViewById(R.id.experienceIcon)).setVisibility(View.VISIBLE);
            } else {
                experience.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.experienceIcon)).setVisibility(View.GONE);
            }

            if (reward.mAreaMasteryMoneyReward > 0) {
                cash.setVisibility(View.VISIBLE);
                cash.setText(Integer.toString(reward.mAreaMasteryMoneyReward));
                ((ImageView) findViewById(R.id.cashIcon)).setVisibility(View.VISIBLE);
            } else {
                cash.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.cashIcon)).setVisibility(View.GONE);
            }

            if (reward.mAreaMasteryRespectReward > 0) {
                respect.setVisibility(View.VISIBLE);
                respect.setText(Integer.toString(reward.mAreaMasteryRespectReward));
                ((ImageView) findViewById(R.id.respectIcon)).setVisibility(View.VISIBLE);
            } else {
                respect.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.respectIcon)).setVisibility(View.GONE);
            }

            if (reward.mAreaMasterySkillPointReward > 0) {
                skillpoints.setVisibility(View.VISIBLE);
                // Exactly one point uses the singular string. Any other positive count, such as 3,
                // is formatted into the plural string. Both get two leading spaces.
                if (reward.mAreaMasterySkillPointReward == 1) {
                    skillpoints.setText("  " + getContext().getResources().getString(
                            R.string.mastery_skill_point_reward_singular));
                } else {
                    skillpoints.setText("  "
                            + getContext().getResources().getString(
                                    R.string.mastery_skill_point_reward, Integer
                                            .toString(reward.mAreaMasterySkillPointReward)));
                }
            } else {
                skillpoints.setVisibility(View.GONE);
            }

            // The reward type selects at most one extra kind, shown independently of the numeric
            // fields: "mafia" shows the quantity, "item" the item.
            if ("mafia".equals(reward.mAreaMasteryRewardType)) {
                mafiacoins.setVisibility(View.VISIBLE);
                mafiacoins.setText(Integer.toString(reward.mAreaMasteryRewardQuantity));
                ((ImageView) findViewById(R.id.mafiacoinIcon)).setVisibility(View.VISIBLE);
            } else {
                mafiacoins.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.mafiacoinIcon)).setVisibility(View.GONE);

            }

            if ("item".equals(reward.mAreaMasteryRewardType)) {
                imageView.setVisibility(View.VISIBLE);

                // In progress mode the image is made visible, but no name or bitmap is loaded
                // here.
                if (mode == Mode.COMPLETE) {
                    if (item != null) {
                        itemName.setVisibility(View.VISIBLE);
                        itemName.setText(Game.localize(item.mName));
                        // The bitmap arrives asynchronously through RewardBitmapConsumer. If it is
                        // unavailable the image keeps its layout default.
                        Game.assets().retrieveBitmap(AssetUtils.getItemImagePath(item),
                                new RewardBitmapConsumer(this, imageView));

                    } else {
                        itemName.setVisibility(View.GONE);
                    }
                }
            } else {
                imageView.setVisibility(View.GONE);
                // itemName is null-checked before hiding, unlike the other views here.
                if (itemName != null) {
                    itemName.setVisibility(View.GONE);
                }
            }
        } else if (area != null) {
            // A missing reward is only logged with the area id. All reward views keep their layout
            // defaults.
            ServerLog.info(logTag, "AreaMasteryDialog updateReward null reward " + area.mId);
        }
    }

    /**
     * Ids differ by layout, so each branch touches only views of the layout chosen for the mode.
     * Every id listed must exist there, because the lookups are cast and used without null checks.
     */
    @Override
    public void applyFontToLayout() {
        if (mode == Mode.PROGRESS) {
            ((TextView) findViewById(R.id.areaMasteryToolbarTitle)).setTypeface(FontManager.getRubberFont());
            ((TextView) findViewById(R.id.areaMasteryTitle)).setTypeface(FontManager.getVonnesFont());
            ((TextView) findViewById(R.id.areaMasteryHeader)).setTypeface(FontManager.getVonnesFont());
            ((TextView) findViewById(R.id.experienceText)).setTypeface(FontManager.getVonnesFont());
            ((TextView) findViewById(R.id.areaMasteryAreaName)).setTypeface(FontManager.getVonnesFont());
            ((TextView) findViewById(R.id.masteryLevel)).setTypeface(FontManager.getVonnesFont());
            ((TextView) findViewById(R.id.cashText)).setTypeface(FontManager.getVonnesFont());

            ((TextView) findViewById(R.id.masteryProgressInfo)).setTypeface(FontManager.getVonnesFont());
            ((TextView) findViewById(R.id.masteryToggleArrowText)).setTypeface(FontManager.getVonnesFont());

            ((TextView) findViewById(R.id.experienceValue)).setTypeface(FontManager.getVonnesFont());
            ((TextView) findViewById(R.id.cashValue)).setTypeface(FontManager.getVonnesFont());
            ((TextView) findViewById(R.id.skillPointValue)).setTypeface(FontManager.getVonnesFont());
            ((TextView) findViewById(R.id.mafiacoinValue)).setTypeface(FontManager.getVonnesFont());
            ((TextView) findViewById(R.id.respectValue)).setTypeface(FontManager.getVonnesFont());
        } else { 
            ((TextView) findViewById(R.id.areaMasteryCompleteTitle)).setTypeface(FontManager.getRubberFont());

            ((TextView) findViewById(R.id.areaMasteryCompleteText)).setTypeface(FontManager.getVonnesFont());
            ((TextView) findViewById(R.id.rewardHeaderText)).setTypeface(FontManager.getVonnesFont());
            ((TextView) findViewById(R.id.youHaveGatText)).setTypeface(FontManager.getRubberFont());
            
            ((TextView) findViewById(R.id.experienceValue)).setTypeface(FontManager.getVonnesFont());
            ((TextView) findViewById(R.id.cashValue)).setTypeface(FontManager.getVonnesFont());
            ((TextView) findViewById(R.id.skillPointValue)).setTypeface(FontManager.getVonnesFont());
            ((TextView) findViewById(R.id.mafiacoinValue)).setTypeface(FontManager.getVonnesFont());
            ((TextView) findViewById(R.id.respectValue)).setTypeface(FontManager.getVonnesFont());

            ((Button) findViewById(R.id.okButton)).setTypeface(FontManager.getAardvarkFont());

            ((TextView) findViewById(R.id.itemName)).setTypeface(FontManager.getVonnesFont());
        }
    }

    /**
     * Defines the two modes for {@link AreaMasteryDialog}
     */
    public enum Mode {
        /**
         * PROGRESS selects the progress layout. COMPLETE, like any non-PROGRESS value, selects the
         * complete layout.
         */
        PROGRESS, COMPLETE;
    }
}
