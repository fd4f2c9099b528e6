/*
 * Keeps the current premium match and maps its war type to the resources used to announce it. The
 * static maps hold title and ticker string ids and large and small icon ids for the keys Premium,
 * Legendary and Epic. The body, title, ticker and icon getters all read match, so match must be
 * set before any of them is called. A warType outside the three keys gives null from the maps; the
 * int getters then throw NullPointerException when unboxing.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the current premium match and the resources used to announce it.
 */
public final class PremiumMatchNotifier {
    /**
     * CONSTANTS:
     */
    public static final String PREMIUM_MATCH_UPDATED = "premiumMatchUpdated";
    /**
     * Filter for the premiumMatchUpdated action, matching the constant above.
     */
    public static final IntentFilter PREMIUM_MATCH_UPDATED_INTENT_FILTER = new IntentFilter(PREMIUM_MATCH_UPDATED);
    /**
     * Shows at most two decimals and drops trailing zeros: 1.5 gives 1.5, 2.0 gives 2 and 1.256
     * gives 1.26.
     */
    public static final DecimalFormat POINT_MULTIPLIER_FORMATTER = new DecimalFormat("#.##");
    /**
     * Created before the static block fills the maps, so the constructor must not read them.
     */
    public static final PremiumMatchNotifier INSTANCE = new PremiumMatchNotifier();
    public static final Map<String, Integer> titleIds;
    public static final Map<String, Integer> iconLargeIds;
    public static final Map<String, Integer> iconSmallIds;
    public static final Map<String, Integer> tickerIds;

    /**
     * STATIC INITIALIZER:
     */
    static {
        titleIds = new HashMap<String, Integer>();
        titleIds.put("Premium", ResourceIds.getString("premium_match_announcement_title"));
        titleIds.put("Legendary", ResourceIds.getString("legendary_match_announcement_title"));
        titleIds.put("Epic", ResourceIds.getString("epic_match_announcement_title"));

        iconLargeIds = new HashMap<String, Integer>();
        iconLargeIds.put("Premium", ResourceIds.getDrawable("icon_premium_lg"));
        iconLargeIds.put("Legendary", ResourceIds.getDrawable("icon_legendary_lg"));
        iconLargeIds.put("Epic", ResourceIds.getDrawable("icon_epic_lg"));

        tickerIds = new HashMap<String, Integer>();
        tickerIds.put("Premium", ResourceIds.getString("premium_match_ticker_snippet"));
        tickerIds.put("Legendary", ResourceIds.getString("legendary_match_ticker_snippet"));
        tickerIds.put("Epic", ResourceIds.getString("epic_match_ticker_snippet"));

        iconSmallIds = new HashMap<String, Integer>();
        iconSmallIds.put("Premium", ResourceIds.getDrawable("icon_premium_sm"));
        iconSmallIds.put("Legendary", ResourceIds.getDrawable("icon_legendary_sm"));
        iconSmallIds.put("Epic", ResourceIds.getDrawable("icon_epic_sm"));
    }

    /**
     * MEMBERS:
     */
    public WarTypeInfo match;
    /**
     * Starts false.
     */
    public boolean announced;

    /**
     * CONSTRUCTOR:
     */
    public PremiumMatchNotifier() {
        match = null;
        announced = false;
    }

    /**
     * Returns the announcement body with the current match's point multiplier.
     */
    public CharSequence getAnnouncementBody(final Context context) {
        // The multiplier is formatted with POINT_MULTIPLIER_FORMATTER and inserted into the body
        // string resource as its format argument.
        final String multiplier = POINT_MULTIPLIER_FORMATTER.format(match.pointMultiplier);
        return context.getString(ResourceIds.getString("premium_match_announcement_body"), multiplier);
    }

    public CharSequence getTitle(final Context context) {
        return HtmlColorFormatter.getColoredHtml(context, titleIds.get(this.match.warType));
    }

    public int getTickerSnippetId() {
        return tickerIds.get(this.match.warType);
    }

    public int getSmallIconId() {
        return iconSmallIds.get(this.match.warType);
    }

    public int getLargeIconId() {
        return iconLargeIds.get(this.match.warType);
    }
}
