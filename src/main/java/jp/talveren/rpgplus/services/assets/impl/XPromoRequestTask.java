package jp.talveren.rpgplus.services.assets.impl;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.xpromo.XPromoItem;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * An AsyncTask for retrieving JSON for Cross Promotion creatives running on a separate thread.
 * 
 * <p>Post execution, the parsed items are stored in {@link CCGameInformation}.
 */

public class XPromoRequestTask extends AsyncTask<String, Void, List<XPromoItem>> {

    private static final String TAG = XPromoRequestTask.class.getSimpleName();

    @Override
    protected List<XPromoItem> doInBackground(String... params) {
        List<XPromoItem> list = new ArrayList<XPromoItem>();

        try {
            // Any caught failure from here on returns the items added so far, usually none.
            String result = RequestTask.getUrlResult(params).get(null);

            JsonNode jsonNode = new ObjectMapper().readValue(result, JsonNode.class);
            Iterator<JsonNode> incomingItemsItr = jsonNode.getElements();

            while (incomingItemsItr.hasNext()) {
                XPromoItem item = new XPromoItem(incomingItemsItr.next());
                // A promo without a creative has nothing to show, so it is left out.
                if (item.getCreative() != null) {
                    list.add(item);
                }
            }
        } catch (NullPointerException e) {
        } catch (JsonParseException e) {
        } catch (JsonMappingException e) {
        } catch (IOException e) {
        }

        return list;
    }

    @Override
    protected void onPostExecute(List<XPromoItem> items) {
        // Runs on the UI thread and always replaces the list, even with an empty one after a
        // failure.
        CCGameInformation.getInstance().mXPromoItems = items;
    }
}
