/*
 * Attacked-action entry that adds win and lose counts to the HrAction fields. It can be filled
 * through the Jackson annotations or by its own streaming parse method from RPGJsonStreamParser,
 * which consumes one JSON object from a parser the caller supplies. FACTORY hands out empty
 * instances to code that creates objects through RPGParserFactory. The title puts win and lose
 * into an HTML format string, and the description puts in the username.
 */
package jp.talveren.rpgplus.common.model;

import java.io.IOException;

import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;
import jp.talveren.rpgplus.common.model.json.RPGParserFactory;

import unnamed.ResourceIds;

public class HrAttackedAction extends HrAction implements RPGJsonStreamParser {
    @SuppressWarnings("unused")
    public static final String TAG = HrAttackedAction.class.getSimpleName();

    /**
     * Private, so callers reach it only through FACTORY.
     */
    private static class Factory implements RPGParserFactory<HrAttackedAction> {
        @Override
        public HrAttackedAction create() {
            return new HrAttackedAction();
        }
    }

    public static final RPGParserFactory<HrAttackedAction> FACTORY = new Factory();

    @JsonProperty("win")
    public int win;
    @JsonProperty("lose")
    public int lose;

    @Override
    public Spanned getTitle(Resources resources) {
        // Win and lose fill the format string's first two arguments; Html.fromHtml then renders
        // its markup into a Spanned.
        return Html.fromHtml(resources.getString(ResourceIds.getString("hate_and_revenge_progress_title_format"), win, lose));
    }

    @Override
    public String getDescription(Resources resources) {
        return resources.getString(ResourceIds.getString("hate_and_revenge_progress_attacked_label"), username);
    }

    /**
     * Expects the parser's current token to be the object's START_OBJECT, and returns once that
     * object's END_OBJECT has been read. Each pass reads a field name, moves to its value and
     * stores it under the matching field.
     */
    @Override
    public void parse(JsonParser parser) throws IOException {
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String propName = parser.getCurrentName();
            // Moves from the field name to its value, so the get calls below read the value rather
            // than the name.
            parser.nextToken();
            if ("player_id".equals(propName)) {
                playerId = parser.getText();
            } else if ("username".equals(propName)) {
                username = parser.getText();
            } else if ("level".equals(propName)) {
                level = parser.getIntValue();
            } else if ("image_base_cache_key".equals(propName)) {
                imageBaseCacheKey = parser.getText();
            } else if ("get_point".equals(propName)) {
                getPoint = parser.getLongValue();
            } else if ("last_update_time".equals(propName)) {
                lastUpdateTime = parser.getText();
            } else if ("win".equals(propName)) {
                win = parser.getIntValue();
            } else if ("lose".equals(propName)) {
                lose = parser.getIntValue();
            } else {
                // Skips unknown keys. For an object or array value, skipChildren jumps to its
                // matching end, so a nested END_OBJECT is not taken as this object's end; for a
                // scalar it does nothing.
                parser.skipChildren();
            }
        }
    }
}
