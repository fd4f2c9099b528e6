/*
 * Supplies the welcome-screen feature-tray entry for the epic boss. isUsed reports whether
 * GameDataManager holds an epic boss whose isCCEpicBossActive returns true. getListItemView builds
 * a FeatureTrayItemView from that boss, with its name, portrait, end time and a click listener. On
 * a tap, the listener shows the promotion popup while a promotion's end time has not passed;
 * otherwise it shows the info popup for a boss that is not hardcore.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Date;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.CCEpicBossPromotion;
import jp.talveren.rpgplus.data.EpicBoss;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.activities.welcome.EventManager;
import jp.talveren.rpgplus.game.activities.welcome.adapter.WelcomeListener;

/**
 * Adapter for the epic boss in the welcome page feature tray, if an epic boss exists. Includes a listener which
 * displays popups for both regular "an epic boss exists" and CCactivity special events.
 */
public class EpicBossWelcomeAdapter implements EventManager.WelcomeAdapter {
    /**
     * Held weakly so a tray item outliving the activity does not keep it alive; clicks are ignored
     * once it is gone or finishing.
     */
    public final WeakReference<CCActivity> activityRef;

    public EpicBossWelcomeAdapter(CCActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public boolean isUsed() {
        EpicBoss epicBoss = GameDataManager.INSTANCE.epicBoss;
        // A missing boss counts as unused rather than causing an error.
        return epicBoss != null && epicBoss.isCCEpicBossActive();
    }

    @Override
    public View getListItemView(Context context, WelcomeListener listener) {
        GameDataManager gameData = GameDataManager.INSTANCE;

        // Returns no view until the epic boss data has been set, so callers must handle null.
        if (!gameData.epicBossSet) {
            return null;
        }

        EpicBoss epicBoss = gameData.epicBoss;
        Date endDate = epicBoss.mBattleEndDate;
        // A boss with no battle end date passes -1 as the end time.
        long endTime = endDate != null ? endDate.getTime() : -1;

        FeatureTrayItemConfig viewRules = new FeatureTrayItemConfig(epicBoss.mBossName, R.string.epic_boss,
                                                                   context.getResources().getColor(R.color.white),
                                                                   context.getResources().getColor(R.color.white),
                                                                   R.drawable.featuretray_epic_panel_3,
                                                                   R.drawable.icon_warning,
                                                                   new EpicBossClickListener(),
                                                                   endTime, false);

        FeatureTrayItemView view = new FeatureTrayItemView(context, viewRules);

        RPGPlusAsyncImageView portrait = (RPGPlusAsyncImageView) view.root.findViewById(R.id.portrait);
        // The portrait is loaded asynchronously from the path built from the boss's cache key.
        portrait.loadImage(ImagePaths.epicBossPortraitPath(epicBoss.mCacheKey));
        portrait.setVisibility(View.VISIBLE);


            //Turn on eb timer
            if(epicBoss.mBattleEndDate != null) {
                // The timer text is replaced only when the boss has an end date, matching the -1
                // case above.
                view.timeRelativeView.setText(R.string.epic_boss_feature_tray);
            }

        return view.root;
    }

    /*
     * Listener for handling click actions on the epic boss feature tray:
     * Handles both instances: general epic-boss-is-happening and "epic-boss-promotion" event.
     */
    private class EpicBossClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            CCActivity activity = activityRef.get();
            // Also skips finishing activities, so no popup is shown over a closing screen.
            if (activity == null || activity.isFinishing()) return;

            Context context = v.getContext();
            GameDataManager gameData = GameDataManager.INSTANCE;

            CCEpicBossPromotion epicBossPromotion = gameData.epicBossPromotion;
            boolean CCActivityTime = false;

            if (epicBossPromotion != null) {
                long date = GameServices.messageCenter.nowMillis();
                // The promotion counts as running while its end time is at or after the current
                // time from the message center; an end time equal to now still counts.
                CCActivityTime = (gameData.epicBossPromotion.mEventEndTime >= date);
            }

            if (CCActivityTime) {
                EpicBossEventPopup popup = new EpicBossEventPopup(context, activity, epicBossPromotion);
                popup.show();

            } else {
                EpicBoss epicBoss = gameData.epicBoss;

                //Double check that epic boss is not hardcore.
                if (!epicBoss.isHardCoreBoss) {
                    // Reached when there is no promotion or it has ended, and shown only for
                    // bosses whose isHardCoreBoss is false.
                    EpicBossInfoPopup popup = new EpicBossInfoPopup(context, activity, epicBoss);
                    popup.show();
                }
            }
        }
    }
}
