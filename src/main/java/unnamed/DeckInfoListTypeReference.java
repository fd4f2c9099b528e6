/*
 * A Jackson type token that keeps the generic type ArrayList<DeckInfo>, so a JSON array can be
 * read into that list.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

import jp.talveren.rpgplus.common.model.json.DeckInfo;

public class DeckInfoListTypeReference extends TypeReference<ArrayList<DeckInfo>> {
    public DeckInfoListTypeReference(HardCoreBossSquadFragment.DeckInfoProtocol deckInfoHandler) {
    }
}
