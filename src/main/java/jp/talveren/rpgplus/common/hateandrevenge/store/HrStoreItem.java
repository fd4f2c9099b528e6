/*
 * Pairs a hate-and-revenge item with its item row and derives display values from them. It picks a
 * currency icon resource from the item's type, a colour from a resource name, and a duration text
 * from the hate-and-revenge item's count or seconds. Failed icon or duration lookups return
 * INVALID_RESOURCE_ID or null rather than throwing.
 */
package jp.talveren.rpgplus.common.hateandrevenge.store;

import android.content.res.Resources;

import jp.talveren.rpgplus.data.databaserow.BonusType;
import jp.talveren.rpgplus.data.databaserow.HrItem;
import jp.talveren.rpgplus.data.databaserow.Item;

import unnamed.NumberFormatter;
import unnamed.ResourceIds;
import unnamed.StringBuilders;

public class HrStoreItem {
    public static final String TAG = "HrStoreItem";

    public static final int INVALID_RESOURCE_ID = 0;
    public static final int CHANGE_INVISIBLE = 1;

    public interface DurationFormatter {
        String format(int period);
    }

    public final HrItem hrItem;
    public final Item item;


    public HrStoreItem(HrItem hrItem, Item item, BonusType bonusType) {
        this.hrItem = hrItem;
        this.item = item;

    }

    public int getCurrencyIconId() {
        // This is checked first because switching on a null String throws NullPointerException.
        if (item.mType == null) {
            StringBuilders.of("Failed getCurrencyIconDrawableId(): currency item id:")
                    .append(item.mId).toString();
            return INVALID_RESOURCE_ID;
        }
        int currencyIconId;
        // Only gold, money and respect have icons. For example, a type of "gold" yields the small
        // gold icon, and any other type yields 0.
        switch (item.mType) {
            case "gold":
                currencyIconId = ResourceIds.getDrawable("icon_gold_currency_small");
                break;
            case "money":
                currencyIconId = ResourceIds.getDrawable("icon_cash_currency_small");
                break;
            case "respect":
                currencyIconId = ResourceIds.getDrawable("icon_respect_currency_small");
                break;
            default:
                StringBuilders.of("Failed getCurrencyIconDrawableId(): currency item id:")
                        .append(item.mId).toString();
                currencyIconId = INVALID_RESOURCE_ID;
                break;
        }
        return currencyIconId;
    }

    /**
     * Resolves the name to a colour resource id through ResourceIds, then to a colour value
     * through the given Resources.
     */
    public final int getColorByName(Resources resources, String colorName) {
        return resources.getColor(ResourceIds.getColor(colorName));
    }

    public String getDurationText(DurationFormatter durationFormatter) {
        String durationText;
        // A positive use count wins over duration: countAvailable 3 with durationSeconds 600 gives
        // the formatted 3 followed by " times", and the duration formatter is never called.
        if (hrItem.countAvailable > 0) {
            durationText = NumberFormatter.format(hrItem.countAvailable) + " times";
        } else if (hrItem.durationSeconds > 0) {
            int span = hrItem.durationSeconds;
            durationText = durationFormatter.format(span);
        } else {
            StringBuilders.of("Failed getShownSpanValueWithComma(): hr item id:")
                    .append(hrItem.id).toString();
            durationText = null;
        }
        return durationText;
    }

}
