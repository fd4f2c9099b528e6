package unnamed;

import jp.talveren.rpgplus.common.hateandrevenge.store.HrStoreItem;

public class MinuteDurationFormatter implements HrStoreItem.DurationFormatter {

    public MinuteDurationFormatter(HrStoreCardPopulator storeController) {
    }

    @Override
    public String format(final int seconds) {
        // Integer division drops leftover seconds: 119 s formats as 1 minute.
        return NumberFormatter.formatMinutes(seconds / 60);
    }
}
