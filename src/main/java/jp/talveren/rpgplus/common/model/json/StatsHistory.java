/*
 * Streams a player's stat history object with Jackson's token parser, turning each of seven stat
 * keys into a StatsHistoryData that parses its own month charts and diffs, and skipping
 * unrecognised keys. The parse methods across these model classes share one contract. Each expects
 * the parser at an object's START_OBJECT, reads field name then value until the matching
 * END_OBJECT, and stops there so the caller's loop continues with the next field.
 */
package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.Serializable;

public class StatsHistory implements RPGJsonStreamParser, Serializable {
    public static final String TAG = "StatsHistory";
    @JsonProperty("last_date")
    public String lastDate;
    @JsonProperty("attack")
    public StatsHistoryData attack;
    @JsonProperty("no_bonus_attack")
    public StatsHistoryData noBonusAttack;
    @JsonProperty("defense")
    public StatsHistoryData defense;
    @JsonProperty("no_bonus_defense")
    public StatsHistoryData noBonusDefense;
    @JsonProperty("income_per_hour")
    public StatsHistoryData incomePerHour;
    @JsonProperty("all_money")
    public StatsHistoryData allMoney;
    @JsonProperty("exp")
    public StatsHistoryData exp;

    @Override
    public void parse(JsonParser jp) throws IOException {
        // Each pass lands on a field name, and nextToken then moves to its value, so the branches
        // below work on the value token.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String label = jp.getCurrentName();
            jp.nextToken();
            if ("last_date".equals(label)) {
                lastDate = jp.getText();
            } else if ("attack".equals(label)) {
                // The new instance is assigned before parsing, so a repeated key replaces the
                // earlier object and only the last one survives.
                JsonParserSupport.parseObject(jp, attack = new StatsHistoryData());
            } else if ("no_bonus_attack".equals(label)) {
                JsonParserSupport.parseObject(jp, noBonusAttack = new StatsHistoryData());
            } else if ("defense".equals(label)) {
                JsonParserSupport.parseObject(jp, defense = new StatsHistoryData());
            } else if ("no_bonus_defense".equals(label)) {
                JsonParserSupport.parseObject(jp, noBonusDefense = new StatsHistoryData());
            } else if ("income_per_hour".equals(label)) {
                JsonParserSupport.parseObject(jp, incomePerHour = new StatsHistoryData());
            } else if ("all_money".equals(label)) {
                JsonParserSupport.parseObject(jp, allMoney = new StatsHistoryData());
            } else if ("exp".equals(label)) {
                JsonParserSupport.parseObject(jp, exp = new StatsHistoryData());
            } else {
                // skipChildren jumps past a whole nested object or array and does nothing for a
                // scalar, so the next loop step lands on the following field name.
                jp.skipChildren();
            }
        }
    }
}
