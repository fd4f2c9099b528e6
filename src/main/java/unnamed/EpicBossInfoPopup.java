/*
 * Modal popup describing an epic boss battle: name, level, bio, portrait, loot filled in by a
 * background task, and a countdown to the battle's end. The constructor fills the views and wires
 * the close, loot detail, cancel and okay buttons only when the boss has an end date. endTime then
 * records that date; otherwise it stays 0, and show() does nothing while it is 0. refreshBoss
 * decides what happens when the player commits. An invalid boss closes the popup. Too little
 * health opens a health purchase dialog. Enough health starts the battle and closes the popup.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.FormattingTimerTextView;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.EpicBoss;
import jp.talveren.rpgplus.game.activities.CCActivity;

public class EpicBossInfoPopup extends CenteredDialog {

    public final FormattingTimerTextView timeRemainingView;
    /**
     * Battle end in epoch milliseconds, taken from the boss's end date. 0 means there was no boss
     * or no end date, and the popup will never show.
     */
    public final long endTime;

    public EpicBossInfoPopup(Context context, CCActivity callingActivity, EpicBoss boss) {
        super(R.layout.epic_boss_info_popup, R.style.Theme_Translucent, context, DialogFlag.MODAL);

        timeRemainingView = (FormattingTimerTextView) findViewById(R.id.epic_boss_info_popup_time_remaining_textview);

        // setup the time remaining in the battle; without an end date nothing else is set up
        if (boss != null && boss.mBattleEndDate != null) {
            endTime = boss.mBattleEndDate.getTime();
            // Four positional integers, with every field after the first padded to two digits, so
            // 1, 2, 3, 4 would read 1d:02h:03m:04s.
            String format = "%1$dd:%2$02dh:%3$02dm:%4$02ds";
            timeRemainingView.setTimeFormat(format);
            timeRemainingView.setEndTime(endTime);

            ((TextView) findViewById(R.id.epic_boss_info_popup_boss_name)).setText(boss.mBossName);
            ((TextView) findViewById(R.id.epic_boss_info_popup_boss_level)).
                    setText(String.format(callingActivity.getString(R.string.epic_boss_level), boss.mBossLevel));
            ((TextView) findViewById(R.id.epic_boss_info_popup_boss_bio)).setText(boss.mBioText);
            ((RPGPlusAsyncImageView) findViewById(R.id.epic_boss_info_popup_boss_asyncimageview)).loadImage(ImagePaths.epicBossPortraitPath(boss.mCacheKey));
            View lootView = findViewById(R.id.epic_boss_info_popup_loot_relativelayout);
            new EpicBossLootTask(this, RPGPlusApplication.getDatabaseAgent(), boss, lootView).execute(getContext());
            findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            findViewById(R.id.epic_boss_info_popup_loot_detail_button).setOnClickListener(new EpicBossClickListener3(this, context, boss));
            findViewById(R.id.epic_boss_info_popup_cancel_button).setOnClickListener(new StoreNavigationListener(this, callingActivity));
            findViewById(R.id.epic_boss_info_popup_okay_button).setOnClickListener(new EpicBossOkayClickListener(this, callingActivity, boss));
        } else {
            // The final field must be set on every path; leaving it at 0 keeps show() from
            // displaying a popup whose views were never filled in.
            endTime = 0;
        }
    }

    /**
     * Static form of refreshBoss that takes the popup as its first argument and forwards to the
     * instance method.
     */
    public static void refreshBoss(EpicBossInfoPopup popup, Context context, CCActivity callingActivity, EpicBoss boss) {
        popup.refreshBoss(context, callingActivity, boss);
    }

    @Override
    public void onStop() {
        try {
            // Any exception from stopping the timer is swallowed so that super.onStop() still
            // runs.
            timeRemainingView.stopTimer();
        } catch (Exception e) {
            // Ignore
        }
        super.onStop();
    }

    @Override
    public void show() {

        // show only if battle has not ended
        if (endTime > 0) {
            timeRemainingView.setVisibility(View.VISIBLE);
            timeRemainingView.startTimer(1000);
            super.show();
        }
    }

    public final void refreshBoss(Context context, CCActivity callingActivity, EpicBoss boss) {

        /*
        First check if boss is null or invalid.
        If so, dismiss();
         */
        boolean bossIsInvalid = boss == null || !boss.isValid();
        if (bossIsInvalid) {
            dismiss();
            return;
        }

        /*
        Now have valid boss, so can confirm if user can play.
        If not, offer to buy health.  If so, battle boss.
         */
        int minPlayerHealth = boss.mMinPlayerHealth;
        long curPlayerHealth = GameDataManager.INSTANCE.playerState.getHealth();
        // Health equal to the minimum is enough. With a minimum of 20, health 20 starts the
        // battle, while health 19 opens the purchase dialog without dismissing this popup here.
        if (curPlayerHealth < minPlayerHealth) {
            PurchaseBattleHealthDialog.showPurchaseDialog(callingActivity, "epic_boss", minPlayerHealth, new ActivityDismissListener(this, callingActivity));
        } else {
            callingActivity.startEpicBossBattle();
            dismiss();
        }
    }
}
