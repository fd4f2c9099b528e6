package jp.talveren.rpgplus.game.xpromo;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import jp.talveren.rpgplus.services.assets.BitmapListener;
import jp.talveren.rpgplus.services.assets.impl.BitmapRequestTask;
import jp.talveren.rpgplus.util.JsonMarshallingUtil;

import org.codehaus.jackson.JsonNode;

public class XPromoItem implements BitmapListener {

    private static String TAG = XPromoItem.class.getSimpleName();

    public String mName;

    private ArrayList<XPromoCreative> creatives;

    public int mPriority;

    public String mPlatform;

    public String mGamePublicKey;

    public int mGameNotifyCount;

    public String mDescription;

    private AsyncTask<String, String, Bitmap> iconTask;

    private Bitmap icon = null;

    private int creativeIndex;

    public XPromoItem() {

    }

    /**
     * <pre>
     * Cross promotion constructor. This constructor expects to receive a
     *
     * Jackson node for a cross promotion item.
     *
     * @param node  a Jackson node for a cross promotion json object.
     * </pre>
     */
    public XPromoItem(JsonNode node) {
        mName = JsonMarshallingUtil.getString("name", node);

        // Builds a list of creatives
        if (node.has("creatives")) {
            JsonNode creativesNode = node.get("creatives");
            ArrayList<XPromoCreative> creativesList = new ArrayList<XPromoCreative>(creativesNode.size());
            for (JsonNode creative : creativesNode) {
                creativesList.add(new XPromoCreative(creative));
            }
            creatives = creativesList;
        } else {
            creatives = null;
        }
        mPriority = JsonMarshallingUtil.getInt("priority", node);
        mPlatform = JsonMarshallingUtil.getString("platform", node);
        mGamePublicKey = JsonMarshallingUtil.getString("game_public_key", node);
        mGameNotifyCount = JsonMarshallingUtil.getInt("game_notify_count", node);
        mDescription = JsonMarshallingUtil.getString("description", node);

        if (creatives == null || creatives.isEmpty()) {
            return;
        }

        // Choose a random creative to present
        creativeIndex = new Random().nextInt(creatives.size());

        // Start the icon download asynchronously
        try {
            iconTask = BitmapRequestTask.runAsync(getCreative().mCreativeUrl, this);
        } catch (InterruptedException e) {
            // Unable to create icon download task
        } catch (ExecutionException e) {
            // Unable to create icon download task
        }
    }

    /**
     * Callback for completion of iconTask
     *
     * @param image the xpromo icon image
     */
    @Override
    public void onTaskComplete(Bitmap image) {
        icon = image;
    }

    /**
     * @return the xpromo icon image received from the server or null if it is not ready yet.
     */
    public Bitmap getIcon() {
        if (iconTask == null) {
            return null;
        }
        if (iconTask.getStatus() == AsyncTask.Status.FINISHED) {
            return icon;
        } else {
            try {
                return iconTask.get(1, TimeUnit.SECONDS);
            } catch (Exception e) {
                // The download hasn't returned - no icon
                return null;
            }
        }
    }

    /**
     * @return the currently active creative for the promo, or null if the promo has none
     */
    public XPromoCreative getCreative() {
        if (creatives == null || creatives.isEmpty()) {
            return null;
        }
        return creatives.get(creativeIndex);
    }
}
