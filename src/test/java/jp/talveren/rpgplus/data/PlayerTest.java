/*
 * Checks that Player.parse fills a Player's fields from a JSON object. A helper builds a Jackson
 * parser, moves it onto the object's opening brace and hands it to parse, and each test asserts
 * the fields that come out.
 */
package jp.talveren.rpgplus.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;

import org.junit.Test;

/** The player of the login answer and of every reply's metadata is read by Player.parse. */
public class PlayerTest {

    private static Player parse(String json) throws Exception {
        JsonParser jp = new JsonFactory().createParser(json);
        // Moves the parser onto the first token, the object's opening brace, before parse reads
        // from it.
        jp.nextToken();
        Player player = new Player();
        player.parse(jp);
        return player;
    }

    @Test
    public void readsTheLoginPlayerAndSkipsUnknownFields() throws Exception {
        // The nested "extra" object sits between known keys, so the asserts on
        // is_tutorial_complete and max_health after it show the whole object was passed over.
        Player p = parse("{\"username\":\"Ann\",\"level\":3,\"money\":1500,\"gold\":20,"
                + "\"extra\":{\"nested\":[1,2]},\"is_tutorial_complete\":true,\"max_health\":100}");
        assertEquals("Ann", p.mUsername);
        assertEquals(3, p.mLevel);
        assertEquals(1500, p.mMoney);
        assertEquals(20, p.mGold);
        assertTrue(p.mIsTutorialComplete);
        assertEquals(100, p.mMaxHealth);
    }

    @Test
    public void aNullOrNonNumericValueReadsAsZeroAndTheFieldsAfterItAreRead() throws Exception {
        Player p = parse("{\"money\":10,\"level\":\"x\",\"attack\":null,\"gold\":5}");
        assertEquals(10, p.mMoney);
        assertEquals(0, p.mLevel);
        assertEquals(0, p.mAttack);
        assertEquals(5, p.mGold);
    }
}
