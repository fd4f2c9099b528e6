/*
 * Builds one small daily-reward page per card for a ViewPager. Each page is inflated from the
 * small reward layout and highlighted when its index equals the current day. It gets a banner and
 * a fade when its reward is marked collected, and a card populator fills it. The pager keeps the
 * page view itself as the key object, which is why isViewFromObject compares by identity.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.factory.CardPopulatorFactory;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

/**
 * Pager adapter for the small versions of the daily rewards.
 */
public class DailyRewardPagerAdapter extends PagerAdapter {
    /**
     * Indexed by page position alongside collected; getCount follows this list alone, so collected
     * needs an entry for every card.
     */
    public final List<CardSubject>        cards;
    public final List<Boolean>            collected;
    /**
     * Zero-based index of the page to highlight; a value outside the card range highlights no
     * page.
     */
    public final int                      currentDay;
    public final LayoutInflater           inflater;
    public final CardPopulatorFactory<CardSubject>  populatorFactory;

    public DailyRewardPagerAdapter(Context context, List<Boolean> collected, List<CardSubject> cards, int currentDay) {
        this.collected = collected;
        this.cards = cards;
        this.currentDay = currentDay;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.populatorFactory = new DefaultCardPopulatorFactory();
    }

    @Override
    public int getCount() {
        return this.cards == null ? 0 : this.cards.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent and attached at index 0 below; the returned view serves as
        // both the page and its key.
        View view = this.inflater.inflate(R.layout.daily_reward_item_small, null);
        ImageView imageView;
        TextView titleView = (TextView) view.findViewById(R.id.title_textview);
        TextView dayText = (TextView) view.findViewById(R.id.day_textview);
        imageView = (ImageView) view.findViewById(R.id.small_item_imageview);
        final View bannerView = view.findViewById(R.id.collected_banner);
        final View fadeView = view.findViewById(R.id.item_fade);
        final boolean collected = this.collected.get(position);
        final CardSubject rewardCard = this.cards.get(position);
        final boolean isCurrentDay = position == this.currentDay;

        final int day = this.currentDay;

        final CardPopulatorFactory<CardSubject> populatorFactory = this.populatorFactory;
        // Only the current day gets the day label, orange title and yellow panel, and other pages
        // keep the layout's defaults; the day text and title are null-checked while the image view
        // is not.
        if (isCurrentDay) {
            if (dayText != null) {
                dayText.setVisibility(View.VISIBLE);
            }
            Resources resources = view.getContext().getResources();

            // Example: currentDay 2 highlights page 2 and formats the day string with 3.
            String dayString = resources.getString(R.string.day_x, day + 1);
            if (dayText != null) {
                dayText.setText(dayString);
            }
            if (titleView != null) {
                titleView.setTextColor(resources.getColor(R.color.bright_orange));
            }
            imageView.setImageResource(R.drawable._panel_yellow);
        }
        if (collected) {
            bannerView.setVisibility(View.VISIBLE);
            fadeView.setVisibility(View.VISIBLE);
        }
        AbstractCardPopulator cardPopulator = populatorFactory.createCardPopulator(view);
        cardPopulator.populate(rewardCard);
        container.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == (View) o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
