/*
 * Chooses which banner image, if any, a card view shows for a subject. The constructor looks up
 * the banner view once, and populate then checks its cases in a fixed order. A koth subject gets
 * its banner even when its item is also limited or timed.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

public class BannerCardPopulator extends AbstractCardPopulator<CardSubject> {

    public final ImageView bannerView;

    public BannerCardPopulator(View view) {
        super(view);
        bannerView = (ImageView)view.findViewById(R.id.banner);
    }

    @Override
    public void populate(CardSubject subject) {
        if (subject.isKoth()) {
            bannerView.setImageResource(R.drawable.banner_fa_lg);
            bannerView.setVisibility(View.VISIBLE);
        }
        else if (subject.getItem() != null && subject.getItem().mIsLimited) {
            bannerView.setImageResource(R.drawable.banner_unit_set);
            bannerView.setVisibility(View.VISIBLE);
        }
        else if (subject.getItem() != null && subject.getItem().mDuration > 0) {
            bannerView.setImageResource(R.drawable.banner_limited_2x);
            bannerView.setVisibility(View.VISIBLE);
        }
        else {
            // INVISIBLE rather than GONE leaves the banner's space in the layout.
            bannerView.setVisibility(View.INVISIBLE);
        }
    }

}
