/*
 * Future callback that loads one outfit portrait into the loader's image view at a fixed index.
 * When the future delivers the list of outfit option pairs, it takes the pair at that index. It
 * passes the pair's two parts, the portrait URL, the outfit at the same index, the name and the
 * view to a new CCPortraitImage.
 */
package unnamed;

import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;
import jp.talveren.rpgplus.util.NonBlockingFuture;

/**
 * A PostConsumer to set a
 * {@link CCPortraitImage} into one of the loader's image views.
 */
public class PortraitImageConsumer extends NonBlockingFuture<CallbackList<OutfitImageLoader.OutfitOptionPair>>.PostConsumer {
    public final OutfitImageLoader loader;
    public final int index;
    public final String portraitUrl;
    public final String name;

    public PortraitImageConsumer(final OutfitImageLoader loader, final NonBlockingFuture<CallbackList<OutfitImageLoader.OutfitOptionPair>> future,
                                 final int index, final String portraitUrl, final String name) {
        // PostConsumer is an inner class of NonBlockingFuture, so future.super() ties this
        // instance to the given future.
        future.super();
        this.loader = loader;
        this.index = index;
        this.portraitUrl = portraitUrl;
        this.name = name;
    }

    @Override
    public void consume(CallbackList<OutfitImageLoader.OutfitOptionPair> data) {
        // The view is read before the bounds check, so imageViews must have an entry at index even
        // when the data list is shorter.
        final RPGPlusAsyncImageView view = this.loader.imageViews.get(this.index);
        final CCPortraitImage cci = new CCPortraitImage();
        // If the data list has no entry at index, nothing is loaded. For example, index 3 with 3
        // pairs skips the load.
        if (this.index < data.size()) {
            OutfitImageLoader.OutfitOptionPair pair = data.get(this.index);
            cci.load(this.portraitUrl, this.loader.outfits.get(this.index),
                    OutfitImageLoader.OutfitOptionPair.getFirst(pair),
                    OutfitImageLoader.OutfitOptionPair.getSecond(pair), this.name, view);
        }
    }
}
