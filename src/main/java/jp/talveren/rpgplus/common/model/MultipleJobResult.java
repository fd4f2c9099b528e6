package jp.talveren.rpgplus.common.model;

import java.io.Serializable;

/**
 * What several jobs done together paid out. VipGoalCompletePopupActivity reads it from its intent
 * (INTENT_MULTIPLE_JOB_RESULT) and shows each payout above zero.
 */
public class MultipleJobResult implements Serializable {
    public long expPayout;
    public long moneyPayout;
    public long steelPayout;
    public long respectPayout;
    public long mafiaPayout;
    public long energyPayout;
    public long xpPayout;
}
