/*
 * Holds four public string constants, each a lowercase market tag; two pair getjar with another
 * market.
 */
package jp.talveren.rpgplus;

public class MarketType {

	public static final String MARKET_GOOGLE = "google";

	public static final String MARKET_AMAZON = "amazon";

	public static final String MARKET_GETJAR_AMAZON = "getjar-amazon";

	public static final String MARKET_GETJAR_GOOGLE = "getjar-google";
}
