/*
 * Builds a modal popup for the area held by AreaSessionManager.instance. The constructor fills in
 * the area name and a mastery level capped at 5. It then shows either job progress with a reward
 * section or a completed state. Next it starts an AreaMasteryRewardTask and wires the
 * show/hide-jobs toggle, its touch dimming and the close button. The static updateRewardViews
 * fills the reward row from an AreaMasteryReward and an optional Item, showing each reward only
 * when its amount is positive or its type matches. If there is no area, the dialog dismisses
 * itself and sets up nothing.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.data.databaserow.AreaMasteryReward;
import jp.talveren.rpgplus.data.databaserow.Item;

public class AreaMasteryInfoDialog extends CenteredDialog {

    public static final String TAG = "qE";
    /**
     * Captured during construction, right after the superclass constructor, so a later change to
     * the session's area does not reach this dialog.
     */
    public final Area area = AreaSessionManager.instance.area;

    public AreaMasteryInfoDialog(Context context) {
        super(R.layout.area_mastery_info_popup, R.style.TransparentDialog, context, DialogFlag.MODAL);

        // Every lookup below uses area.mId, so with no area the constructor stops after dismissing
        // and leaves the layout unfilled.
        if (this.area == null) {
            dismiss();
            return;
        }
        int lvl;
        GameDataManager dataManager = GameDataManager.INSTANCE;
        TextView introTextView = (TextView) findViewById(R.id.area_mastery_info_textview);
        TextView areaName = (TextView) findViewById(R.id.area_mastery_info_area_name_textview);
        String name = area.mName;
        GameServices.identity(name);
        areaName.setText(name);
        TextView currLvlTextView = (TextView) findViewById(R.id.area_mastery_info_curr_lvl_textview);
        lvl = dataManager.getMasteryLevel(area.mId);
        // The shown level never exceeds 5: a stored level of 7 is displayed as 5.
        lvl = Math.min(lvl, 5);

        currLvlTextView.setText(Integer.toString(lvl));
        TextView progressTextView = (TextView) findViewById(R.id.area_mastery_info_progress_textview);
        ImageView showJobsImageView = (ImageView) findViewById(R.id.area_mastery_info_showjobs_imageview);
        TextView rewardTextView = (TextView) findViewById(R.id.area_mastery_info_reward_textview);
        LinearLayout rewardLayout = (LinearLayout) findViewById(R.id.area_mastery_reward_linearlayout);

        // Read once here. It only picks the toggle's starting image further down.
        boolean showJobs = GameServices.getUpdateManager().preferences.getBoolean("showMasteryArrows", false);
        // Unlike lvl, this value is not capped. Level 5 still takes the progress branch, and only
        // 6 and above reach the completed branch, where lvl shows 5.
        int masteryLevel = GameDataManager.INSTANCE.getMasteryLevel(area.mId);
        if (masteryLevel <= 5) {
            // Set mastery info.
            introTextView.setText(R.string.area_mastery_info_label_tv);
            // The jobs string is formatted with the completed count first and the total second,
            // e.g. 3 and 10 for three of ten jobs done.
            progressTextView.setText(getContext().getString(R.string.area_mastery_info_jobs_tv, GameDataManager.INSTANCE.getCompletedJobsForArea(area.mId), GameDataManager.INSTANCE.getTotalJobsForArea(area.mId)));
            rewardTextView.setText(R.string.area_mastery_info_reward_tv);
            showJobsImageView.setVisibility(View.VISIBLE);
            rewardLayout.setVisibility(View.VISIBLE);
        } else {
            introTextView.setText(R.string.area_mastry_info_label_complete_tv);
            progressTextView.setText(R.string.area_mastery_info_progress_complete_tv);
            rewardTextView.setText(R.string.area_mastery_info_reward_complete_tv);
            // INVISIBLE rather than GONE keeps the space of the hidden toggle and reward row in
            // the layout.
            showJobsImageView.setVisibility(View.INVISIBLE);
            rewardLayout.setVisibility(View.INVISIBLE);
        }

        // requireNonNull throws NullPointerException if the database agent is null, before any task is
        // created.
        AreaMasteryRewardTask areaMasteryRewardTask = new AreaMasteryRewardTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()));
        areaMasteryRewardTask.execute(getContext());

        // When the saved flag is true the hide-jobs drawable is shown, otherwise the show-jobs
        // one.
        if (showJobs) {
            showJobsImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.btn_hidejobs));
        } else {
            showJobsImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.btn_showjobs));
        }

        showJobsImageView.setOnClickListener(new MasteryArrowToggleListener(this, showJobsImageView));

        // Both the start and end alpha are 0.6, with zero duration and fill-after, so this
        // animation only holds a view at 60% opacity. It is handed to the touch listener rather
        // than started here.
        AlphaAnimation alphaanim = new AlphaAnimation(0.6f, 0.6f);
        alphaanim.setDuration(0);
        alphaanim.setFillAfter(true);

        AlphaTouchListener2 alphatouch = new AlphaTouchListener2(this, alphaanim);

        // Looks up the toggle again by the same id as showJobsImageView, so the touch and click
        // listeners sit on the same view.
        findViewById(R.id.area_mastery_info_showjobs_imageview).setOnTouchListener(alphatouch);

        CommonUtils.setDialogClickListener(this, findViewById(R.id.close_button));
    }

    public static Area getArea(AreaMasteryInfoDialog dialog) {
        return dialog.area;
    }

    /**
     * Does nothing when areaMasteryReward is null, leaving every reward view as it was. The xp,
     * money and respect rewards each show their text and icon only when the amount is positive.
     * Otherwise both are set to GONE, so a zero reward leaves no gap.
     */
    public static void updateRewardViews(View parent, AreaMasteryReward areaMasteryReward, Item rewardItem) {
        // pull out the reward view pieces
        TextView rewardXpTextView = (TextView) parent.findViewById(R.id.area_mastery_xp_reward_textview);
        TextView rewardMoneyTextView = (TextView) parent.findViewById(R.id.area_mastery_money_reward_textview);
        TextView rewardRespectTextView = (TextView) parent.findViewById(R.id.area_mastery_respect_reward_textview);
        TextView rewardMafiaTextView = (TextView) parent.findViewById(R.id.area_mastery_mafia_reward_textview);
        TextView rewardSkillPointTextView = (TextView) parent.findViewById(R.id.area_mastery_skill_point_reward_textview);
        ImageView itemRewardImageView = (ImageView) parent.findViewById(R.id.area_mastery_loot_reward_imageview);
        TextView itemRewardTextView = (TextView) parent.findViewById(R.id.area_mastery_loot_reward_textview);

        if (areaMasteryReward != null) {
            if (areaMasteryReward.mAreaMasteryExpReward > 0) {
                rewardXpTextView.setVisibility(View.VISIBLE);
                rewardXpTextView.setText(Integer.toString(areaMasteryReward.mAreaMasteryExpReward));
                ImageView rewardExpImage = (ImageView) parent.findViewById(R.id.area_mastery_xp_reward_imageview);
                rewardExpImage.setVisibility(View.VISIBLE);
            } else {
                rewardXpTextView.setVisibility(View.GONE);
                ImageView rewardExpImage = (ImageView) parent.findViewById(R.id.area_mastery_xp_reward_imageview);
                rewardExpImage.setVisibility(View.GONE);
            }

            if (areaMasteryReward.mAreaMasteryMoneyReward > 0) {
                rewardMoneyTextView.setVisibility(View.VISIBLE);
                rewardMoneyTextView.setText(Integer.toString(areaMasteryReward.mAreaMasteryMoneyReward));
                ImageView rewardMoneyImage = (ImageView) parent.findViewById(R.id.area_mastery_money_reward_imageview);
                rewardMoneyImage.setVisibility(View.VISIBLE);
            } else {
                rewardMoneyTextView.setVisibility(View.GONE);
                ImageView rewardMoneyImage = (ImageView) parent.findViewById(R.id.area_mastery_money_reward_imageview);
                rewardMoneyImage.setVisibility(View.GONE);
            }

            if (areaMasteryReward.mAreaMasteryRespectReward > 0) {
                rewardRespectTextView.setVisibility(View.VISIBLE);
                rewardRespectTextView.setText(Integer.toString(areaMasteryReward.mAreaMasteryRespectReward));
                ImageView rewardRespectImage = (ImageView) parent.findViewById(R.id.area_mastery_respect_reward_imageview);
                rewardRespectImage.setVisibility(View.VISIBLE);
            } else {
                rewardRespectTextView.setVisibility(View.GONE);
                ImageView rewardRespectImage = (ImageView) parent.findViewById(R.id.area_mastery_respect_reward_imageview);
                rewardRespectImage.setVisibility(View.GONE);
            }

            // Skill points have no icon. The text is prefixed with two spaces and uses the
            // singular string for exactly 1. Any other count uses the plural string, so 3 formats
            // the plural text with "3".
            if (areaMasteryReward.mAreaMasterySkillPointReward > 0) {
                Context context = parent.getContext();

                rewardSkillPointTextView.setVisibility(View.VISIBLE);
                if (areaMasteryReward.mAreaMasterySkillPointReward == 1) {
                    rewardSkillPointTextView.setText(CommonUtils.newStringBuilder("  ").append(context.getResources().getString(R.string.area_mastery_skill_point_reward)).toString());
                } else {
                    rewardSkillPointTextView.setText(CommonUtils.newStringBuilder("  ").append(context.getResources().getString(R.string.area_mastery_skill_points_reward, Integer.toString(areaMasteryReward.mAreaMasterySkillPointReward))).toString());
                }

            } else {
                rewardSkillPointTextView.setVisibility(View.GONE);
            }

            // Mafia and item rewards are chosen by the type string, and mAreaMasteryRewardQuantity
            // gives the mafia count. Calling equals on the literal means a null type hides both
            // rewards instead of throwing.
            if ("mafia".equals(areaMasteryReward.mAreaMasteryRewardType)) {
                rewardMafiaTextView.setVisibility(View.VISIBLE);
                rewardMafiaTextView.setText(Integer.toString(areaMasteryReward.mAreaMasteryRewardQuantity));
                ImageView rewardMafiaImage = (ImageView) parent.findViewById(R.id.area_mastery_mafia_reward_imageview);
                rewardMafiaImage.setVisibility(View.VISIBLE);

            } else {
                rewardMafiaTextView.setVisibility(View.GONE);
                ImageView rewardMafiaImage = (ImageView) parent.findViewById(R.id.area_mastery_mafia_reward_imageview);
                rewardMafiaImage.setVisibility(View.GONE);

            }

            if ("item".equals(areaMasteryReward.mAreaMasteryRewardType)) {
                itemRewardImageView.setVisibility(View.VISIBLE);
                // The item icon becomes visible even when rewardItem is null. In that case the
                // name text keeps its earlier state and no image is requested.
                if (rewardItem != null) {
                    itemRewardTextView.setVisibility(View.VISIBLE);
                    String name = rewardItem.mName;
                    GameServices.identity(name);
                    itemRewardTextView.setText(name);

                    // The bitmap is fetched from the asset store by the item's row image path and
                    // delivered to the icon through ImageViewAssetConsumer.
                    GameServices.getAssetStore().retrieveBitmap(ImagePaths.rowImagePath(rewardItem), new ImageViewAssetConsumer(itemRewardImageView));
                }
            } else {
                itemRewardImageView.setVisibility(View.GONE);
                if (itemRewardTextView != null) {
                    itemRewardTextView.setVisibility(View.GONE);
                }
            }
        }
    }
}
