package unnamed;

import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;
import jp.talveren.rpgplus.util.NonBlockingFuture;

/**
 * Draws the portrait of one list row once an OutfitPortraitLoader has loaded the outfit options:
 * the row's outfit and options are those at its position, drawn into the view registered under
 * that position in portraitViews. Runs on the UI thread; a row waits only once.
 */
public class OutfitPortraitConsumer extends NonBlockingFuture<CallbackList<OutfitPortraitLoader.OutfitPair>>.PostConsumer {
    public final OutfitPortraitLoader loader;
    public final int position;
    public final String outfitBaseCacheKey;
    public final String imageBaseCacheKey;

    public OutfitPortraitConsumer(OutfitPortraitLoader loader, int position, String outfitBaseCacheKey, String imageBaseCacheKey) {
        // consume is posted to the main looper, so it runs after the fields below are set.
        loader.portraitFuture.super(Integer.toString(position));
        this.loader = loader;
        this.position = position;
        this.outfitBaseCacheKey = outfitBaseCacheKey;
        this.imageBaseCacheKey = imageBaseCacheKey;
    }

    @Override
    public void consume(CallbackList<OutfitPortraitLoader.OutfitPair> pairs) {
        RPGPlusAsyncImageView view = loader.portraitViews.get(position);
        if (view == null || pairs == null || position >= pairs.size()) {
            return;
        }
        OutfitPortraitLoader.OutfitPair pair = pairs.get(position);
        CCPortraitImage image = loader.portraitImages.get(view);
        if (image == null) {
            image = new CCPortraitImage();
            loader.portraitImages.put(view, image);
        }
        OutfitPortraitLoader.PortraitRequest request = new OutfitPortraitLoader.PortraitRequest(outfitBaseCacheKey,
                loader.outfits.get(position), OutfitPortraitLoader.OutfitPair.getFirst(pair),
                OutfitPortraitLoader.OutfitPair.getSecond(pair), imageBaseCacheKey, view, null);
        loader.portraitRequests.put(view, request);
        loader.applyPortrait(image, request);
    }
}
