/*
 * Holds market name constants as plain strings, the same four values Config also declares.
 */
package jp.talveren.rpgplus.config;

public class MarketType
{
    // Markets
    public static final String MARKET_AMAZON = "amazon";
    public static final String MARKET_GETJAR_AMAZON = "getjar-amazon";
    public static final String MARKET_GETJAR_GOOGLE = "getjar-google";
    public static final String MARKET_GOOGLE = "google";
}
