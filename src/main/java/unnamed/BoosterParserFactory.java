/*
 * Parser factory that returns a new BoosterResponseItem, typed as an RPGJsonStreamParser, on each
 * create call, so separate parses never share one parser object.
 */
package unnamed;

import jp.talveren.rpgplus.common.Booster.BoosterResponseItem;
import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;
import jp.talveren.rpgplus.common.model.json.RPGParserFactory;

/**
 * Parsing factory for creating a BoosterResponseItem.
 */
public final class BoosterParserFactory implements RPGParserFactory {

    /**
     * {@inheritDoc}
     * @see jp.talveren.rpgplus.common.model.json.RPGParserFactory#create()
     */
    @Override
    public RPGJsonStreamParser create() {
        return new BoosterResponseItem();
    }

}
