/*
 * Jackson 1 deserializer that turns a server date string into a Date through
 * Game.time().parseDate.
 */
package jp.talveren.rpgplus.datamodel;

import java.io.IOException;

import java.util.Date;

import jp.talveren.rpgplus.game.Game;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;

public class CCServerDate extends JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        String date = jp.getText();
        // The literal text 0 is not parsed; it maps to one fixed Date instead.
        if ("0".equals(date)) {
            return new Date(1313003471000L);
        } else {
            return Game.time().parseDate(date);
        }
    }
}
