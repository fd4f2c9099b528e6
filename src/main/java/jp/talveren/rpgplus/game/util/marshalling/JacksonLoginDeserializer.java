/*
 * Turns a login response into a LoginResult. It reads the JSON into a tree and passes the tree to
 * LoginParserManager. It then builds the result with a Marshaller from the whole tree. Finally it
 * copies three King of the Hill settings from the result's shared game properties into the
 * KingOfTheHillManager singleton.
 */
package jp.talveren.rpgplus.game.util.marshalling;

import java.io.IOException;

import jp.talveren.rpgplus.data.LoginResult;
import jp.talveren.rpgplus.data.SharedGameProperty;
import jp.talveren.rpgplus.data.util.Marshaller;
import jp.talveren.rpgplus.kingofthehill.KingOfTheHillManager;
import jp.talveren.rpgplus.parser.LoginParserManager;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;
import org.codehaus.jackson.map.ObjectMapper;

public class JacksonLoginDeserializer extends JsonDeserializer<LoginResult> {


    @Override
    public LoginResult deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        ObjectMapper mapper = new ObjectMapper();

        JsonNode node = mapper.readValue(jp, JsonNode.class);

        // Runs on the raw tree before the result is built; the marshaller then reads the same node
        // again.
        LoginParserManager.getInstance().parse(node);

        Marshaller marshaller = new Marshaller();
        LoginResult result = marshaller.getCCLoginResult(null, node);
        applySharedGameProperties(result);

        return (LoginResult) result;
    }

    /**
     * Precondition: result and its mSharedGameProperties are non-null, because both are
     * dereferenced directly.
     */
    private void applySharedGameProperties(LoginResult result) {

        KingOfTheHillManager koth = KingOfTheHillManager.getInstance();

        SharedGameProperty sgp = result.mSharedGameProperties;

        koth.setMaximumBattleResultRequestDelay(sgp.maximumKingOfTheHillBattleResultRequestDelay);
        koth.setMinimumBattleResultRequestDelay(sgp.minimumKingOfTheHillBattleResultRequestDelay);
        koth.setHeatMapMaxMultiplier(sgp.kinghillHeatMapMaxMultiplier);
    }

}
