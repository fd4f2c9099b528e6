/*
 * Enumerates three currency kinds: money, respect and gold, in declaration order.
 */
package unnamed;

public enum CurrencyType {
    MONEY,
    RESPECT,
    GOLD
}
