/*
 * Holds the state shared with OutfitLoadTask2 while outfit portraits load: a future for the loaded
 * option pairs, image views keyed by int, and per-view portrait images and requests. The
 * constructor starts the task at once with the context. applyPortrait later hands a stored
 * request's fields to a CCPortraitImage. PortraitRequest bundles one portrait's inputs, and
 * OutfitPair holds two outfit options with static accessors.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;
import jp.talveren.rpgplus.util.NonBlockingFuture;

public class OutfitPortraitLoader {
    public final NonBlockingFuture<CallbackList<OutfitPair>> portraitFuture = new NonBlockingFuture<>();
    /**
     * A SparseArray keeps its int keys without boxing them.
     */
    public final SparseArray<RPGPlusAsyncImageView> portraitViews = new SparseArray<RPGPlusAsyncImageView>();
    public final Map<RPGPlusAsyncImageView, CCPortraitImage> portraitImages = new HashMap<>();
    public final Map<RPGPlusAsyncImageView, PortraitRequest> portraitRequests = new HashMap<>();
    public final List<PlayerOutfit> outfits;
    public final Context context;

    public final void applyPortrait(CCPortraitImage callback, PortraitRequest request) {
        // The fields are passed in the order loadPortrait takes them: name, outfit, the two
        // options, image key, then the target view.
        callback.loadPortrait(request.name, request.outfit, request.option1, request.option2, request.imageKey, request.imageView);
    }

    public OutfitPortraitLoader(Context mContext, List<PlayerOutfit> outfits) {
        this.outfits = outfits;
        this.context = mContext;
        // A fresh, empty response list is handed to the task.
        CallbackList responseList = new CallbackList<>();
        // Field initializers have already run, so the future and maps exist before the task
        // starts. RPGPlusApplication.getDatabaseAgent() must be non-null.
        OutfitLoadTask2 outfitLoadTask2 = new OutfitLoadTask2(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), outfits, responseList);
        // The task runs with the same context stored in the field above.
        outfitLoadTask2.execute(mContext);
    }

    static class PortraitRequest {
        public final String imageKey;
        public final RPGPlusAsyncImageView imageView;
        public final PlayerOutfit outfit;
        public final OutfitOption option1;
        public final OutfitOption option2;
        public final String name;

        public PortraitRequest(String name, PlayerOutfit outfit, OutfitOption option1, OutfitOption option2, String imageKey, RPGPlusAsyncImageView imageView, OutfitLoadTask2 outfitLoadTask2) {
            this.name = name;
            this.outfit = outfit;
            this.option1 = option1;
            this.option2 = option2;
            this.imageKey = imageKey;
            this.imageView = imageView;
        }
    }

    /**
     * first and second are the left and right options passed to the constructor.
     */
    static class OutfitPair extends Pair<OutfitOption, OutfitOption> {
        public OutfitPair(OutfitOption left, OutfitOption right, OutfitLoadTask2 outfitLoadTask2) {
            super(left, right);
        }

        public static OutfitOption getFirst(OutfitPair pair) {
            return pair.first;
        }

        public static OutfitOption getSecond(OutfitPair pair) {
            return pair.second;
        }
    }
}
