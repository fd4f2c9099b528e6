package unnamed;

import android.content.Context;
import android.util.Pair;
import android.util.SparseArray;

import java.util.List;
import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.util.NonBlockingFuture;

/**
 * Utility class for loading an array of portrait images wearing some set of outfits. Utilizes {@link PortraitImageConsumer}
 * to consume the data updated to the future owned by this object. This object never resets its future.
 */
public class OutfitImageLoader {
    public final List<PlayerOutfit> outfits;
    /**
     * Never replaced, so every consumer waits on the same options result.
     */
    public final NonBlockingFuture<CallbackList<OutfitOptionPair>> outfitOptionsFuture = new NonBlockingFuture<>();
    public final SparseArray<RPGPlusAsyncImageView> imageViews = new SparseArray<>();

    /**
     * Starts loading the options for all outfits at once. requireNonNull throws if the application
     * has no database agent yet.
     */
    public OutfitImageLoader(Context context, List<PlayerOutfit> outfits) {
        this.outfits = outfits;

        CallbackList<OutfitOptionPair> options = new CallbackList<>();

        new OutfitOptionsLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), outfits, options).execute(context);
    }

    /**
     * Request the portrait for the outfit at a specific position
     *
     * @param portraitUrl     portrait URL string paired with the outfit at that position
     * @param portraitFileKey portrait file key paired with the outfit at that position
     * @param position        position of the outfit
     */
    public void loadImage(RPGPlusAsyncImageView imageView, String portraitUrl, String portraitFileKey, int position) {
        // A later call for the same position replaces the view stored for it earlier.
        imageViews.append(position, imageView);
        // The consumer is not kept here. Creating it is all this method does with it.
        new PortraitImageConsumer(this, Objects.requireNonNull(outfitOptionsFuture),
                position, portraitUrl, portraitFileKey);
    }

    /**
     * A pair that holds OutfitOptions for an outfit.
     */
    static class OutfitOptionPair extends Pair<OutfitOption, OutfitOption> {

        /**
         * The load task argument is not stored.
         */
        public OutfitOptionPair(OutfitOption first, OutfitOption second, OutfitOptionsLoadTask from) {
            super(first, second);

        }

        public static OutfitOption getFirst(OutfitOptionPair where) {
            return where.first;
        }

        public static OutfitOption getSecond(OutfitOptionPair where) {
            return where.second;
        }
    }
}
