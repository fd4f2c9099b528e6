/*
 * Turns one area-mastery reward row into a LocalPlayerDelta. It copies the row's exp, gold, money,
 * respect and skill-point rewards, leaves the other amounts at zero and passes null as the final
 * argument.
 */
package jp.talveren.rpgplus.model.area;

import jp.talveren.rpgplus.data.databaserow.AreaMasteryReward;
import jp.talveren.rpgplus.model.LocalPlayerDelta;

public class LocalAreaMasteryReward {
    private final AreaMasteryReward areaMasteryReward;

    public LocalAreaMasteryReward(AreaMasteryReward areaMasteryReward) {
        this.areaMasteryReward = areaMasteryReward;
    }

    public AreaMasteryReward getAreaMasteryReward() {
        return areaMasteryReward;
    }

    public LocalPlayerDelta getReward() {
        int gamePointsAmount = 0;
        // Game points are granted only for the type "mafia": "mafia" with quantity 5 gives 5, and
        // any other type, or a null type, gives 0.
        if ("mafia".equals(getAreaMasteryReward().mAreaMasteryRewardType)) {
            gamePointsAmount = getAreaMasteryReward().mAreaMasteryRewardQuantity;
        }

        return new LocalPlayerDelta(
                0,
                0,
                0,
                getAreaMasteryReward().mAreaMasteryExpReward,
                getAreaMasteryReward().mAreaMasteryGoldReward,
                0,
                0,
                gamePointsAmount,
                0,
                0,
                getAreaMasteryReward().mAreaMasteryMoneyReward,
                0L,
                getAreaMasteryReward().mAreaMasteryRespectReward,
                getAreaMasteryReward().mAreaMasterySkillPointReward,
                0,
                null);
    }
}
