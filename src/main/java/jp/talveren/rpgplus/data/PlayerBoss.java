/*
 * Tracks how many acknowledged attacks a player has made on the current boss. It compares that
 * count with the boss's required click count to tell whether the boss is dead or will die on the
 * next attack. The count comes from parse or from addAttack.
 */
package jp.talveren.rpgplus.data;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;
import jp.talveren.rpgplus.common.model.json.RPGParserFactory;
import jp.talveren.rpgplus.data.databaserow.Boss;

public class PlayerBoss implements RPGJsonStreamParser {
    public static final String   TAG     = "PlayerBoss";
    public static final RPGParserFactory<PlayerBoss> FACTORY = new Factory();
    private static class Factory implements RPGParserFactory<PlayerBoss> {
        @Override
        public PlayerBoss create() {
            return new PlayerBoss();
        }
    }

    public int     mBossId;            // The current boss id
    public int     mEffectiveAttacks;  // Number of acknowledged attacks on boss

    public PlayerBoss() { }

    /**
     * Starts a fresh fight against the given boss with the attack count at zero.
     */
    public PlayerBoss(int bossId) {
        this.mBossId = bossId;
        this.mEffectiveAttacks = 0;
    }

    @Override
    public void parse(JsonParser jsonParser) throws IOException {

        while(jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String name = jsonParser.getCurrentName();
            jsonParser.nextToken();
            if("boss_id".equals(name)) {
                mBossId = jsonParser.getIntValue();
            } else if("effective_attacks".equals(name)) {
                mEffectiveAttacks = jsonParser.getIntValue();
            } else {
                jsonParser.skipChildren();
            }
        }

    }

    /**
     * Increments by one with no upper bound; isBossDead and willBossDie read the updated count.
     */
    public void addAttack() {
        this.mEffectiveAttacks++;
    }

    public boolean isBossDead(Boss boss) {
        // Without boss data any attack counts as a kill, otherwise compare with the clicks needed
        if (boss == null) {
            return this.mEffectiveAttacks > 0;
        } else {
            return this.mEffectiveAttacks >= boss.mNumClicks;
        }
    }

    /**
     * Example with mNumClicks 5: at 4 attacks isBossDead is false while willBossDie is true; with
     * no boss data it is true for any count of zero or more.
     */
    public boolean willBossDie(Boss boss) {
        // Same check as isBossDead, counting one more attack
        if (boss == null) {
            return this.mEffectiveAttacks + 1 > 0;
        } else {
            return this.mEffectiveAttacks + 1 >= boss.mNumClicks;
        }
    }

}
