/*
 * Jackson-bound description of one raid boss: its ids, name and level, the damage and time tied to
 * defeating it, the tokens it requires, and asset names for its battle scene, portrait, icon and
 * attacks.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RaidBoss {
    @JsonProperty("id") public int mId;
    @JsonProperty("event_id") public int mEventId;
    @JsonProperty("boss_id") public int mBossId;
    @JsonProperty("name") public String mName;
    @JsonProperty("level") public int mLevel;
    /**
     * Damage is a long while the other counts are int, so it can go past 2,147,483,647.
     */
    @JsonProperty("defeat_damage") public long mDefeatDamage;
    @JsonProperty("defeat_time") public int mDefeatTime;
    @JsonProperty("token_required") public int mTokenRequired;
    @JsonProperty("battle_background") public String mBattleBackground;
    @JsonProperty("battle_boss") public String mBattleBoss;
    @JsonProperty("background_effect") public String mBackgroundEffect;
    @JsonProperty("foreground_effect") public String mForegroundEffect;
    @JsonProperty("boss_portrait") public String mBossPortrait;
    @JsonProperty("boss_icon") public String mBossIcon;
    /**
     * Attacks come as name and sound pairs: quick, force and the boss counter-attack.
     */
    @JsonProperty("quick_attack_name") public String mQuickAttackName;
    @JsonProperty("quick_attack_sound") public String mQuickAttackSound;
    @JsonProperty("force_attack_name") public String mForceAttackName;
    @JsonProperty("force_attack_sound") public String mForceAttackSound;
    @JsonProperty("boss_counter_attack_name") public String mBossCounterAttackName;
    @JsonProperty("boss_counter_attack_sound") public String mBossCounterAttackSound;
}
