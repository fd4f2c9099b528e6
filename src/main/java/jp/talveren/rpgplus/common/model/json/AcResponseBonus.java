/*
 * Models a timed bonus read from JSON: a type string, a ratio and a nested temporary boost whose
 * remaining seconds decide whether the bonus still counts. The streaming parse fills the top-level
 * fields and hands the nested object to an InnerAcTemporaryBoost, which parses its single field
 * itself. FACTORY supplies the empty instances that AllianceCityInfo uses when it reads its
 * bonuses array.
 */
package jp.talveren.rpgplus.common.model.json;

import java.io.IOException;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.Serializable;

public class AcResponseBonus implements RPGJsonStreamParser, Serializable {

    public static final String BONUS_TYPE_RESOURCE_PRODUCTION_COST_DOWN  = "ac_resource_production_cost_down";
    public static final String BONUS_TYPE_RESOURCE_PRODUCTION_GAIN_UP    = "ac_resource_production_gain_up";
    public static final String BONUS_TYPE_MATERIAL_PRODUCTION_COST_DOWN = "ac_material_production_cost_down";

    public static final String TAG = AcResponseBonus.class.getSimpleName();
    public static final RPGParserFactory<AcResponseBonus> FACTORY = new Factory();

    @JsonProperty("bonus_type")
    public String                 bonusType;
    @JsonProperty("bonus_ratio")
    public float                  bonusRatio;
    @JsonProperty("temporary_boost")
    public InnerAcTemporaryBoost  temporaryBoost;

    /**
     * Returns true while the boost still has time: remainingSeconds 30 gives true, and 0 or -5
     * gives false. temporaryBoost must be non-null, and parse creates it only when the JSON has a
     * temporary_boost key.
     */
    public boolean isValidBonus() {
        return temporaryBoost.remainingSeconds > 0;
    }


    @Override
    public void parse(final JsonParser jp) throws IOException {
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            final String fieldname = jp.getCurrentName();
            jp.nextToken();
            if ("bonus_type".equals(fieldname)) {
                bonusType = jp.getText();
            } else if ("bonus_ratio".equals(fieldname)) {
                bonusRatio = jp.getFloatValue();
            } else if ("temporary_boost".equals(fieldname)) {
                // A new boost object is built each time the key appears, so a repeated
                // temporary_boost replaces the earlier one instead of merging with it.
                temporaryBoost = new InnerAcTemporaryBoost();
                JsonParserSupport.parseObject(jp, temporaryBoost);
            } else {
                jp.skipChildren();
            }
        }
    }

    @SuppressWarnings("serial")
    private static class Factory implements RPGParserFactory<AcResponseBonus> {
        @Override
        public AcResponseBonus create() {
            return new AcResponseBonus();
        }
    }

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing AcResponseBonus.
     * parse can construct it directly because parse runs on such an instance.
     */
    public class InnerAcTemporaryBoost implements RPGJsonStreamParser, Serializable {

        @JsonProperty("remaining_seconds")
        public int                remainingSeconds;

        @Override
        public void parse(JsonParser jp) throws IOException {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                final String fieldname = jp.getCurrentName();
                jp.nextToken();
                if ("remaining_seconds".equals(fieldname)) {
                    remainingSeconds = jp.getIntValue();
                } else {
                    jp.skipChildren();
                }
            }
        }
    }
}
