/*
 * Reads one helped entry from a streaming JSON parser into fields declared outside this class, and
 * builds the title and description the progress list shows from them. HrOtherPlayerAction passes
 * FACTORY to JsonParserSupport.parseArray to fill its helped list.
 */
package jp.talveren.rpgplus.common.model;

import java.io.IOException;

import android.content.res.Resources;
import android.text.Spanned;
import android.text.SpannedString;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;
import jp.talveren.rpgplus.common.model.json.RPGParserFactory;

import unnamed.ResourceIds;

/**
 * A "helped" entry of the hate and revenge progress: a player who helped, with the points it gave.
 */
public class HrHelpedAction extends HrAction implements RPGJsonStreamParser {

    /**
     * Gives the stream parser fresh instances through FACTORY.
     */
    private static class Factory implements RPGParserFactory<HrHelpedAction> {
        @Override
        public HrHelpedAction create() {
            // Each call returns a new instance, so parsed entries never share field values.
            return new HrHelpedAction();
        }
    }

    public static final RPGParserFactory<HrHelpedAction> FACTORY = new Factory();

    @Override
    public Spanned getTitle(Resources resources) {
        // A null username gives an empty title instead of failing.
        return new SpannedString(username != null ? username : "");
    }

    @Override
    public String getDescription(Resources resources) {
        // Looks the string id up by name and passes username as the format argument of the
        // localized text.
        return resources.getString(ResourceIds.getString("hate_and_revenge_progress_helped_label"), username);
    }

    /**
     * The parser must sit on this object's START_OBJECT; it stops at the matching END_OBJECT.
     */
    @Override
    public void parse(JsonParser parser) throws IOException {
        // Each turn of the loop reads a field name, then moves to its value.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String propName = parser.getCurrentName();
            // Moves from the field name to its value, so the getText and number getters below read
            // the value and not the name.
            parser.nextToken();
            if ("player_id".equals(propName)) {
                playerId = parser.getText();
            } else if ("username".equals(propName)) {
                username = parser.getText();
            } else if ("level".equals(propName)) {
                // getIntValue throws if the value is not a number, which ends the whole parse.
                level = parser.getIntValue();
            } else if ("image_base_cache_key".equals(propName)) {
                imageBaseCacheKey = parser.getText();
            } else if ("elapsed_seconds".equals(propName)) {
                elapsedSeconds = parser.getIntValue();
            } else if ("get_point".equals(propName)) {
                // Read as a long so that large point counts fit.
                getPoint = parser.getLongValue();
            } else if ("last_update_time".equals(propName)) {
                lastUpdateTime = parser.getText();
            } else {
                // Skips unknown keys. skipChildren passes over a whole nested object or array and
                // does nothing on a plain value, so the next nextToken lands on the following
                // field name.
                parser.skipChildren();
            }
        }
    }
}
