/*
 * Jackson deserializer that fills a LoginResult from the parser. It then copies the minimum and
 * maximum King of the Hill battle result request delays from the shared game properties into the
 * event state singleton.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import jp.talveren.rpgplus.common.model.json.JsonParserSupport;
import jp.talveren.rpgplus.data.LoginResult;

/**
 * This class is used to deserialize a JSON login response into a LoginResult object.
 *
 *
 */
public class LoginResultDeserializer extends JsonDeserializer<LoginResult> {
    public static final String TAG = "IU";

    @Override
    public LoginResult deserialize(JsonParser jp, DeserializationContext ctxt) {
        LoginResult loginResult = new LoginResult();
        try {
            JsonParserSupport.parseObject(jp, loginResult);
        } catch (Exception e) {
            LockoutLogger.reportLockout("FAILED_TO_PARSE_LOGIN_RESULT");
        }

        KothEventState dataStore = KothEventState.getInstance();
        dataStore.maxBattleResultRequestDelay = loginResult.mSharedGameProperties.maximumKingOfTheHillBattleResultRequestDelay;
        dataStore.minBattleResultRequestDelay = loginResult.mSharedGameProperties.minimumKingOfTheHillBattleResultRequestDelay;

        int multiplier = loginResult.mSharedGameProperties.kinghillHeatMapMaxMultiplier;


        return loginResult;
    }
}
