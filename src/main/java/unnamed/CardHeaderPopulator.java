package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

/**
 * Fills the card's header: the subject's name in the title and its picture in the image view.
 * A card layout without one of the views just skips that part. The image view loads and shows
 * the picture itself, so the header's load indicator (progressBar, which ImageLoadCallback hides
 * after a Picasso load) is hidden here.
 */
public class CardHeaderPopulator extends AbstractCardPopulator<CardSubject> {

    public final TextView titleTextView;
    public final RPGPlusAsyncImageView imageView;
    public final ProgressBar progressBar;

    public CardHeaderPopulator(View view) {
        super(view);
        titleTextView = (TextView) view.findViewById(ResourceIds.getId("title_textview"));
        imageView = (RPGPlusAsyncImageView) view.findViewById(ResourceIds.getId("item_imageview"));
        progressBar = (ProgressBar) view.findViewById(ResourceIds.getId("progress_bar"));
    }

    @Override
    public void populate(CardSubject subject) {
        if (titleTextView != null) {
            titleTextView.setText(subject.getName());
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        String imageUrl = subject.getImageUrl();
        if (imageView != null && imageUrl != null) {
            imageView.loadImage(imageUrl);
            imageView.setVisibility(View.VISIBLE);
        }
    }
}
