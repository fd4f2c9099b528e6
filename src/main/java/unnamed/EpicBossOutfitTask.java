/*
 * Splits the boss's comma-separated outfit string into gender, body, hair, top and bottom on the
 * database worker. It builds a PlayerOutfit from those fields and resolves it through the
 * database. The result completes the battle activity's pending battle data.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.data.EpicBoss;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.game.activities.epicBoss.EpicBossBattleActivity;

public class EpicBossOutfitTask extends DatabaseAgent.DatabaseTask {
    public final EpicBoss mCurrentBoss;
    public final EpicBossBattleActivity mBattleActivity;

    public EpicBossOutfitTask(EpicBossBattleActivity battleActivity, DatabaseAgent databaseAgent, EpicBoss currentBoss) {
        databaseAgent.super();
        mBattleActivity = battleActivity;
        mCurrentBoss = currentBoss;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        // Parse out the outfit
        final String[] bossOutfitParams = mCurrentBoss.mBossOutfit.split(",", -1);
        final PlayerOutfit bossOutfit = new PlayerOutfit();

        final String bossOutfitGender = bossOutfitParams[0];
        final String bossOutfitBody = bossOutfitParams[1];

        String bossOutfitHair = bossOutfitParams[2];
        // An empty hair field, as in "M,b,,t,p", falls back to a fixed default hair style.
        if (bossOutfitHair == null || bossOutfitHair.length() <= 0) {
            bossOutfitHair = "Businessman_Black";
        }

        final String bossOutfitTop = bossOutfitParams[3];
        final String bossOutfitBottom = bossOutfitParams[4];

        bossOutfit.mGender = bossOutfitGender;
        bossOutfit.mBody = bossOutfitBody;
        bossOutfit.mHair = bossOutfitHair;
        bossOutfit.mTop = bossOutfitTop;
        bossOutfit.mBottom = bossOutfitBottom;

        // resolve the boss outfit and hand it to the pending battle data
        EpicBossBattleActivity.getPendingBattleData(mBattleActivity).complete(GameRowHelper.resolveOutfit(adapter, bossOutfit));
    }
}
