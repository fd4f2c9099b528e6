/*
 * Builds the snippet list for a scrolling world-domination ticker and hands it to the Ticker. The
 * constructor calls refresh once. refresh hides the ticker when the shared game property disables
 * hotspots. Otherwise it adds a premium match snippet for a known match type. It then either puts
 * two animated flame snippets at the front for an active hotspot range, or appends a plain hint
 * with no icons. TickerSnippet binds text and optional icons into the
 * world_domination_ticker_snippet layout, and FlameSnippet starts the icons' frame animations
 * after binding.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jp.talveren.uilib.text.Ticker;

public final class WorldDominationTicker {
    public final Ticker ticker;

    public WorldDominationTicker(Ticker ticker) {
        this.ticker = ticker;
        // Runs during construction, so GameDataManager.INSTANCE and its sharedGameProperty must
        // already be set.
        this.refresh();
    }

    public void refresh() {
        if (!GameDataManager.INSTANCE.sharedGameProperty.enableWDHotspots) {
            // Returns before building snippets. refresh itself never sets the ticker visible
            // again.
            this.ticker.setVisibility(View.GONE);
            return;
        }

        // Read once, deciding between the flame snippets and the plain hint below.
        boolean anyHotspotActive = PercentRange.INSTANCE.hasRange;

        // A LinkedList, so hotspot snippets can be inserted at the front and the hint appended at
        // the end.
        LinkedList<Ticker.Snippet> liveTickerList = new LinkedList<Ticker.Snippet>();

        // Show the premium match snippet only for a known match type.
        WarTypeInfo match = PremiumMatchNotifier.INSTANCE.match;
        // Match types with no entry in tickerIds get no snippet.
        if (match != null && PremiumMatchNotifier.tickerIds.containsKey(match.warType)) {
            // The text is HTML-coloured with the formatted point multiplier, and the same small
            // icon goes on both sides.
            int premiumMatchSnippetId = PremiumMatchNotifier.INSTANCE.getTickerSnippetId();
            String multiplier = PremiumMatchNotifier.POINT_MULTIPLIER_FORMATTER.format(PremiumMatchNotifier.INSTANCE.match.pointMultiplier);
            int premiumMatchIconId = PremiumMatchNotifier.INSTANCE.getSmallIconId();
            liveTickerList.add(new TickerSnippet(HtmlColorFormatter.getColoredHtml(this.ticker.getContext(), premiumMatchSnippetId, multiplier), premiumMatchIconId));
        }

        if (anyHotspotActive) {
            // Animated flame snippets for active hotspots, placed at the front.
            List<TickerSnippet> hotspots = new ArrayList<TickerSnippet>();
            hotspots.add(new FlameSnippet(this.ticker.getContext(), ResourceIds.getString("hotspot_active")));
            hotspots.add(new FlameSnippet(this.ticker.getContext().getString(ResourceIds.getString("hotspot_active_hint"), PercentRange.INSTANCE.formatRange())));

            // Inserted at index 0, so with a premium match present the order is: hotspot active,
            // then the hint with the range, then the premium snippet.
            liveTickerList.addAll(0, hotspots);
        } else {
            // No hotspot active: show the hint without icons.
            liveTickerList.addLast(new TickerSnippet(HtmlColorFormatter.getColoredHtml(this.ticker.getContext(), ResourceIds.getString("hotspot_hint")), 0, 0));
        }

        // Replaces the ticker's snippets with the list built by this call.
        this.ticker.setSnippets(liveTickerList);
    }

    /**
     * One ticker entry: text plus left and right icon resource ids, where 0 means no icon.
     * populate stores the views it finds in fields, which FlameSnippet then reads.
     */
    private static class TickerSnippet implements Ticker.Snippet {
        public final int leftIconRes;
        public final int rightIconRes;
        public final CharSequence text;

        public ImageView leftIcon;
        public ImageView rightIcon;
        public TextView textView;

        public TickerSnippet(CharSequence text, int leftIconRes, int rightIconRes) {
            this.leftIconRes = leftIconRes;
            this.rightIconRes = rightIconRes;
            this.text = text;
        }

        /**
         * Uses the same icon on both sides.
         */
        public TickerSnippet(CharSequence text, int iconRes) {
            this.leftIconRes = iconRes;
            this.rightIconRes = iconRes;
            this.text = text;
        }

        /**
         * Turns the text resource into coloured HTML before delegating.
         */
        public TickerSnippet(Context context, int textRes, int iconRes) {
            this(HtmlColorFormatter.getColoredHtml(context, textRes), iconRes, iconRes);
        }

        @Override
        public final int getLayoutId() {
            return ResourceIds.getLayout("world_domination_ticker_snippet");
        }

        @Override
        public int getTextLength() {
            return this.text.length();
        }

        @Override
        public void populate(View root) {
            this.leftIcon = (ImageView) root.findViewById(ResourceIds.getId("left_icon"));
            this.rightIcon = (ImageView) root.findViewById(ResourceIds.getId("right_icon"));
            this.textView = (TextView) root.findViewById(ResourceIds.getId("text_view"));

            // A zero id hides the icon with INVISIBLE, so the text keeps its place.
            if (this.leftIconRes == 0) {
                this.leftIcon.setVisibility(View.INVISIBLE);
            } else {
                this.leftIcon.setImageResource(this.leftIconRes);
            }

            if (this.rightIconRes == 0) {
                this.rightIcon.setVisibility(View.INVISIBLE);
            } else {
                this.rightIcon.setImageResource(this.rightIconRes);
            }

            this.textView.setText(this.text);
        }
    }

    /**
     * Puts the flame drawable on both sides. populate casts it to AnimationDrawable, so the
     * resource must be one.
     */
    private static class FlameSnippet extends TickerSnippet {
        public FlameSnippet(CharSequence text) {
            super(text, ResourceIds.getDrawable("icon_flame_def"), ResourceIds.getDrawable("icon_flame_def"));
        }

        public FlameSnippet(Context context, int textRes) {
            super(context, textRes, ResourceIds.getDrawable("icon_flame_def"));
        }

        @Override
        public void populate(View root) {
            super.populate(root);

            // The animations are started again on every bind.
            AnimationDrawable left = (AnimationDrawable) leftIcon.getDrawable();
            AnimationDrawable right = (AnimationDrawable) rightIcon.getDrawable();
            left.start();
            right.start();
        }
    }
}
