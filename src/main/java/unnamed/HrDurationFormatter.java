/*
 * Formats a duration by passing it unchanged to NumberFormatter.formatSeconds; the host dialog
 * given to the constructor is ignored.
 */
package unnamed;

import jp.talveren.rpgplus.common.hateandrevenge.store.HrStoreItem;

public class HrDurationFormatter implements HrStoreItem.DurationFormatter {
    public HrDurationFormatter(HrStoreConfirmDialog host) {
    }

    @Override
    public String format(int duration) {
        return NumberFormatter.formatSeconds(duration);
    }
}
